package com.talnoro.migration.tester.v4.migrators.functions;

import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.expressions.ExpressionParser;
import com.talnoro.ghTester.expressions.ExpressionParser.ExpressionToken;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.utils.MigrationPathNormaliser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Rewrites a parsed expression in place: renames functions listed in s_nameChanges and replaces
 * path constants with their migrated display path.
 */
public class ExpressionMigrator {
	
	private static final Map<String, String> s_nameChanges;
	private static final ExpressionParser s_parser;
	
	static{
		Map<String, String> tempMap = new HashMap<String, String>();
		tempMap.put("And", "and");
		tempMap.put("Or", "or");
		s_nameChanges = Collections.unmodifiableMap(tempMap);
		
		// Built with MigratedFunctionCreationStrategy so that parsed tokens are the Function and
		// Constant types the casts below rely on.
		s_parser = new ExpressionParser( new MigratedFunctionCreationStrategy() );
	}

	/**
	 * Migrate the expression.
	 * @param expressionText
	 * @return
	 */
	public static String migrateExpression(final String expressionText, MigrationContext ctx){
		if (expressionText != null){
			ExpressionToken rootFunction = s_parser.parse(expressionText);
			// A null parse result returns the text unchanged, as does null input.
			if (rootFunction != null){
				X_migrateExpressionToken(rootFunction, ctx);
				return rootFunction.toString();
			}
		}
		return expressionText; //don't touch
	}
		
	/**
	 * Migrate this expression or constant
	 * @param token
	 */
	private static void X_migrateExpressionToken(final ExpressionToken token, MigrationContext ctx) {
		if (X_isFunction(token)) {
			X_migrateFunciton((Function)token, ctx);
		} else {
			// Any token that is not a Function is cast to Constant, so other token types would
			// throw ClassCastException.
			X_migrateConstant((Constant)token, ctx);
		}
	}

	/**
	 * Return true if this ExpressionToken is a Function.  If it is not then it must be 
	 * a Constant.
	 * @param token
	 * @return
	 */
	private static boolean X_isFunction(final ExpressionToken token){
		return token instanceof Function;
	}
	
	/**
	 * Migrate this function.
	 * @param function
	 * @return
	 */
	private static void X_migrateFunciton(final Function function,  MigrationContext ctx) {
		//change the name of the function if required
		if (s_nameChanges.containsKey(function.getName())){
			// The match is case-sensitive, so only "And" and "Or" are renamed and "AND" is left
			// alone.
			function.setName(s_nameChanges.get(function.getName()));
		}
		
		//now migrate all of the parameters
		for(Iterator<Object> it = 	function.getParams().iterator(); it.hasNext(); ){
			X_migrateExpressionToken((ExpressionToken)it.next(), ctx);
		}
	}
	
	/**
	 * Migrate the constant
	 * @param constant
	 */
	private static void X_migrateConstant(final Constant constant, MigrationContext ctx) {		
		//first remove quotes from the value
		String value = constant.getValue();
		final boolean quotedString = X_isQuotedString(value);
		if (quotedString){
			value = X_removeQuotesFrom(value);
		}
		
		//now get the value and if it looks like a path, migrate it
		value = X_migratePathConstant(value, ctx);
		
		// Re-quote if the value was quoted or if migration changed it, so a bare path a/b migrated
		// to c/d becomes "c/d".
		if (quotedString ||  !value.equals(constant.getValue())){
			value = X_addQuotesTo(value);
		}	
		
		constant.setValue(value);
	}
	

	/**
	 * Migrate this path constant, presumably from a constant($path)
	 * referenced in the expression.
	 * @param value
	 * @return
	 */
	private static String X_migratePathConstant(final String value, MigrationContext ctx) {
		// Normalise against the source project, map to a new resource id and look it up; if no
		// item is found, the value is returned as given.
		String normValue = MigrationPathNormaliser.normailsePath(value, ctx.getSourceProjectDir());
		String v5ResourceId = ctx.getIdForDisplayPath(normValue);
		final IApplicationItem item = ctx.getProject().getApplicationModel().getItem( v5ResourceId );
		if (item != null){
			return item.getDisplayPath();
		}
		return value;
	}

	/**
	 * Add quotations to this string
	 * @param value
	 * @return
	 */
	private static String X_addQuotesTo(final String value) {
		return new StringBuilder("\"").append(value).append("\"").toString();
	}

	/**
	 * Remove quotations from the string
	 * @param value
	 * @return
	 */
	private static String X_removeQuotesFrom(final String value) {
		// Drops exactly one character from each end, e.g. "\"a/b\"" gives a/b.
		return value.substring(1, value.length() -1);
	}

	/**
	 * Return true if this expression is a quoted string, presumably representing a
	 * string constant or a parameter.
	 * @param value
	 * @return
	 */
	private static boolean X_isQuotedString(final String value){
		if (value.startsWith("\"") && value.endsWith("\"")){
			return true;
		}
		return false;
	}
	
}
