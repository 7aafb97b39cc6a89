// Stand-in for the host program: a condition written in the old expression language.
package com.talnoro.ghTester.gui.decision;

public class LegacyExpressionsData {

	private final String m_expression;

	public LegacyExpressionsData(String expression) {
		m_expression = expression;
	}

	public String getExpression() {
		return m_expression;
	}
}
