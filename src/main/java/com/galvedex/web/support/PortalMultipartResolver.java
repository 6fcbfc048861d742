package com.galvedex.web.support;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.multipart.MaxUploadSizeExceededException;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.multipart.support.DefaultMultipartHttpServletRequest;

/**
 * Multipart resolver that lets a page report an upload over the size limit: such a request is handed on without its
 * parts, and the request attribute "max image upload image size exceeded." holds commons-fileupload's exception.
 */
public class PortalMultipartResolver extends CommonsMultipartResolver {

    public static final String SIZE_EXCEEDED_ATTRIBUTE = "max image upload image size exceeded.";

    @Override
    public MultipartHttpServletRequest resolveMultipart(HttpServletRequest request) throws MultipartException {
        try {
            return super.resolveMultipart(request);
        } catch (MaxUploadSizeExceededException e) {
            request.setAttribute(SIZE_EXCEEDED_ATTRIBUTE, e.getCause());
            return new DefaultMultipartHttpServletRequest(request, new LinkedMultiValueMap<String, MultipartFile>(),
                    new HashMap<String, String[]>(), new HashMap<String, String>());
        }
    }
}
