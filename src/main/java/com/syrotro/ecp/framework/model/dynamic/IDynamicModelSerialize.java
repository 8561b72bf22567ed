package com.syrotro.ecp.framework.model.dynamic;

import java.lang.reflect.Type;

/**
 * 动态实体序列化定义
 */
public interface IDynamicModelSerialize
{
	/**
	 * 序列化动态实体
	 * @param dynamicObject
	 */
	public String writeToString(Object dynamicObject);
	
	/**
	 * 反序列化动态实体
	 * @param rawJsonStr
	 * @param restoredType
	 */
	public Object readToString(String rawJsonStr, Type restoredType);
}
