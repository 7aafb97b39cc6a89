// Stand-in for the host program: a field action driven by an expression (inner attribute "exp").
package com.talnoro.fieldactions;

public class TagExpressionAction extends FieldAction {

	protected TagExpressionAction(int category, int actionType) {
		super(category, actionType);
	}

	public String getExpression() {
		return getSettings().getString("exp", "");
	}

	public void setExpression(String expression) {
		getSettings().set("exp", expression);
	}
}
