/*
 * Builds a GroupXmlApplicationContext from several XML resources over a parent context. Beans from
 * each file, placeholders filled from ServerProps, and beans of the parent must all resolve
 * through the child. A file with an attribute the reader does not accept makes construction fail
 * with BeanDefinitionStoreException.
 */
package com.syrotro.ecp.framework.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syrotro.ecp.framework.cons.ServerProps;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanDefinitionStoreException;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;

class GroupXmlApplicationContextTest {

    @Test
    void childContextJoinsResourcesAndResolvesPlaceholdersFromServerProps() throws Exception {
        // Set before the child is built, because the greeting placeholder is resolved while the
        // child context is created.
        ServerProps.setProperty("group.test.greeting", "hello");
        GenericApplicationContext parent = new GenericApplicationContext();
        parent.registerBean("parentBean", String.class, () -> "parent");
        // The parent is refreshed before the child is built, so parentBean can be looked up
        // through the child.
        parent.refresh();

        GroupXmlApplicationContext child = new GroupXmlApplicationContext(parent,
                Arrays.asList(new ClassPathResource("xml/group-a.xml"), new ClassPathResource("xml/group-b.xml")));
        assertEquals("hello", child.getBean("greeting"));
        assertEquals("second", child.getBean("second"));
        assertEquals("parent", child.getBean("parentBean"));
        child.close();
        parent.close();
    }

    @Test
    void rejectsUnknownAttribute() {
        assertThrows(BeanDefinitionStoreException.class, () -> new GroupXmlApplicationContext(null,
                Collections.singletonList(new ClassPathResource("xml/group-invalid.xml"))));
    }
}
