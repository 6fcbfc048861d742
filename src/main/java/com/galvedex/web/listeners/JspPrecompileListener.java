package com.galvedex.web.listeners;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Context Listener class that compiles jsp pages when tomcat is starting up. This class compiles jsp
 * pages in a separate thread created for the task, using the autowired {@link JspPrecompileConfig}.
 */
public class JspPrecompileListener implements ServletContextListener {

    private static Logger logger = Logger.getLogger(JspPrecompileListener.class);

    @Autowired
    private JspPrecompileConfig jspPrecompilerConfig;

    /**
     * Runs when tomcat starts, reads the jsp pre-compile configuration, dispatches the 
     * compile task to run it in a separate thread.
     * @param sce {@link ServletContextEvent}
     */
    public void contextInitialized(ServletContextEvent sce) {
        ServletContext servletContext = sce.getServletContext();
        WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext).getAutowireCapableBeanFactory()
                .autowireBean(this);
        Runnable jspCompileTask = new JspCompilerThread(jspPrecompilerConfig, servletContext, logger);
        Thread workerThread = new Thread(jspCompileTask, "jspPreCompileThread");
        workerThread.start();
    }

    public void contextDestroyed(ServletContextEvent sce) {

    }

}
