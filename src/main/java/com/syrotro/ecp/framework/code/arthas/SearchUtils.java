package com.syrotro.ecp.framework.code.arthas;

import java.lang.instrument.Instrumentation;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 检索已加载的类
 */
public final class SearchUtils {

    private SearchUtils() {
    }

    /**
     * Classes loaded in the JVM whose name matches the pattern; taken literally when isRegEx is false.
     */
    public static Set<Class<?>> searchClass(Instrumentation inst, String classPattern, boolean isRegEx) {
        Matcher<String> matcher = new RegexMatcher(isRegEx ? classPattern : Pattern.quote(classPattern));
        Set<Class<?>> matches = new HashSet<Class<?>>();
        for (Class<?> clazz : inst.getAllLoadedClasses()) {
            if (matcher.matching(clazz.getName())) {
                matches.add(clazz);
            }
        }
        return matches;
    }
}
