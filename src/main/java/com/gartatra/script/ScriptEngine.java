/*
 * Turns a script text into either a value or a set of stored functions. The engine's one scope
 * wraps the Context it was built with, so functions defined here are written into that Context as
 * "function_<name>" entries. Text with no function header is evaluated as a single expression
 * through LineExpression.
 */
package com.gartatra.script;

import com.gartatra.activity.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScriptEngine {
	private ScriptScope scope;

	public ScriptEngine(Context context) {
		scope = new ScriptScope(context);
	}

	/**
	 * A function header anywhere in the text sends the whole text to function parsing, and the
	 * result is then null; otherwise the value of the expression is returned.
	 */
	public Object execute(String exps) throws ScriptException {
		Pattern p = Pattern.compile("function\\s+\\w+\\([^\\)]*\\)\\s*\\{");
		Matcher m = p.matcher(exps);
		Object obj = null;
		if (m.find()) {
			parseFunctions(exps);
		} else {
			obj = LineExpression.eval(exps, scope);
		}

		return obj;
	}

	private void parseFunctions(String exps) {
		// Each header match ends the body of the previous function, so the text between two
		// headers is one function's body. For "function add(a,b){return a+b;}", fname is "add",
		// fargs is "a,b" and the tail "return a+b;}" is cut at its last "}" to give "return a+b;".
		Pattern p = Pattern.compile("function\\s+(\\w+)\\(([^\\)]*)\\)\\s*\\{", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher m = p.matcher(exps);
		StringBuffer sb = new StringBuffer();
		String fname = null;
		String fargs = null;
		String cmds;
		while (m.find()) {
			m.appendReplacement(sb, "");
			if (fname != null) {
				int endIndex = sb.lastIndexOf("}");
				cmds = sb.substring(0, endIndex);
				FunctionBase f = new FunctionBase(fname, fargs, cmds, scope);
				scope.putObject("function_" + fname, f);
				sb.delete(0, sb.length() - 1);
			} else {
				// Anything before the first header belongs to no function and is dropped.
				sb.setLength(0);
			}
			fname = m.group(1);
			fargs = m.group(2);
		}
		m.appendTail(sb);
		int endIndex = sb.lastIndexOf("}");
		cmds = sb.substring(0, endIndex);
		FunctionBase f = new FunctionBase(fname, fargs, cmds, scope);
		scope.putObject("function_" + fname, f);
	}
}
