package com.talnoro.migration.tester.v4.migrators.functions;

import com.talnoro.ghTester.expressions.ExpressionParser.ExpressionToken;
import com.talnoro.ghTester.expressions.ExpressionParser.FunctionCreationStrategy;

import java.util.Vector;

/**
 * A function creation strategy.  Creates a Constant for "constant" tokens and a
 * Function for everything else.
 *
 */
final class MigratedFunctionCreationStrategy implements FunctionCreationStrategy {

	@Override
	public ExpressionToken create(String name, Vector<Object> params) {
		// Only the name "constant" gives a Constant, built from the text of the first parameter;
		// every other name gives a Function.
		if (name.equals("constant")) {		//$NON-NLS-1$
			return new Constant(String.valueOf(params.get(0)));
		}
		return new Function(name, params);
	}

}
