/*
 * Authentication failure carrying only a message, usable wherever Spring Security expects an
 * AuthenticationException.
 */
package com.galvedex.web.filters.exceptions;

import org.springframework.security.core.AuthenticationException;

public class IpRangeValidationException extends AuthenticationException{

  private static final long serialVersionUID = -5772318861330527032L;

  public IpRangeValidationException(String msg) {
    super(msg);
  }

}
