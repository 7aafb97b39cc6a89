/*
 * Chooses the migrator for a transport definition by its transport type name, with
 * UnsupportedTransportMigrator for names not in the table. The registered migrators are created
 * once in the static block. Each call returns createMigrator() of the matched or fallback
 * migrator, cast to TransportMigrator.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

import com.talnoro.migration.tester.v4.migrators.transports.EMSTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.FileTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.HTTPTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.JMSDestinationTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.JMSQueueTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.JMSTopicTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.MQTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.TibcoAETransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.TibcoRVTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.TransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.UnsupportedTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.WMBrokerTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.WMISTransportMigrator;

import java.util.HashMap;
import java.util.Map;

public class TransportMigratorFactory implements MigratorFactory {

	/**
	 * Every key has its own migrator class, including the three JMS variants, whereas
	 * MessageMigratorFactory shares one class among those names. A type is matched as both a
	 * transport and a message only while its key string is the same in both tables.
	 */
	private static final Map<String, TransportMigrator> m_migrators = new HashMap<String, TransportMigrator>();
	static {
		m_migrators.put("HTTP", new HTTPTransportMigrator());
		m_migrators.put("TIBCO Active Enterprise", new TibcoAETransportMigrator());
		m_migrators.put("TIBCO Rendezvous", new TibcoRVTransportMigrator());
		m_migrators.put("TIBCO EMS", new EMSTransportMigrator());
		m_migrators.put("JMS Destination", new JMSDestinationTransportMigrator());
		m_migrators.put("JMS Queue", new JMSQueueTransportMigrator());
		m_migrators.put("JMS Topic", new JMSTopicTransportMigrator());
		m_migrators.put("File", new FileTransportMigrator());
		m_migrators.put("IBM Websphere MQ", new MQTransportMigrator());
		m_migrators.put("webMethods Broker", new WMBrokerTransportMigrator());
		m_migrators.put("webMethods Integration Server", new WMISTransportMigrator());
	}

	@Override
	public TransportMigrator getMigrator(String transportType){
		TransportMigrator m = m_migrators.get(transportType);
		if (m == null){
			// Also reached for null, because the map has no null key. The fallback is new on each
			// miss and never stored.
			m = new UnsupportedTransportMigrator();
		}
		return (TransportMigrator)m.createMigrator();
	}

}
