/*
 * Spring condition behind ConditionalOnMissingProperty: it collects the value array of every such
 * annotation on the element and passes only when System.getProperty returns null for each listed
 * name.
 */
package com.syrotro.ecp.framework.config;

import java.util.List;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.util.MultiValueMap;

public class OnPropertyMissingCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
            // 条件默认为ture 只要有一个属性配置满足条件 就不满足
            MultiValueMap<String, Object> valMap = metadata.getAllAnnotationAttributes(ConditionalOnMissingProperty.class.getName());
            // Starts true, so no annotation, an empty value list or only null names all let the
            // element register.
            boolean isMissProperty = true;
            if(valMap != null){
                List<Object> valList = valMap.get("value");
                if(valList != null && valList.size() > 0) {
                    for(Object v :valList) {
                        // Each entry is the String[] of one annotation. Stops checking after the first
                        // property found; null entries are skipped.
                        for(String name : (String[]) v) {
                            if(isMissProperty && name != null) {
                                // Example: value {"a","b"} with b set as a system property turns
                                // the result false.
                                isMissProperty =  isMissProperty && System.getProperty(name) == null ;
                            }
                        }
                    }
                }
            }
            return isMissProperty;
    }
}
