/*
 * Stores Pattern-to-action rules via addRule and looks one up with matchActions.
 */
package com.renvevex.mobile.reflex;

public interface RuleStore {
  public void addRule(Pattern pattern, String action);
  public String matchActions(Pattern pattern);
}
