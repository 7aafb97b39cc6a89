// Stand-in for the host program: checks a message tree against its schema. Nothing in the migration reads
// the outcome (a node's validity), so the stand-in keeps none.
package com.talnoro.schema.mapping;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.SchemaProvider;

public class MessageSchemaValidator {

	public static void validate(MessageFieldNode node, SchemaProvider provider) {
	}
}
