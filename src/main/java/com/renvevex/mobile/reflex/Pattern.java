/*
 * Wraps an action name as a map key; equality and hash follow the name, and two null names count
 * as equal.
 */
package com.renvevex.mobile.reflex;

/**
 * The action name a rule is stored and looked up under; two patterns are equal when their names
 * are.
 */
public class Pattern {
  private final String pattern;

  public Pattern(String pattern) {
    this.pattern = pattern;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Pattern)) {
      return false;
    }
    String other = ((Pattern) o).pattern;
    return pattern == null ? other == null : pattern.equals(other);
  }

  @Override
  public int hashCode() {
    // A null name hashes to 0, which keeps hashCode consistent with the null-aware equals.
    return pattern == null ? 0 : pattern.hashCode();
  }

  @Override
  public String toString() {
    return pattern;
  }
}
