// Stand-in for the host program: creates publisher message trees and gives nodes their default actions.
package com.talnoro.a3.a3utils;

import com.talnoro.fieldactions.validate.equality.EqualityAction;
import com.talnoro.fieldactions.value.value.ValueAction;

public class MessageFieldNodes {

	/** A new root of a message to send. */
	public static MessageFieldNode create() {
		return new MessageFieldNode(null, false);
	}

	/**
	 * Gives every node of the tree that has no primary action its default one: a subscriber node an
	 * equality validation (of its value, if any), a publisher field with a value a value action.
	 */
	public static void ensureActionDefaults(MessageFieldNode node) {
		if (node.getPrimaryAction() == null) {
			if (node.isSubscriber()) {
				EqualityAction action = new EqualityAction();
				if (node.getValue() != null) {
					action.setExpression(node.getValue());
				}
				node.getFieldActionGroup().add(action);
			} else if (node.getChildren().isEmpty() && node.getValue() != null) {
				ValueAction action = new ValueAction();
				action.setExpression(node.getValue());
				node.getFieldActionGroup().add(action);
			}
		}
		for (MessageFieldNode child : node.getChildren()) {
			ensureActionDefaults(child);
		}
	}
}
