// Stand-in for the host program: validates that a field equals an expression.
package com.talnoro.fieldactions.validate.equality;

import com.talnoro.fieldactions.TagExpressionAction;

public class EqualityAction extends TagExpressionAction {

	public EqualityAction() {
		super(VALIDATE, EQUALITY_ACTION);
	}
}
