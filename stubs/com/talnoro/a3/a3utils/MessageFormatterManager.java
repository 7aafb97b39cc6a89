// Stand-in for the host program: the message schemas of the formatters and of the transports' message kinds
// ("<template name><suffix>", suffix .publish, .subscribe, .sendReply or .receiveReply).
package com.talnoro.a3.a3utils;

import com.talnoro.a3.a3core.RawByteArraySchemaSource;
import com.talnoro.a3.a3core.TextSchemaSource;
import com.talnoro.a3.bytes.ByteArrayConstants;

import java.util.HashMap;
import java.util.Map;

public class MessageFormatterManager {

	private static final Map<String, MessageSchema> s_schemas = new HashMap<String, MessageSchema>();

	static {
		X_add("GH Text", TextSchemaSource.SCHEMA_TYPE.text());
		X_add("com.talnoro.a3.RawByteArrayMessageFormatter", RawByteArraySchemaSource.SCHEMA_TYPE.text());
		X_add("com.talnoro.a3.ByteArrayMessageFormatter", ByteArrayConstants.INLINE_SCHEMA_TYPE.text());
		X_add("javax.jms.BytesMessage", RawByteArraySchemaSource.SCHEMA_TYPE.text());
		for (String jmsTemplate : new String[] { "ems_destination_transport", "jms_destination_transport", "jms_queue_transport", "jms_topic_transport" }) {
			X_add(jmsTemplate + ".publish", "JMS Publish");
			X_add(jmsTemplate + ".sendReply", "JMS Send Reply");
			X_add(jmsTemplate + ".subscribe", "JMS Subscribe");
			X_add(jmsTemplate + ".receiveReply", "JMS Subscribe");
		}
	}

	private static void X_add(String name, String schemaSourceID) {
		s_schemas.put(name, new MessageSchema(schemaSourceID));
	}

	/** Null if no formatter or message kind of that name is known. */
	public static MessageSchema getMessageSchema(String name) {
		return s_schemas.get(name);
	}
}
