package com.galvedex.internal.service.impl;

import com.galvedex.internal.service.ActorService;
import com.galvedex.model.User;

import org.springframework.stereotype.Service;

/**
 * Keeps the delegate actor of each thread: the user on whose behalf a surrogating administrator acts.
 */
@Service
public class ActorServiceImpl implements ActorService {

    private static final ThreadLocal<User> DELEGATE_ACTOR = new ThreadLocal<User>();

    public void setDelegateActor(User user) {
        if (user == null) {
            DELEGATE_ACTOR.remove();
        } else {
            DELEGATE_ACTOR.set(user);
        }
    }
}
