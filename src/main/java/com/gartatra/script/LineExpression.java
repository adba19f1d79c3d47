/*
 * Evaluates one script statement against a ScriptScope. eval picks a form by pattern: a call such
 * as f(x) or obj.m(x), an assignment name=expr, or otherwise arithmetic. Arithmetic is reduced
 * bracket by bracket: each innermost group is evaluated left to right without operator precedence
 * and replaced by a "___<n>" key whose value sits in a per-call map, until one flat expression
 * remains whose key gives the result. Operators go to AddMethod, SubtractMethod, MultiplyMethod
 * and DivideMethod; other terms become numbers, quoted strings, scope variables or ScriptObject
 * properties.
 */
package com.gartatra.script;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class LineExpression {

	public static Object eval(String exps,ScriptScope scope) throws ScriptException {
		// Checked in this order, so "a=f(1)" is an assignment: "a=f" is not made of word
		// characters and fails the call pattern.
		if (exps.matches("^\\w+(\\.\\w+)?\\(.*\\)$")){
			return evalFunction(exps, scope);
		}else if (exps.matches("^\\w+=.*")){
			return evalSetValue(exps, scope);
		}else{
			return evalCompute(exps, scope);
		}
	}
	
	private static Object evalCompute(String exps ,ScriptScope scope) throws ScriptException{
		Map<String,Object> values = new HashMap<String, Object>();
		try{
			// The pattern matches innermost parenthesised groups outside quotes, which are
			// reduced by computeStirngNoBracket.
			String regex = "\\(([^\\(\\)]+)\\)(?=([^']*'[^']*')*[^']*$)";
			// Whitespace outside quotes is removed first; a space is inside quotes when an odd
			// number of ' follow it, so 'a b' keeps its space.
			String expression = exps.replaceAll("\\s+(?=([^']*'[^']*')*[^']*$)", "");
			
			Pattern pattern = Pattern.compile(regex);
			
			// The outer loop rescans because a replacement can expose a new innermost group:
			// ((1+2)*3) becomes (___0*3), then ___1, and the final flat pass stores 9 under ___2.
			while (pattern.matcher(expression).find()) {			
				Matcher matcher = pattern.matcher(expression);
				while(matcher.find()){
					String temp = matcher.group();
					// The position is searched in the already changed string, since earlier
					// replacements shift positions.
					int index = expression.indexOf(temp);

					// Each replaced group becomes a "___<n>" key into values, which holds the
					// computed result.
					expression = expression.substring(0,index)+computeStirngNoBracket(matcher.group(1),scope,values)+expression.substring(index+temp.length());
				}
			}
			
			// An empty expression produces no terms and no key, so the result is null.
			return values.get(computeStirngNoBracket(expression, scope, values));	
		}finally{
			values.clear();
		}					
	}
	
	private static Object evalSetValue(String exps,ScriptScope scope) throws ScriptException{
		String targetId = StringUtils.substringBefore(exps, "=");
		Object value = eval(StringUtils.substringAfter(exps, "="), scope);
		Object target = scope.lookupObject(targetId);
		// An existing ScriptObject takes the value through scriptSet instead of being replaced in
		// the scope.
		if (target!=null && target instanceof ScriptObject){
			((ScriptObject)target).scriptSet(value);
		}else{
			scope.putObject(targetId, value);
		}
		return value;
	}
	
	private static Object evalFunction(String exps,ScriptScope scope) throws ScriptException{
		String targetId = null;
		String method ;
		int dotIndex = exps.indexOf('.');
		// A dot marks a target only when it comes before the '(', so f(a.b) is a plain call with
		// argument a.b.
		if (dotIndex>0 && dotIndex < exps.indexOf('(')){
			targetId = StringUtils.substringBefore(exps, ".");
			method = StringUtils.substringBetween(exps, ".", "(");
		}else{
			method = StringUtils.substringBefore(exps, "(");
		}
		
		// Arguments are everything between the first '(' and the last ')', split on each comma
		// regardless of nesting or quotes.
		String s = StringUtils.substring(exps, exps.indexOf("(")+1,exps.lastIndexOf(")"));
		
		Object[] types = null;
		if (StringUtils.isNotBlank(s)){
			String[] s2 = s.split(",");
			types = new Object[s2.length];
			for (int i=0;i<types.length;i++){
				types[i] = eval(s2[i],scope);
			}
		}
		
		if (targetId!=null){
			ScriptObject target = (ScriptObject)scope.lookupObject(targetId);
			return target.scriptCall(method, types);
		}else {
			Function fun = (Function)scope.lookupObject("function_"+method);;
			return fun.call(types);
		}
	}

	private static String computeStirngNoBracket(String expression, ScriptScope scope, Map<String, Object> value) throws ScriptException {
		// Each match is an operand made of non-operator characters plus an optional trailing
		// operator; the ^ signs inside the class also keep '^' out of operands.
		String reg2 = "([^\\+^\\-^\\*^/]*)([\\+\\-\\*/])?";
		Pattern pattern = Pattern.compile(reg2);
		
		Matcher matcher = pattern.matcher(expression);
		boolean quotClose = true;
		
		List<String> terms = new ArrayList<String>();
		while (matcher.find()) {
			
			String term = matcher.group(1);
			String oper = matcher.group(2);
			
			// Quoted text may contain operators: "'a-b'" first yields "'a" with "-", kept as
			// "'a-", then "b'" closes the quote and is appended, leaving one term "'a-b'".
			if (term.startsWith("'")){
				if (term.endsWith("'")){
					if (StringUtils.isNotEmpty(term)){
						terms.add(term);
					}
					if (StringUtils.isNotEmpty(oper)){
						terms.add(oper);
					}
					quotClose = true;
					continue;
				}else{
					if (StringUtils.isNotEmpty(term+oper)){
						terms.add(term+oper);
					}
					quotClose = false;
					continue;
				}
			}else if (term.endsWith("'")){
				terms.set(terms.size()-1, terms.get(terms.size()-1)+term);
				if (StringUtils.isNotEmpty(oper)){
					terms.add(oper);
				}
				quotClose = true;
				continue;
			}
			
			if (!quotClose){
				terms.set(terms.size()-1, terms.get(terms.size()-1)+term+oper);
				continue;
			}
			
			if (StringUtils.isNotEmpty(term)){
				terms.add(term);
			}
			if (oper!=null){
				terms.add(oper);
			}
		
		}
		
		if (!terms.isEmpty()){
			Object currValue = null;
			String oper = null;
			for (String term : terms) {
				Object termValue = null;
				if (term.matches("^___\\d+$")){
					termValue = value.get(term);
				}else{
					termValue = guessObject(term);
					// Reference equality: guessObject returns the very same string only when the
					// term is neither a number nor a quoted literal, so only then is it resolved
					// as a name.
					if (term== termValue){
						if (term.matches("^[\\w_]+\\.[\\w_]+$")){
							ScriptObject object = (ScriptObject)scope.lookupObject(StringUtils.substringBefore(term, "."));
							if (object!=null){
								// For obj.prop the property comes from scriptGet and
								// numeric-looking text is converted; an unknown obj gives null.
								termValue = guessObject(object.scriptGet(StringUtils.substringAfter(term, ".")));
							}else{
								termValue = null;
							}
						}else if (term.matches("^[\\+\\-\\*/]$")){
							// The operator waits for the next operand, so evaluation is strictly
							// left to right: 1+2*3 gives 3 after the plus, then 9.
							oper = term;
							continue;
						}else{					
							Object object = scope.lookupObject(term);
							if (object instanceof ScriptObject){
								if (object!=null){
									termValue = ((ScriptObject)object).scriptGet("_value");
								}else{
									termValue = null;
								}
							}else{
								termValue = object;
							}
						}
					}
				}
				
				// Until the first operator is seen, each operand simply becomes the running value.
				if (oper == null){
					currValue = termValue;
					continue;
				}		
				if (oper.equals("+")){
					currValue = AddMethod.execute(currValue, termValue);
				}
				if (oper.equals("-")){
					currValue = SubtractMethod.execute(currValue, termValue);
				}
				if (oper.equals("*")){
					currValue = MultiplyMethod.execute(currValue, termValue);
				}
				if (oper.equals("/")){
					currValue = DivideMethod.execute(currValue, termValue);
				}
			}			
			// The key counts the results so far, so each result of one evaluation has its own key.
			String id ="___"+value.size();
			value.put(id, currValue);
			return id;
		}
		return null;
	}
	

	
	/**
	 * Used on scriptGet results: non-String values are returned unchanged, digit strings become
	 * Integer and strings like 1.5 or .5 become Float; quotes are not removed here.
	 */
	public static Object guessObject(Object o){
		Object tempValue = o;
		if (o instanceof String){
			String str = (String) o;
			if (str.matches("^\\d+$")){
				tempValue = NumberUtils.stringToInt(str);
			}else if (str.matches("^\\d*\\.\\d*$")){
				tempValue = NumberUtils.toFloat(str);
			}else{
				tempValue = str;
			}
		}
		return tempValue;
	}
	
	/**
	 * Digits give an Integer, digits with a dot give a Float, text in single quotes loses them
	 * ('ab' gives ab), and anything else comes back as the same String object.
	 */
	public static Object guessObject(String str){
		Object tempValue = null;
		if (str.matches("^\\d+$")){
			tempValue = NumberUtils.toInt(str);
		}else if (str.matches("^\\d*\\.\\d*$")){
			tempValue = NumberUtils.toFloat(str);
		}else if (str.matches("^'.+'$")){
			tempValue = str.substring(1, str.length()-1);
		}else{
			tempValue = str;
		}
		return tempValue;
	}
}
