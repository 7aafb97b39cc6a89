// Stand-in for the host program: creates subscriber (received) message trees.
package com.talnoro.a3.a3utils;

import com.talnoro.fieldactions.validate.equality.EqualityAction;

public class SubscriberMessageFieldNodes {

	/** A new root of a message to receive; its primary action is a validation. */
	public static MessageFieldNode create() {
		MessageFieldNode node = new MessageFieldNode(null, true);
		node.getFieldActionGroup().add(new EqualityAction());
		return node;
	}
}
