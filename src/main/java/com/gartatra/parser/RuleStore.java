package com.gartatra.parser;

import java.util.List;

/**
 * Keeps the mapping from nesting patterns to the Action instances that handle matching elements.
 */
public interface RuleStore {
	
    /**
     * Registers a new Rule instance with the specified
     * pattern.
     *
     * @param pattern Nesting pattern that selects this
     *  rule
     * @param rule Rule instance
     */
    public void addRule(Pattern pattern, Action rule);

    /**
     * Construct and register a new Rule instance with the
     * specified pattern.
     *
     * @param pattern Nesting pattern that selects this
     *  rule
     * @param ruleClass Java class name of the Rule
     *  implementation class
     */
    public void addRule(Pattern pattern, String ruleClass)
        throws ClassNotFoundException;

    /**
     * Return a List of the currently registered Action
     * instances that match the specified nesting pattern.
     *
     * @param nestingPattern Nesting pattern to be matched
     */
    public List matchActions(Pattern nestingPattern);

}
