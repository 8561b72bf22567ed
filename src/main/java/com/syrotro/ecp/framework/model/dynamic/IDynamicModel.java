package com.syrotro.ecp.framework.model.dynamic;

/**
 * 动态实体定义
 */
public interface IDynamicModel
{

}
