/*
 * Maps a transport type name to the migrator for messages on that transport.
 * UnsupportedMessageTypeMigrator is the fallback for unlisted or null names.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.message.AEMessageMigrator;
import com.talnoro.migration.tester.v4.migrators.message.FileMessageMigrator;
import com.talnoro.migration.tester.v4.migrators.message.HTTPMessageMigrator;
import com.talnoro.migration.tester.v4.migrators.message.JMSMessageMigrator;
import com.talnoro.migration.tester.v4.migrators.message.MQMessageMigrator;
import com.talnoro.migration.tester.v4.migrators.message.MessageMigrator;
import com.talnoro.migration.tester.v4.migrators.message.RVMessageMigrator;
import com.talnoro.migration.tester.v4.migrators.message.UnsupportedMessageTypeMigrator;
import com.talnoro.migration.tester.v4.migrators.message.WMBrokerMessageMigrator;
import com.talnoro.migration.tester.v4.migrators.message.WMISMessageMigrator;

import java.util.HashMap;
import java.util.Map;

public class MessageMigratorFactory implements MigratorFactory{

	/**
	 * Its eleven keys are the same strings TransportMigratorFactory uses, so one type name selects
	 * a transport migrator there and a message migrator here. A name added to only one map falls
	 * back to the unsupported migrator in the other.
	 */
	private static final Map<String, MessageMigrator> m_migrators = new HashMap<String, MessageMigrator>();

	static{
		// TIBCO EMS and the three JMS names all share JMSMessageMigrator. The transport factory
		// gives JMS Destination, Queue and Topic separate migrators.
		m_migrators.put("TIBCO EMS", new JMSMessageMigrator());
		m_migrators.put("JMS Destination", new JMSMessageMigrator());
		m_migrators.put("JMS Queue", new JMSMessageMigrator());
		m_migrators.put("JMS Topic", new JMSMessageMigrator());
		m_migrators.put("HTTP", new HTTPMessageMigrator());
		m_migrators.put("TIBCO Active Enterprise", new AEMessageMigrator());
		m_migrators.put("TIBCO Rendezvous", new RVMessageMigrator());
		m_migrators.put("File", new FileMessageMigrator());
		m_migrators.put("IBM Websphere MQ", new MQMessageMigrator());
		m_migrators.put("webMethods Broker", new WMBrokerMessageMigrator());
		m_migrators.put("webMethods Integration Server", new WMISMessageMigrator());
	}

	@Override
	public MessageMigrator getMigrator(String msgType){
		Migrator m = m_migrators.get(msgType);
		if (m == null){
			m = new UnsupportedMessageTypeMigrator();
		}
		return (MessageMigrator)m.createMigrator();
	}
}
