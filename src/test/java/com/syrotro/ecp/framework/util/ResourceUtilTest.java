/*
 * Checks three parts of ResourceUtil. It sorts objects by Spring's Order annotation, placing
 * unannotated objects ahead of ordered ones. It looks up classpath resources by pattern. It
 * applies the naming rule getDaoImpl uses to map a DAO interface to an implementation class name.
 */
package com.syrotro.ecp.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.core.annotation.Order;

class ResourceUtilTest {

    @Order(2)
    static class Second {
    }

    @Order(1)
    static class First {
    }

    static class Plain {
    }

    interface IUserDao {
    }

    interface UserDao {
    }

    interface ItemDao {
    }

    @Test
    void sortsByOrderWithUnannotatedFirst() {
        Object[] sorted = ResourceUtil.sortByOrderAnnotation(Arrays.asList(new Second(), new First(), new Plain()), new Object[0]);
        assertEquals(Plain.class, sorted[0].getClass());
        assertEquals(First.class, sorted[1].getClass());
        assertEquals(Second.class, sorted[2].getClass());
    }

    @Test
    void findsResourcesAndNamesDaoImplementations() {
        assertEquals(3, ResourceUtil.findResources("classpath*:xml/group-*.xml").size());
        assertEquals("com.syrotro.ecp.framework.impl.util.UserDao", ResourceUtil.getDaoImpl(IUserDao.class));
        assertEquals("com.syrotro.ecp.framework.impl.util.UserDaoImp", ResourceUtil.getDaoImpl(UserDao.class));
        assertEquals("com.syrotro.ecp.framework.impl.util.ItemDaoImp", ResourceUtil.getDaoImpl(ItemDao.class));
    }
}
