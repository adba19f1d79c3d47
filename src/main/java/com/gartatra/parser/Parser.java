package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;

/**
 * Parses input and records the results in the given context.
 */
public interface Parser {
	/**
	 * @param input
	 * 输入
	 * @param ac
	 * context
	 */
	void parse(String input, ActivityContext ac);
}
