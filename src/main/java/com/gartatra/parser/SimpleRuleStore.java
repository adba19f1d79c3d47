package com.gartatra.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RuleStore over a map: each pattern keeps its actions in the order they were added; matching is
 * exact.
 */
public class SimpleRuleStore implements RuleStore {

	private HashMap<Pattern, List<Action>> rules = new HashMap<Pattern, List<Action>>();

	@Override
	public void addRule(Pattern pattern, Action action) {
		List<Action> list = rules.get(pattern);
		if (list == null) {
			list = new ArrayList<Action>();
			rules.put(pattern, list);
		}
		list.add(action);
	}

	@Override
	public void addRule(Pattern pattern, String ruleClass) throws ClassNotFoundException {
		Action action;
		try {
			action = (Action) Class.forName(ruleClass).newInstance();
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(ruleClass, e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(ruleClass, e);
		}
		addRule(pattern, action);
	}

	/**
	 * Returns null when no rule has the pattern.
	 */
	@Override
	public List matchActions(Pattern nestingPattern) {
		return rules.get(nestingPattern);
	}
}
