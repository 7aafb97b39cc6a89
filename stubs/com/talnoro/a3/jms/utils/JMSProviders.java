// Stand-in for the host program: the known JMS providers and their initial context factories.
package com.talnoro.a3.jms.utils;

public class JMSProviders {

	public static final JMSProvider s_tibcoEMS = new JMSProvider("TIBCO EMS", "com.tibco.tibjms.naming.TibjmsInitialContextFactory");

	public static class JMSProvider {
		private final String m_name;
		private final String m_icf;

		public JMSProvider(String name, String icf) {
			m_name = name;
			m_icf = icf;
		}

		public String getName() {
			return m_name;
		}

		public String getICF() {
			return m_icf;
		}
	}
}
