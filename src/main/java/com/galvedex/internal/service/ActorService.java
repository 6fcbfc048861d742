package com.galvedex.internal.service;

import com.galvedex.model.User;

/**
 * Keeps the user on whose behalf the current thread acts.
 */
public interface ActorService {

    void setDelegateActor(User user);
}
