/*
 * Implements the script / operator for Integer and Float pairs picked by exact runtime class
 * through Method.execute; Integer/Integer truncates, so 7/2 gives 3.
 */
package com.gartatra.script;

public class DivideMethod {
	public static Integer exec(Integer left,Integer right) {
		return left/right;
	}

	public static Float exec(Float left,Integer right) {
		return left/right;
	}

	public static Float exec(Integer left,Float right) {
		return left/right;
	}

	public static Float exec(Float left,Float right) {
		return left/right;
	}

	public static Object execute(Object left,Object right) throws ScriptException {
		return Method.execute(DivideMethod.class, left, right);
	}
}
