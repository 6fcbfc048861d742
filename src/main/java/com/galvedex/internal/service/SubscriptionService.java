package com.galvedex.internal.service;

import com.galvedex.model.Subscription;

/**
 * Finds subscriptions.
 */
public interface SubscriptionService {

    Subscription locateSubscriptionById(long id);
}
