/*
 * Maps a message formatter name to the migrator for that formatter. Any name not listed gets the
 * result of an UnsupportedFormatterMigrator. The lookup, the fallback and the createMigrator()
 * step follow the same pattern as the action factory.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.AEFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.BytesArrayFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.DocLitFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.EMSFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.FormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.GHTextFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.GHXMLTextFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.RVFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.RawBytesFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.UnsupportedFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.WMBrokerFormatterMigrator;
import com.talnoro.migration.tester.v4.migrators.message.formatters.WMISFormatterMigrator;

import java.util.HashMap;
import java.util.Map;

public class FormatterMigratorFactory implements MigratorFactory{
	/**
	 * Keys mix fully qualified formatter class names with display names, and matching is exact and
	 * case-sensitive. So "Tibco Rendezvous" is found here, while "TIBCO Rendezvous", the spelling
	 * the transport and message factories use, is not.
	 */
	private static final Map<String, FormatterMigrator> m_migrators = new HashMap<String, FormatterMigrator>();

	static{
		m_migrators.put("com.talnoro.a3.soap.DocLitSOAPMessageFormatter", new DocLitFormatterMigrator());
		m_migrators.put("GH XML Text", new GHXMLTextFormatterMigrator());
		m_migrators.put("GH Text", new GHTextFormatterMigrator());
		m_migrators.put("Tibco Active Enterprise", new AEFormatterMigrator());
		m_migrators.put("Tibco Rendezvous", new RVFormatterMigrator());
		// EMS_JMS_Message and JMS_Message are both migrated by EMSFormatterMigrator, and each key
		// holds its own instance.
		m_migrators.put("EMS_JMS_Message", new EMSFormatterMigrator());
		m_migrators.put("JMS_Message", new EMSFormatterMigrator());
		m_migrators.put("com.talnoro.a3.RawByteArrayMessageFormatter", new RawBytesFormatterMigrator());
		m_migrators.put("com.talnoro.a3.ByteArrayMessageFormatter", new BytesArrayFormatterMigrator());
		m_migrators.put("webMethods Broker", new WMBrokerFormatterMigrator());
		m_migrators.put("webMethods Integration Server", new WMISFormatterMigrator());
	}

	@Override
	public FormatterMigrator getMigrator(String formatterType){
		Migrator m = m_migrators.get(formatterType);
		if (m == null){
			// A fresh fallback is built on each miss and never stored, so every null or unlisted
			// formatterType lands here.
			m  = new UnsupportedFormatterMigrator();
		}
		// The cast is not checked at compile time. A createMigrator() result that is not a
		// FormatterMigrator throws ClassCastException here.
		return (FormatterMigrator)m.createMigrator();
	}
}
