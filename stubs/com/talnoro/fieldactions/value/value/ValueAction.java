// Stand-in for the host program: sets a field to the value of an expression.
package com.talnoro.fieldactions.value.value;

import com.talnoro.fieldactions.TagExpressionAction;

public class ValueAction extends TagExpressionAction {

	public ValueAction() {
		super(MODIFY, VALUE_ACTION);
	}
}
