/*
 * Implements the script * operator for Integer and Float pairs chosen by exact runtime class
 * through Method.execute; any other pair, or a null operand, throws ScriptException.
 */
package com.gartatra.script;

public class MultiplyMethod {
	public static Integer exec(Integer left,Integer right) {
		return left*right;
	}

	public static Float exec(Float left,Integer right) {
		return left*right;
	}

	public static Float exec(Integer left,Float right) {
		return left*right;
	}

	public static Float exec(Float left,Float right) {
		return left*right;
	}

	public static Object execute(Object left,Object right) throws ScriptException {
		return Method.execute(MultiplyMethod.class, left, right);
	}
}
