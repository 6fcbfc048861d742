package com.galvedex.service;

import com.galvedex.model.ServiceInstance;
import com.galvedex.model.User;

import java.util.List;
import java.util.Map;

/**
 * Finds and updates users, their authorities and their service instances.
 */
public interface UserService {

    /**
     * The system users of the portal.
     */
    enum Handle {
        ROOT, PORTAL
    }

    User getSystemUser(Handle handle);

    boolean hasAuthority(User user, String authority);

    User reload(User user);

    void refresh(User user);

    boolean isUserHasAnyActiveCloudService(User user);

    List<ServiceInstance> getCloudServiceInstance(User user, String category);

    List<ServiceInstance> getServiceInstance(User user, String type, String category);

    Map<ServiceInstance, Boolean> getCloudServiceInstanceStatusMap(User user);

    /**
     * @return a new API key at index 0 and a new secret key at index 1
     */
    String[] createApiKeyAndSecretKey();

    void updateInternalUser(User user);
}
