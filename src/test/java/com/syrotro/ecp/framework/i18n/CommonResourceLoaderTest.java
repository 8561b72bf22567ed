/*
 * Checks that CommonResourceLoader resolves a basename written in a Resource's description form,
 * file [path], against the file system, so a message source can read properties from a plain
 * directory. It also checks that classpath: locations still resolve.
 */
package com.syrotro.ecp.framework.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

class CommonResourceLoaderTest {

    @Test
    void classesLocationsAreReadFromFileSystem(@TempDir Path dir) throws Exception {
        Path classes = Files.createDirectories(dir.resolve("classes"));
        Files.write(classes.resolve("messages.properties"), Collections.singletonList("greeting=hello"), StandardCharsets.UTF_8);

        ReloadableResourceBundleMessageSource messages = new ReloadableResourceBundleMessageSource();
        messages.setResourceLoader(new CommonResourceLoader());
        // The message source appends locale suffixes and .properties to this basename before
        // handing it to the loader.
        messages.setBasename("file [" + classes.resolve("messages"));
        assertEquals("hello", messages.getMessage("greeting", null, Locale.ROOT));

        assertTrue(new CommonResourceLoader().getResource("classpath:xml/group-a.xml").exists());
    }
}
