package com.galvedex.web.optimizer;

import ro.isdc.wro.manager.factory.BaseWroManagerFactory;
import ro.isdc.wro.model.group.GroupExtractor;

/**
 * Manager factory that uses {@link CustomDefaultGroupExtractor} as its group extractor.
 */
public class CustomWroManagerFactory extends BaseWroManagerFactory {
    @Override
    protected GroupExtractor newGroupExtractor() {
        return new CustomDefaultGroupExtractor();
    }
}
