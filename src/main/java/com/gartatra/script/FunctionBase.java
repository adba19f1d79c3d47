/*
 * Runs a script function body. The constructor splits the comma-separated parameter names and
 * builds a ScriptScope from a fresh SimpleContext and the given scope, created once, so values set
 * in one call remain for the next. call binds the arguments to those names, tokenizes the body on
 * whitespace and semicolons, rejoins tokens into statements and evaluates each through
 * LineExpression; the first statement starting with "return " ends the call with its value.
 */
package com.gartatra.script;

import com.gartatra.activity.SimpleContext;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class FunctionBase implements Function {
	
	protected String name;
	protected String content;
	protected String[] argNames;
	protected ScriptScope scope;
	
	public FunctionBase(String name,String args,String content,ScriptScope scope){
		this.name = name;
		this.content = content;
		this.scope = new ScriptScope(new SimpleContext(),scope);
		
		if (!StringUtils.isBlank(args)){
			parse(args);
		}
	}
	
	private void parse(String args){
		this.argNames = args.split(",");		
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public Object call(Object... args) throws ScriptException{
		putArgs(args);
		
		StringTokenizer tokenizer = new StringTokenizer(content," \t\n\r\f;");
		
		StringBuffer buf = new StringBuffer();
		while(tokenizer.hasMoreTokens()){
			String line = tokenizer.nextToken();
			// A buffer holding only "return" takes the next token after a space, so "return x" is
			// rebuilt as one statement that checkReturn recognises by its "return " prefix.
			if (buf.toString().equals("return")){
				buf.append(" ").append(line);
			}else if (buf.toString().matches(".*['\\w\\.\\)]+$") && line.matches("^['\\w\\.\\)]+.*")){
				// both sides end/start a term: the buffered statement is complete
				String exp = buf.toString().trim();
				Object rtn = checkReturn(buf, exp);
				if (rtn!=null){
					return rtn;
				}else{
					buf.delete(0, buf.length());
					buf.append(line);
				}
			}else{
				buf.append(line);
			}
		}
		
		String exp = buf.toString().trim();
		Object rtn = checkReturn(buf, exp);
		return (rtn==null?null:rtn);
	}

	private Object checkReturn(StringBuffer buf, String exp)
			throws ScriptException {
		Object rtn = null;
		// substring(7) drops the seven characters of "return ", leaving only the expression to
		// evaluate.
		if (buf.indexOf("return ")==0){
			rtn = LineExpression.eval(exp.substring(7), scope);
		}else{
			LineExpression.eval(exp, scope);
		}
		return rtn;
	}
	
	private void putArgs(Object... args){
		if (argNames != null){
			for (int i = 0; i < argNames.length; i++) {
				// Missing arguments are bound to null and extra ones ignored; names are trimmed,
				// so "a, b" binds "a" and "b".
				if (i < args.length) {
					scope.putObject(argNames[i].trim(), args[i]);
				} else {
					scope.putObject(argNames[i].trim(), null);
				}
			}
		}		
	}
	
	public String getContent(){
		return this.content;
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	public void setName(String name){
		this.name = name;
	}
}
