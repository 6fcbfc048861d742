/*
 * Checks the file names of the logo, favicon and CSS uploads in a ChannelBrandingForm. The logo
 * must end in an image extension, the favicon in ico and the CSS file in css, in any case. A blank
 * name skips its check, so leaving a file out is allowed. The three-argument overload runs the
 * same checks but treats a null file part as blank.
 */
package com.galvedex.web.validators;

import com.galvedex.internal.service.HtmlSanitizerService;
import com.galvedex.web.forms.ChannelBrandingForm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class ChannelBrandingFormValidator implements Validator {

    /**
     * These hold the last compiled pattern and matcher and are replaced on every logo check.
     */
    private Pattern pattern;
    private Matcher matcher;

    /**
     * The inline (?i) flag makes the extension ignore case, so "logo.PNG" matches but
     * "logo.png.txt" does not.
     */
    private static final String IMAGE_PATTERN = "(.)*(\\.(?i)(jpg|jpeg|png|gif|bmp))$";

    @Override
    public boolean supports(Class<?> clazz) {
        return ChannelBrandingForm.class.isAssignableFrom(clazz);
    }    

    @Override
    public void validate(Object target, Errors errors) {
		ChannelBrandingForm form = (ChannelBrandingForm) target;
		String logoFileName = form.getLogo().getOriginalFilename();
		String faviconFileName = form.getFavicon().getOriginalFilename();
		String cssFileName = form.getCss().getOriginalFilename();
		// Names that are empty or only spaces skip the check.
		if (!logoFileName.trim().equals("")) {
			pattern = Pattern.compile(IMAGE_PATTERN);
			matcher = pattern.matcher(logoFileName);
			if (matcher.matches() == false) {
			    errors.rejectValue("logo", "error.custom.image.logo.extension.type");
			}
		}
		if (!faviconFileName.trim().equals("")) {
		    // getExtension returns the text after the last dot, so "site.ICO" passes, while "site"
		    // gives "" and is rejected.
		    if (!FilenameUtils.getExtension(faviconFileName).equalsIgnoreCase("ico")) {
			errors.rejectValue("favicon", "error.custom.image.favicon.extension.type");
		    }
		}
                if (!cssFileName.trim().equals("")) {
		    if (!FilenameUtils.getExtension(cssFileName).equalsIgnoreCase("css")) {
			errors.rejectValue("css", "error.channel.upload.css.extension.type");
		    }
		}
    }
    
    public void validate(Object target, Errors errors, HtmlSanitizerService htmlSanitizerService) {
        ChannelBrandingForm form = (ChannelBrandingForm) target;

        // A missing upload part becomes an empty name, which skips its check below.
        String logoFileName = form.getLogo() != null ? form.getLogo().getOriginalFilename() : "";
        String faviconFileName = form.getFavicon() != null ? form.getFavicon().getOriginalFilename() : "";
        String cssFileName = form.getCss() != null ? form.getCss().getOriginalFilename() : "";

        if (!logoFileName.trim().equals("")) {
            pattern = Pattern.compile(IMAGE_PATTERN);
            matcher = pattern.matcher(logoFileName);
            if (matcher.matches() == false) {
                errors.rejectValue("logo", "error.custom.image.logo.extension.type");
            }
        }
        if (!faviconFileName.trim().equals("")) {
            if (!FilenameUtils.getExtension(faviconFileName).equalsIgnoreCase("ico")) {
                errors.rejectValue("favicon", "error.custom.image.favicon.extension.type");
            }
        }
        if (!cssFileName.trim().equals("")) {
            if (!FilenameUtils.getExtension(cssFileName).equalsIgnoreCase("css")) {
                errors.rejectValue("css", "error.channel.upload.css.extension.type");
            }
        }
    }
}
