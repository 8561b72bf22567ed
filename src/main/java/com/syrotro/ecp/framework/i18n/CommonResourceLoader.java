/*
 * Resource loader that turns any location containing "classes" (after position 0) into a
 * file-system resource. The path is taken as everything after the first "[", or the whole location
 * when there is no "[". All other locations go to DefaultResourceLoader.
 */
package com.syrotro.ecp.framework.i18n;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class CommonResourceLoader extends DefaultResourceLoader {

    /**
     * 获取文件路径.
     */
    @Override
    public Resource getResource(final String location) {
        if (location.indexOf("classes") > 0) {
            int start = location.indexOf("[");
            String filePath = location.substring(start + 1);
            return new FileSystemResource(filePath);
        } else {
            return super.getResource(location);
        }
    }

}
