/*
 * Holds a single rule store, filled once through ConfigratorBase when the class loads, and returns
 * the actions registered for a pattern string.
 */
package com.gartatra.parser;

import com.gartatra.activity.ActivityContext;

import java.util.List;

public class RuleUtils {
	private static RuleStore ruleStore= new SimpleRuleStore();
	static{
		ConfigratorBase useBase=new ConfigratorBase();
		useBase.addInstanceRules(ruleStore);
	}
	private RuleUtils(){}
    public static List<Action> parse(String catalog, ActivityContext context,XMLElement currentElement,XMLElement parent){
    	List<Action> list=ruleStore.matchActions(new Pattern(catalog));
    	return list;
    }

}
