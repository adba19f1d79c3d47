/*
 * Implements the script + operator. execute looks up an exec overload whose parameter types
 * exactly match both operands' runtime classes through Method.execute; when none matches, or an
 * operand is null, the ScriptException is caught and the (Object,Object) overload joins both sides
 * as text, with null as empty. Integer and Float pairs add arithmetically, and a Date plus a
 * number adds that many minutes.
 */
package com.gartatra.script;

import java.util.Calendar;
import java.util.Date;

public class AddMethod {
	
	private static Object nullToEmpty(Object object){
		return object==null?"":object;
	}

	static String exec(Integer left,Object right) {
		return left+nullToEmpty(right).toString();		
	}
	
	static String exec(Object left,Integer right) {
		return nullToEmpty(left).toString()+right;
	}
	
	static String exec(Float left,Object right) {
		return left+nullToEmpty(right).toString();		
	}
	
	static String exec(Object left,Float right) {
		return nullToEmpty(left).toString()+right;
	}
	
	static String exec(Object left,Object right) {
		return nullToEmpty(left).toString()+nullToEmpty(right);
	}
	
	
	static Integer exec(Integer left,Integer right) {
		return left.intValue()+right.intValue();
	}
	
	static Float exec(Float left,Integer right) {
		return left.floatValue()+right.intValue();
	}
	
	static Float exec(Integer left,Float right) {
		return right.floatValue()+left.intValue();
	}
	
	
	static Date exec(Date left,Integer right) {
		// right counts minutes: 5 adds 5*60*1000 = 300000 ms.
		return new Date(left.getTime()+right*60*1000);
	}
	
	static Date exec(Calendar left,Integer right) {
		return new Date(left.getTimeInMillis()+right*60*1000);
	}
	
	static Date exec(Calendar left,Float right) {
		return new Date(left.getTimeInMillis()+(long)(right*60*1000));
	}	
	
	
	static Date exec(Integer left,Date right) {
		return exec(right,left);
	}
	
	static Float exec(Float left,Float right) {
		return left+right;
	}
	

	static Date exec(Float left,Date right) {
		return exec(right,left);
	}
	
	static Date exec(Date left,Float right) {
		return new Date(left.getTime()+(long)(right*60*1000));
	}
	
	static Date exec(Date left,Date right) {
		// Both millisecond counts since the epoch are summed.
		return new Date(left.getTime()+right.getTime());
	}
	
	public static Object execute(Object left,Object right) throws ScriptException {
		Object ret = null;
		try {
			ret = Method.execute(AddMethod.class, left, right);
		} catch (ScriptException e) {
			// Exact-type lookup failed, so both sides are joined as text: 1 plus 'a' gives "1a",
			// and null plus null gives "".
			ret = exec(left,right);
		}
		return ret;
	}
	

}
