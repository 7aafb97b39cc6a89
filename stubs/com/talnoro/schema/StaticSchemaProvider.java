// Stand-in for the host program: the provider of the built-in schemas (text, bytes, XML and the JMS headers).
package com.talnoro.schema;

import com.talnoro.a3.a3core.RawByteArraySchemaSource;
import com.talnoro.a3.a3core.TextSchemaSource;
import com.talnoro.a3.bytes.ByteArrayConstants;
import com.talnoro.schema.spi.xml.XMLSchemaSourceConstants;
import com.talnoro.type.NativeTypes;

import java.util.HashMap;
import java.util.Map;

public class StaticSchemaProvider {

	private static final BuiltInSchemaProvider s_provider = new BuiltInSchemaProvider();

	static {
		s_provider.add(TextSchemaSource.SCHEMA_TYPE, X_root("Text", new Field("text", NativeTypes.STRING, null, false)));
		s_provider.add(RawByteArraySchemaSource.SCHEMA_TYPE, X_root("Bytes", new Field("bytes", NativeTypes.BYTE_ARRAY, null, false)));
		s_provider.add(ByteArrayConstants.INLINE_SCHEMA_TYPE, X_root("ByteArray", new Field("bytes", NativeTypes.BYTE_ARRAY, null, false)));
		s_provider.add(XMLSchemaSourceConstants.XML_SCHEMA_TYPE, X_root("XML", new Field("text", NativeTypes.STRING, null, false)));
		s_provider.add(new SchemaType("JMS Publish"), X_jmsHeader("JMS Publish", false));
		s_provider.add(new SchemaType("JMS Send Reply"), X_jmsHeader("JMS Send Reply", false));
		s_provider.add(new SchemaType("JMS Subscribe"), X_jmsHeader("JMS Subscribe", true));
	}

	public static SchemaProvider getSchemaProvider() {
		return s_provider;
	}

	private static Root X_root(String name, Field field) {
		Root root = new Root(name);
		root.add(field);
		return root;
	}

	/** A JMS message header: the message type, the standard JMS header fields and, when received, the receive time. */
	private static Root X_jmsHeader(String name, boolean received) {
		Field headerFields = new Field("jmsHeaderFields", NativeTypes.MESSAGE, null, false)
				.add(new Field("JMSDestination", NativeTypes.STRING, null, false))
				.add(new Field("JMSDeliveryMode", NativeTypes.INTEGER, null, false))
				.add(new Field("JMSPriority", NativeTypes.INTEGER, null, true))
				.add(new Field("JMSExpiration", NativeTypes.LONG, null, true))
				.add(new Field("JMSCorrelationID", NativeTypes.STRING, null, true))
				.add(new Field("JMSReply-To", NativeTypes.STRING, null, true))
				.add(new Field("JMSUseTemporary", NativeTypes.BOOLEAN, null, true));
		Root root = new Root(name);
		root.add(new Field("MessageType", NativeTypes.STRING, "javax.jms.TextMessage", false));
		root.add(headerFields);
		if (received) {
			root.add(new Field("rcvdTimestamp", NativeTypes.LONG, null, true));
		}
		return root;
	}

	private static class BuiltInSchemaProvider implements SchemaProvider {
		private final Map<String, Schema> m_schemas = new HashMap<String, Schema>();
		private final Map<String, SchemaSource> m_sources = new HashMap<String, SchemaSource>();

		void add(SchemaType type, Root root) {
			m_schemas.put(type.text(), new Schema(type.text(), root));
			m_sources.put(type.text(), new SchemaSource(type.text()));
		}

		@Override
		public Schema getSchema(String schemaSourceId) {
			return m_schemas.get(schemaSourceId);
		}

		@Override
		public SchemaSource getSource(String schemaSourceId) {
			return m_sources.get(schemaSourceId);
		}
	}
}
