/*
 * Static helpers around Spring: sorting objects by their class-level @Order value, collecting URLs
 * for a resource pattern, and deriving an implementation class name from an interface. The private
 * constructor blocks instantiation, and the methods share no state.
 */
package com.syrotro.ecp.framework.util;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.springframework.core.annotation.Order;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public final class ResourceUtil {

	private ResourceUtil() {
	}

    /**
     * 按 Order 注解排序
     */
	public static <T> T[] sortByOrderAnnotation(List<T> list, T[] array) {
		// toArray reuses the passed array when it is large enough and otherwise allocates a new
		// one, so callers must use the returned array.
		array = list.toArray(array);
		Arrays.sort(array, new Comparator<T>() {
			public int compare(T left, T right) {
				Order leftAnno = left.getClass().getAnnotation(Order.class);
				Order rightAnno = right.getClass().getAnnotation(Order.class);
				// A class without @Order counts as -1; orders -3, none and 5 sort as -3, -1, 5,
				// and Arrays.sort keeps equal orders in list order.
				int leftOrder = leftAnno == null ? -1 : leftAnno.value();
				int rightOrder = rightAnno == null ? -1 : rightAnno.value();
				if (leftOrder == rightOrder) {
					return 0;
				} else if (leftOrder > rightOrder) {
					return 1;
				} else if (leftOrder < rightOrder) {
					return -1;
				}
				return leftOrder >= rightOrder ? 1 : -1;
			}
		});
		return array;
	}

	public static List<URL> findResources(String pattern) {
		List<URL> files = new ArrayList<URL>();
		try {
			PathMatchingResourcePatternResolver configResolver = new PathMatchingResourcePatternResolver();
			// An IOException from resolving or from getURL is printed, and the URLs gathered so
			// far are returned, never null.
			Resource[] configurations = configResolver.getResources(pattern);
			for (Resource configuration : configurations) {
				files.add(configuration.getURL());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return files;
	}
	
	/**
	 * 求Dao接口实现类的全名：接口名去掉前缀I（I后为大写字母；无前缀I则加Imp），末级包前插入impl。
	 */
	public static String getDaoImpl(Class<?> daoIfc) {
		String ifcName = daoIfc.getSimpleName();
		String pkgName = daoIfc.getPackage().getName();
		String impName = null;
		// Example: com.a.dao.IUserDao gives UserDao and then com.a.impl.dao.UserDao; UserDao lacks
		// the prefix and becomes UserDaoImp. A package without a dot makes lastIndex -1, so
		// substring throws.
		if (ifcName.matches("I[A-Z].*")) {
			impName = ifcName.substring(1);
		} else {
			impName = ifcName.concat(DAO_IMPL_SUFFIX);
		}
		int lastIndex = pkgName.lastIndexOf(".");
		String lastPkgName = pkgName.substring(lastIndex, pkgName.length());
		return pkgName.substring(0, lastIndex) + DAO_PACKAGE_PREFIX + lastPkgName + "." + impName;
	}
	
	/**
	 * Dao实现类所在包的前缀
	 */
	private static final String DAO_PACKAGE_PREFIX = ".impl";

	private static final String DAO_IMPL_SUFFIX = "Imp";

}
