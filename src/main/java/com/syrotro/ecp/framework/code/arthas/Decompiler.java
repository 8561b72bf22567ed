package com.syrotro.ecp.framework.code.arthas;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.benf.cfr.reader.api.CfrDriver;
import org.benf.cfr.reader.api.OutputSinkFactory;

/**
 * 通过 CFR 反编译类文件
 */
public final class Decompiler {

    private Decompiler() {
    }

    /**
     * Returns the Java source of the class file; a non-null method name gives only that method.
     */
    public static String decompile(String classFilePath, String methodName, boolean hideUnicode) {
        final StringBuilder result = new StringBuilder();
        OutputSinkFactory sinkFactory = new OutputSinkFactory() {
            @Override
            public List<SinkClass> getSupportedSinks(SinkType sinkType, Collection<SinkClass> collection) {
                return Collections.singletonList(SinkClass.STRING);
            }

            @Override
            public <T> Sink<T> getSink(SinkType sinkType, SinkClass sinkClass) {
                return text -> {
                    if (sinkType == SinkType.JAVA) {
                        result.append(text);
                    }
                };
            }
        };

        Map<String, String> options = new HashMap<String, String>();
        options.put("hideutf", String.valueOf(hideUnicode));
        if (methodName != null) {
            options.put("methodname", methodName);
        }
        CfrDriver driver = new CfrDriver.Builder().withOptions(options).withOutputSink(sinkFactory).build();
        // The builder is read right after analyse returns, so it holds whatever Java text CFR
        // produced for this file.
        driver.analyse(Collections.singletonList(classFilePath));
        return result.toString();
    }
}
