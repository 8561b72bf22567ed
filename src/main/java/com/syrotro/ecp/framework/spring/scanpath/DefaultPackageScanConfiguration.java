/*
 * Runs component scanning over the framework package and the matched context, role, service,
 * repository, dao, ctrl and controller packages, but only when the named web proxy filter class is
 * absent.
 */
package com.syrotro.ecp.framework.spring.scanpath;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnMissingClass("com.syrotro.ecp.osgi.simulator.web.EcpWebProxyFilter")
@ComponentScan(basePackages = {"com.syrotro.ecp.framework" ,"com.syrotro.**.context" ,"com.syrotro.**.role" ,"com.syrotro.**.services" ,"com.syrotro.**.repositories",
                               "com.syrotro.**.dao" ,"com.syrotro.**.ctrl", "com.syrotro.**.service", "com.syrotro.**.controller"})
public class DefaultPackageScanConfiguration {

}
