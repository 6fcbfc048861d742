package com.galvedex.model;

/**
 * A configured instance of a connector.
 */
public class ServiceInstance extends EntityBase {

    private String uuid;
    private String name;
    private String connectorClass;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConnectorClass() {
        return connectorClass;
    }

    public void setConnectorClass(String connectorClass) {
        this.connectorClass = connectorClass;
    }
}
