package com.galvedex.web.filters.exceptions;

import org.springframework.security.core.AuthenticationException;

/**
 * FqdnNotFoundException will be thrown if invalid fqdn found
 */
public class FqdnNotFoundException extends AuthenticationException {
  private static final long serialVersionUID = 1L;

  public FqdnNotFoundException(String msg) {
    super(msg);
  }
}
