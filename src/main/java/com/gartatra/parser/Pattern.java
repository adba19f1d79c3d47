package com.gartatra.parser;

/**
 * 规则的匹配键，如 tag[@type='text']、tag[@type='list']/item；按整串比较。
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
		return pattern == null ? 0 : pattern.hashCode();
	}

	@Override
	public String toString() {
		return pattern;
	}
}
