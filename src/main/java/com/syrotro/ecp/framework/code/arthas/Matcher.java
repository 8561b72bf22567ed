package com.syrotro.ecp.framework.code.arthas;

/**
 * 类名或方法名匹配行为。
 * 
 * <p>
 * 匹配器将在类匹配和方法匹配时发挥作用。
 * 
 * <p>
 * 例如：
 * 
 * <pre>
 * //!重要：← 类名匹配模式
 * ↓
 * ysf watch ysf.arthas.test.UserServiceImpl listUser "{params, returnObj, throwExp}"
 *                                                   ↑
 *                                        //!重要：← 方法名匹配模式
 * </pre>
 * 
 * @see RegexMatcher
 */
public interface Matcher<T> {
	
	/**
	 * 匹配目标参数
	 * 
	 * @param target
	 *            目标参数
	 * @return <code>true</code> 表示目标参数可以通过；<code>false</code> 表示目标参数被拦截。
	 */
	boolean matching(T target);

}
