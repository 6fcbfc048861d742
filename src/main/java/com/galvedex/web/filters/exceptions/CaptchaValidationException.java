package com.galvedex.web.filters.exceptions;

import org.springframework.security.core.AuthenticationException;

/**
 * CaptchaValidationException will be thrown if invalid captcha code 
 * submitted
 */
public class CaptchaValidationException extends AuthenticationException {
  private static final long serialVersionUID = 1L;

  public CaptchaValidationException(String msg) {
    super(msg);
  }
}
