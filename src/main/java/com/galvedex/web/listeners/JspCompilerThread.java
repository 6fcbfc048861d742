package com.galvedex.web.listeners;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.web.context.support.ServletContextResourcePatternResolver;

/**
 * A Runnable task class to pre-compile jsp files.
 * This class uses {@link ServletContextResourcePatternResolver} pattern matcher to get jsp file names to compile 
 * based on the configured precompile order.
 * First this class compiles provided patterns. If continuePrecompile flag is set then remaining jsp files are compiled.
 */
public class JspCompilerThread implements Runnable {

    /**
     * Dummy HttpServletRequest to use as a parameter while compiling jsp.
     */
    private HttpServletRequest httpServletRequest = createHttpServletRequest();

    /**
     * Dummy HttpServletResponse to use as a parameter while compiling jsp.
     */
    private HttpServletResponse httpServletResponse = createHttpServletResponse();

    /**
     * Servlet context used to dispatch the jsp files for compiling.
     */
    private ServletContext servletContext;

    private static final String PATTERN_PREFIX = "classpath*:";

    private static final String PATTERN_SUFFIX = "/**/*.jsp";

    private static final String DEFAULT_PATTERN = "WEB-INF";

    /**
     * Keeps the configured tokens so the continuePrecompile pass can skip JSPs that the ordered
     * pass already compiled.
     */
    private List<String> precompileOrderArray;

    private ServletContextResourcePatternResolver servletContextResourcePatternResolver;

    private JspPrecompileConfig jspPrecompileConfig;

    private Logger logger;

    /**
     * Sets the properties that are used to compile jsp files.
     * @param jspPrecompileConfig the pre-compile configuration
     * @param servletContext the servlet context used to dispatch the jsp files
     * @param logger the logger to write to
     */
    public JspCompilerThread(JspPrecompileConfig jspPrecompileConfig, ServletContext servletContext, Logger logger) {
        this.jspPrecompileConfig = jspPrecompileConfig;
        this.servletContext = servletContext;
        this.logger = logger;
    }

    /**
     * The task that runs in a thread to compile jsp files based on the configuration provided.
     * If precompileJsp is not "true", it wont compile any jsp files.
     */
    public void run() {

        // Boolean.valueOf accepts only "true", ignoring case, so any other value disables
        // precompilation. The isNotBlank check keeps trim() from running on null.
        if (StringUtils.isNotBlank(jspPrecompileConfig.getPrecompileJsp())
                && Boolean.valueOf(jspPrecompileConfig.getPrecompileJsp().trim())) {
            this.servletContextResourcePatternResolver = new ServletContextResourcePatternResolver(servletContext);
            String precompileOrder = jspPrecompileConfig.getPrecompileOrder();
            // A null order compiles everything under WEB-INF. An empty or ";"-only order yields no
            // tokens, so only continuePrecompile can compile anything.
            if (precompileOrder != null) {
                precompileOrder = precompileOrder.trim();
                StringTokenizer st = new StringTokenizer(precompileOrder, ";");
                precompileOrderArray = new ArrayList<String>(st.countTokens());
                String token;

                while (st.hasMoreTokens()) {
                    token = st.nextToken();
                    precompileOrderArray.add(token);
                    // Patterns are compiled one at a time in configured order. A repeated token
                    // compiles its JSPs again.
                    compile(servletContext, getResources(token));
                }
                if (StringUtils.isNotBlank(jspPrecompileConfig.getContinuePrecompile())
                        && Boolean.valueOf(jspPrecompileConfig.getContinuePrecompile().trim())) {
                    // The list is copied because the fixed-size list from Arrays.asList rejects
                    // it.remove().
                    List<Resource> remainingJsps = new ArrayList<Resource>(Arrays.asList(getResources(DEFAULT_PATTERN)));
                    String jspPath;
                    for (Iterator<Resource> it = remainingJsps.iterator(); it.hasNext();) {
                        jspPath = ((FileSystemResource) it.next()).getPath();
                        for (String order : precompileOrderArray) {
                            // This is a substring match on the full file path. A token excludes
                            // every JSP whose path contains it anywhere, not only its own folder.
                            if (jspPath.contains(order)) {
                                it.remove();
                                break;
                            }
                        }
                    }
                    compile(servletContext, remainingJsps.toArray(new Resource[remainingJsps.size()]));
                }
            } else {
                compile(servletContext, getResources(DEFAULT_PATTERN));
            }
        }

    }
    
    private Resource[] getResources(String pattern) {
        String location = PATTERN_PREFIX + pattern + PATTERN_SUFFIX;
        Resource[] jsps = new Resource[0];
        try {
            jsps = this.servletContextResourcePatternResolver.getResources(location);
        } catch (IOException e) {
            // A failed lookup is logged at debug level only, and the pattern then compiles
            // nothing.
            logger.debug(e);
        }
        return jsps;

    }
    private void compile(ServletContext servletContext, Resource[] jsps) {
        String path;
        RequestDispatcher requestDispatcher;
        // ServletException and IOException are logged per file so the loop moves on. Other
        // exceptions end the whole run.
        for (Iterator<Resource> it = Arrays.asList(jsps).iterator(); it.hasNext();) {
            try {
                path = ((FileSystemResource) it.next()).getPath();

                // This turns a file path into a context-relative one, for example
                // "/opt/app/WEB-INF/views/home.jsp" becomes "/WEB-INF/views/home.jsp". The path
                // must contain "/WEB-INF".
                path = path.substring(path.indexOf("/WEB-INF"));
                requestDispatcher = servletContext.getRequestDispatcher(path);
                logger.debug("preCompiling " + path);

                // The proxy request reports the query string "jsp_precompile". This is the JSP
                // precompile request, so the container compiles the page rather than running it.
                requestDispatcher.include(httpServletRequest, httpServletResponse);

            } catch (ServletException e) {
                logger.error(e);
            } catch (IOException e) {
                logger.error(e);
            }
        }
    }

    /**
     * Creates the minimal HttpServletRequest implementation to pass it to the jsp while compiling it. 
     * The query string is reported as "jsp_precompile" and async support as true; every other 
     * boolean method returns false and every other method null.
     * @return dummy implementation of the HttpServletRequest.
     */
    private HttpServletRequest createHttpServletRequest() {
        InvocationHandler handler = new InvocationHandler() {

            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("getQueryString")) {
                    return "jsp_precompile";
                } else if (method.getName().equals("isAsyncSupported")) {
                    // Returning null from a proxy method with a primitive return type fails on
                    // unboxing. For that reason boolean methods get false. Methods returning other
                    // primitives are not covered.
                    return true;
                } else if (method.getReturnType() == boolean.class) {
                    return false;
                }
                return null;
            }
        };
        return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, handler);
    }
    
    /**
     * Creates the minimal HttpServletResponse implementation to pass it to the jsp while 
     * compiling it. Every method returns null.
     * @return dummy implementation of the HttpServletResponse.
     */
    private HttpServletResponse createHttpServletResponse(){
        InvocationHandler handler = new InvocationHandler() {

            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                // Only void methods and methods returning a reference type can be called safely on
                // this proxy. A primitive return type fails on null.
                return null;
            }
        };
        return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletResponse.class }, handler);
    }

}
