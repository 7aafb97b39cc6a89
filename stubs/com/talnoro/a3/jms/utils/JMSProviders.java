// Stand-in for the host program: the known JMS providers and their initial context factories.
package com.talnoro.a3.jms.utils;

public class JMSProviders {

	public static final JMSProvider s_tibcoEMS = new JMSProvider("com.tibco.tibjms.naming.TibjmsInitialContextFactory");

	public static class JMSProvider {
		private final String m_icf;

		public JMSProvider(String icf) {
			m_icf = icf;
		}

		public String getICF() {
			return m_icf;
		}
	}
}
