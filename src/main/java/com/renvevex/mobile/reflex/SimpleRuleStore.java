/*
 * Keeps rules in a HashMap keyed by Pattern, so two distinct Pattern objects with the same name
 * reach the same entry.
 */
package com.renvevex.mobile.reflex;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one class name per pattern; a later rule for the same pattern replaces the earlier one.
 */
public class SimpleRuleStore implements RuleStore {
  private final Map<Pattern, String> rules = new HashMap<Pattern, String>();

  public void addRule(Pattern pattern, String action) {
    rules.put(pattern, action);
  }

  /**
   * Returns the class name stored for the pattern, or null when none is.
   */
  public String matchActions(Pattern pattern) {
    return rules.get(pattern);
  }
}
