// Stand-in for OpenPages, the host program, which can't be had here: starts Jetty with a Spring DispatcherServlet
// that serves VisualizationController, as the OpenPages web application loads it, on the sample data by default.
// Settings (system properties): host.port (8080; 0 takes a free port), openpages.repository
// (stubs/data/repository.json) and cognos.server, the report folder (stubs/data/reports).
package com.openpages.host;

import com.ibm.raveIntegration.controller.VisualizationController;
import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.repository.RepositoryService;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

public final class OpenPagesHost {

	private OpenPagesHost() {
	}

	public static void main(String[] args) throws Exception {
		start(Integer.getInteger("host.port", 8080)).join();
	}

	/** Starts the host with the repository freshly loaded from its file. */
	public static Server start(int port) throws Exception {
		if (System.getProperty("cognos.server") == null) {
			System.setProperty("cognos.server", "stubs/data/reports");
		}
		RepositoryService repository = new RepositoryService(
				new File(System.getProperty("openpages.repository", "stubs/data/repository.json")));

		AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		context.register(VisualizationController.class);
		ServletContextHandler handler = new ServletContextHandler();
		handler.setAttribute(OpenpagesSession.class.getName(), new OpenpagesSession(repository, "OpenPagesAdministrator"));
		handler.addServlet(new ServletHolder(new DispatcherServlet(context)), "/");

		Server server = new Server(port);
		server.setHandler(handler);
		server.start();
		return server;
	}
}
