package com.galvedex.web.support;

import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.DefaultSessionAttributeStore;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.annotation.AnnotationMethodHandlerAdapter;

@Component
/**
 * This is custom implementation of {@link SessionAttributeStore} that allow storing multiple command objects associated with one session. All it does is append
 * either the parameter "<attribute>_cid" or the request scoped attribute "<attribute>_cid" as the unique identifier for the command object.
 */
public class CustomSessionAttributeStore extends DefaultSessionAttributeStore implements InitializingBean {
    Logger logger = Logger.getLogger(this.getClass());
    @Autowired private AnnotationMethodHandlerAdapter annotationMethodHandlerAdapter;

    /**
     * Overriding this method to provide multiple command object support.
     */
    @Override
    protected String getAttributeNameInSession(WebRequest request, String attributeName) {
        // The request parameter wins over the request-scoped attribute (scope 0).
        // ObjectUtils.toString turns a missing attribute into "". Example: "form" with form_cid=3
        // is stored under the session name for "form_3".
        String cid = request.getParameter(attributeName + "_cid") == null ? ObjectUtils.toString(request.getAttribute(attributeName + "_cid", 0)) : request
                .getParameter(attributeName + "_cid");
        // Without a cid the default name is used, so forms with a single instance keep their usual
        // key.
        if (cid == null || "".equals(cid))
            return super.getAttributeNameInSession(request, attributeName);
        else
            return super.getAttributeNameInSession(request, attributeName + "_" + cid);
    }

    /**
     * Register the store (this class) with the spring annotation method handler adapter.
     */
    public void afterPropertiesSet() throws Exception {
        logger.debug("Added custom sessionAttributeStore");
        // Replaces the adapter's store so session attribute handling uses the cid-suffixed names.
        annotationMethodHandlerAdapter.setSessionAttributeStore(this);
    }
}
