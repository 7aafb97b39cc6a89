// Stand-in for the host program: builds a message tree from a schema root (one node per field, with its default value).
package com.talnoro.schema.mapping;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.MessageFieldNodes;
import com.talnoro.schema.Field;
import com.talnoro.schema.Root;

public class MessageSchemaApplicator {

	public static void apply(MessageFieldNode node, MappingParams params) {
		Root root = params.getRoot();
		if (params.isErase()) {
			node.removeAllChildren();
		}
		if (node.getName() == null) {
			node.setName(root.getName());
		}
		node.setType(root.getType().getType());
		node.setSchemaID(params.getSchema().getID());
		X_addFields(node, root, params);
	}

	private static void X_addFields(MessageFieldNode node, Field field, MappingParams params) {
		for (Field subField : field.getFields()) {
			if (subField.isOptional() && !params.isIncludeOptionalFields()) {
				continue;
			}
			MessageFieldNode child = node.createChild(subField.getName());
			child.setType(subField.getType().getType());
			child.setSchemaID(params.getSchema().getID());
			child.setValue(subField.getDefaultValue());
			X_addFields(child, subField, params);
			if (subField.getDefaultValue() != null) {
				MessageFieldNodes.ensureActionDefaults(child);
			}
		}
	}
}
