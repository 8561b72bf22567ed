/*
 * Spring condition behind ConditionalOnMissingClass. It reads the annotation's value attribute and
 * tries to load each listed class name through the class loader that loaded this class. It returns
 * false as soon as any one of them is present. It returns true when none are present, when the
 * annotation is absent, or when its value list is empty, so an empty default never blocks
 * registration.
 */
package com.syrotro.ecp.framework.spring.scanpath;

import java.util.List;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.util.ClassUtils;
import org.springframework.util.MultiValueMap;

/**
 * @description:    判断class文件是否存在 
 */
public class OnClassMissingCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        boolean isMissClass = true;
        MultiValueMap<String, Object> valMap = metadata
            .getAllAnnotationAttributes(ConditionalOnMissingClass.class.getName());
        if (valMap != null){
            List<Object> valList = valMap.get("value");
            if (valList != null && valList.size()>0){
                // Only the first entry is read; with a single annotation that entry is the value
                // array, for example ["a.B", "c.D"].
                String[] classArrs = (String[])valList.get(0);
                for (int i=0;i<classArrs.length;i++){
                    if( ClassUtils.isPresent(classArrs[i] ,this.getClass().getClassLoader())){
                        isMissClass = false;
                        return isMissClass;
                    }
                }
            }
        }
        return isMissClass;
    }
    
}
