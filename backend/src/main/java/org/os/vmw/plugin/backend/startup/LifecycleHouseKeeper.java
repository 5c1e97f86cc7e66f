/*
 * Hooks the servlet container's start and stop events to the Spring-managed ServiceManager. On
 * startup it finds the web application context through the servlet context, fetches the
 * ServiceManager bean and calls init; on shutdown it fetches the same bean type and calls
 * shutdown.
 */
package org.os.vmw.plugin.backend.startup;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.os.vmw.plugin.backend.service.ServiceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This class is responsible to perform tasks during application<br>
 * startup (deployment) and shutdown (undeployment)
 */
public class LifecycleHouseKeeper implements ServletContextListener {
	private static final Logger logger = LoggerFactory.getLogger(LifecycleHouseKeeper.class);

	/**
	 * Called during application startup. This is the best place for your initialization tasks
	 */
	@Override
	public void contextInitialized(final ServletContextEvent sce) {
		// The root Spring context must already be registered on the servlet context when this
		// runs, so Spring's own context listener has to start first. Otherwise this lookup returns
		// null and the getBean call below fails.
		final WebApplicationContext springContext = 
				WebApplicationContextUtils.getWebApplicationContext(
						sce.getServletContext());

		logger.info(">>>>>>>>>Application osvmw-server started...");
		logger.info(">>>>>>>>>Initializing ServiceManager...");
		final ServiceManager serviceManager = springContext.getBean(ServiceManager.class);
		serviceManager.init();
	}

	/**
	 * Called during application shutdown<br>
	 */
	@Override
	public void contextDestroyed(final ServletContextEvent sce) {
		final WebApplicationContext springContext = WebApplicationContextUtils.getWebApplicationContext(
				sce.getServletContext());

		logger.info(">>>>>>>>>Shutting down osvmw-server application...");
		// The bean is looked up again rather than kept from startup, so the Spring context must
		// still be open while this listener is being destroyed.
		final ServiceManager serviceManager = springContext.getBean(ServiceManager.class);
		logger.info(">>>>>>>>>Shutting down ServiceManager...");
		serviceManager.shutdown();
	}
}
