package com.talnoro.migration.tester.v4.migrators.functions;

import com.talnoro.ghTester.expressions.ExpressionParser.ExpressionToken;

/**
 * A constant of a parsed expression, rendered as its value as written (quotes included).
 */
final class Constant implements ExpressionToken {

	private String m_value;

	Constant(String value) {
		m_value = value;
	}

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	@Override
	public String toString() {
		return m_value;
	}
}
