/*
 * Dispatches to the static exec overload whose parameter types exactly equal both operands'
 * runtime classes; any failure becomes a ScriptException.
 */
package com.gartatra.script;

public class Method {

	protected static Object execute(Class clz,Object left,Object right) throws ScriptException{		
		try {
			java.lang.reflect.Method method = clz.getDeclaredMethod("exec", left.getClass(),right.getClass());
			return method.invoke(null, left,right);
		} catch (Exception e) {
			throw new ScriptException(e);
		}			
	}
	
}
