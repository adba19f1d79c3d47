package com.gartatra.script;

import java.util.Date;

/**
 * Operand overloads chosen by Method.execute from the runtime argument types, so numbers are
 * declared boxed, as the script holds them.
 */
public class SubtractMethod {
	// 减
	public static Integer exec(Integer p1, Integer p2) {
		return p1 - p2;
	}

	public static Float exec(Float p1, Integer p2) {
		return p1 - p2;
	}

	public static Float exec(Integer p1, Float p2) {
		return p1 - p2;
	}

	/**
	 * The number is taken as minutes: 5 gives 300000 ms earlier.
	 */
	public static Date exec(Date p1, Integer p2) {
		return new Date(p1.getTime() - (p2 * 60 * 1000));
	}

	public static Float exec(Float p1, Float p2) {
		return p1 - p2;
	}

	public static Date exec(Date p1, Float p2) {
		return new Date(p1.getTime() - (long) (p2 * 60 * 1000));
	}

	/**
	 * The millisecond difference, kept long so that spans past about 24 days do not overflow.
	 */
	public static Long exec(Date p1, Date p2) {
		return p1.getTime() - p2.getTime();
	}

	public static Object execute(Object p1, Object p2) throws ScriptException {
		return Method.execute(SubtractMethod.class, p1, p2);
	}
}
