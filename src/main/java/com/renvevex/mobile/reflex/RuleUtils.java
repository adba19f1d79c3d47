/*
 * Resolves a request string to its registered action through one static store that ConfigratorBase
 * fills at class load.
 */
package com.renvevex.mobile.reflex;

public class RuleUtils {
  private static RuleStore ruleStore = new SimpleRuleStore();

  static {
    new ConfigratorBase().addInstanceRules(ruleStore);
  }

  private RuleUtils() {
  }

  public static String parse(String request) {
    String action = ruleStore.matchActions(new Pattern(request));
    return action;
  }
}
