/*
 * Models a function call in a parsed expression as a renamable name and a parameter list of
 * tokens, which toString renders as "name(p1, p2)".
 */
package com.talnoro.migration.tester.v4.migrators.functions;

import com.talnoro.ghTester.expressions.ExpressionParser.ExpressionToken;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A function call of a parsed expression: its name and its parameters (ExpressionTokens),
 * rendered as "name(p1, p2)".
 */
final class Function implements ExpressionToken {

	private String m_name;
	private final Vector<Object> m_params;

	Function(String name, Vector<Object> params) {
		m_name = name;
		// The vector is stored as given and getParams returns that same object, so parameters
		// changed through either show up in toString.
		m_params = params;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public Collection<Object> getParams() {
		return m_params;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(m_name).append("(");
		// The separator is added only when another parameter follows, so parameters a and b render
		// as "f(a, b)" and an empty list as "f()".
		for (Iterator<Object> it = m_params.iterator(); it.hasNext(); ) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
		return sb.append(")").toString();
	}
}
