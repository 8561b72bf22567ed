package com.syrotro.ecp.framework.code.arthas;

/**
 * Matching uses String.matches, so the whole target must match: "System" does not match
 * "java.lang.System". A null target or pattern always gives false.
 */
public class RegexMatcher implements Matcher<String> {

	private final String pattern;

	/**
	 * 
	 * 使用正则表达式模式来进行类名或方法名匹配。
	 * 
	 * <p>
	 * 例如：
	 * 
	 * <pre>
	 * 	java.lang.String	:	精确类名匹配
	 *	java.lang.*		:	通配类名匹配
	 *	System	:	正则模式下类名部分匹配
	 *	.*ger		:	正则表达式模式下，通配类名匹配
	 * </pre>
	 * 
	 * @param pattern
	 *            类名或方法名的正则匹配表达式
	 * @see java.util.regex.Pattern
	 */
	public RegexMatcher(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public boolean matching(String target) {
		return null != target && null != pattern && target.matches(pattern);
	}
}
