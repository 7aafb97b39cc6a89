// Stand-in for the host program: checks a message tree against its schema, marking each node valid or not.
package com.talnoro.schema.mapping;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.Field;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaProvider;

public class MessageSchemaValidator {

	private MessageSchemaValidator() {
	}

	/**
	 * A node is valid when its schema is known and it is a root of it (by name, or the first root) or a
	 * field of the field of its parent node. Nodes below an invalid node are invalid.
	 */
	public static void validate(MessageFieldNode node, SchemaProvider provider) {
		Schema schema = node.getSchemaID() == null ? null : provider.getSchema(node.getSchemaID());
		Field root = null;
		if (schema != null) {
			for (int i = 0; i < schema.getRoots().size() && root == null; i++) {
				if (schema.getRoots().getChild(i).getName().equals(node.getName())) {
					root = schema.getRoots().getChild(i);
				}
			}
			if (root == null && schema.getRoots().size() > 0) {
				root = schema.getRoots().getChild(0);
			}
		}
		X_check(node, root);
	}

	private static void X_check(MessageFieldNode node, Field field) {
		node.setValid(field != null);
		for (MessageFieldNode child : node.getChildren()) {
			X_check(child, field == null ? null : field.getField(child.getName()));
		}
	}
}
