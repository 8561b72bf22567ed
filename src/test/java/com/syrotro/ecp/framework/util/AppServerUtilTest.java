/*
 * Checks how AppServerUtil.initAppServer fills the shared AppServer that getAppServer returns. It
 * reads the servlet context's server info and the jboss.server.name and user.dir system
 * properties. Normally the type comes from the info text, the name is that text, and the path is
 * user.dir. A set jboss name instead supplies both the type and the name, and it cuts the path.
 */
package com.syrotro.ecp.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syrotro.ecp.framework.util.AppServerUtil.AppServer;
import com.syrotro.ecp.framework.util.AppServerUtil.ServerType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockServletContext;

class AppServerUtilTest {

    private static final String USER_DIR = System.getProperty("user.dir");

    /**
     * Both properties are JVM-wide, so each test's changes are undone here.
     */
    @AfterEach
    void clear() {
        System.clearProperty("jboss.server.name");
        System.setProperty("user.dir", USER_DIR);
    }

    private static AppServer init(String serverInfo) {
        AppServerUtil.initAppServer(new MockServletContext() {
            @Override
            public String getServerInfo() {
                return serverInfo;
            }
        });
        return AppServerUtil.getAppServer();
    }

    @Test
    void detectsTypeNameAndPath() {
        AppServer server = init("Apache Tomcat/9.0.80");
        assertEquals(ServerType.Tomcat, server.getServerType());
        assertEquals("Apache Tomcat/9.0.80", server.serverName);
        assertEquals(USER_DIR, server.serverPath);

        assertEquals(ServerType.Jetty, init("jetty/9.4").getServerType());
        assertEquals(ServerType.Weblogic, init("Some Server 1.0").getServerType());
    }

    @Test
    void jbossNameWinsAndCutsThePath() {
        System.setProperty("jboss.server.name", "node1");
        // Here /srv/node1/bin is expected to become /srv/node1/, that is, the path up to and
        // including the segment equal to the server name.
        System.setProperty("user.dir", "/srv/node1/bin");
        AppServer server = init("Apache Tomcat/9.0.80");
        assertEquals(ServerType.Jboss, server.getServerType());
        assertEquals("node1", server.serverName);
        assertEquals("/srv/node1/", server.serverPath);
    }
}
