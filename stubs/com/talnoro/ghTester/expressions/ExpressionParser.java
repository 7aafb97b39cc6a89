// Stand-in for the host program: a recursive-descent parser of function expressions such as and(eq(%%a%%, 1), x).
package com.talnoro.ghTester.expressions;

import java.util.Vector;

/**
 * Parses "name(arg, ...)" calls whose arguments are nested calls or literals (numbers, quoted
 * strings, %%tag%% references, bare words). Every call is made by the strategy under its name; every
 * literal is made by the strategy as a "constant" whose only parameter is a Literal holding the
 * literal's text. A text that is not a call gives one such constant. Text that does not parse gives
 * null.
 */
public class ExpressionParser {

	private static final String CONSTANT = "constant";

	private final FunctionCreationStrategy m_strategy;

	public ExpressionParser(FunctionCreationStrategy strategy) {
		m_strategy = strategy;
	}

	public ExpressionToken parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			Reader reader = new Reader(text);
			ExpressionToken token = reader.readToken();
			reader.skipSpace();
			if (!reader.atEnd()) {
				throw new SyntaxException();
			}
			return token;
		} catch (SyntaxException e) {
			return null;
		}
	}

	/**
	 * A parsed part of an expression; its toString() renders it back as expression text.
	 */
	public interface ExpressionToken {
	}

	/**
	 * Makes the token for a call of the named function with the given parameters (ExpressionTokens).
	 */
	public interface FunctionCreationStrategy {
		ExpressionToken create(String name, Vector<Object> params);
	}

	/**
	 * The text of one literal, as written (quotes kept).
	 */
	public static final class Literal implements ExpressionToken {
		private final String m_text;

		public Literal(String text) {
			m_text = text;
		}

		@Override
		public String toString() {
			return m_text;
		}
	}

	private static final class SyntaxException extends Exception {
	}

	private final class Reader {
		private final String m_text;
		private int m_pos;

		Reader(String text) {
			m_text = text;
		}

		boolean atEnd() {
			return m_pos >= m_text.length();
		}

		void skipSpace() {
			while (!atEnd() && Character.isWhitespace(m_text.charAt(m_pos))) {
				m_pos++;
			}
		}

		ExpressionToken readToken() throws SyntaxException {
			skipSpace();
			if (atEnd()) {
				throw new SyntaxException();
			}
			char c = m_text.charAt(m_pos);
			if (c == '"') {
				return X_constant(readQuoted());
			}
			if (c == ',' || c == '(' || c == ')') {
				throw new SyntaxException();
			}
			int start = m_pos;
			while (!atEnd() && "(),".indexOf(m_text.charAt(m_pos)) < 0) {
				m_pos++;
			}
			String word = m_text.substring(start, m_pos).trim();
			if (!atEnd() && m_text.charAt(m_pos) == '(') {
				if (!word.matches("[\\w.$]+")) {
					throw new SyntaxException();
				}
				m_pos++;
				return m_strategy.create(word, readArguments());
			}
			return X_constant(word);
		}

		/**
		 * Reads the arguments after "(" up to and including the closing ")".
		 */
		private Vector<Object> readArguments() throws SyntaxException {
			Vector<Object> params = new Vector<Object>();
			skipSpace();
			if (!atEnd() && m_text.charAt(m_pos) == ')') {
				m_pos++;
				return params;
			}
			while (true) {
				params.add(readToken());
				skipSpace();
				if (atEnd()) {
					throw new SyntaxException();
				}
				char c = m_text.charAt(m_pos++);
				if (c == ')') {
					return params;
				}
				if (c != ',') {
					throw new SyntaxException();
				}
			}
		}

		/**
		 * Reads a double-quoted string; a backslash escapes the next character. The quotes are kept.
		 */
		private String readQuoted() throws SyntaxException {
			int start = m_pos++;
			while (!atEnd()) {
				char c = m_text.charAt(m_pos++);
				if (c == '\\') {
					m_pos++;
				} else if (c == '"') {
					return m_text.substring(start, m_pos);
				}
			}
			throw new SyntaxException();
		}

		private ExpressionToken X_constant(String text) {
			Vector<Object> params = new Vector<Object>();
			params.add(new Literal(text));
			return m_strategy.create(CONSTANT, params);
		}
	}
}
