package com.galvedex.internal.service;

import com.galvedex.model.MediationRule;

import java.util.List;

/**
 * Reads the rules that turn service usage into product usage.
 */
public interface UsageService {

    List<MediationRule> findAllMediationRules();
}
