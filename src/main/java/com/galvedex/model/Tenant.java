package com.galvedex.model;

/**
 * A customer account of the portal.
 */
public class Tenant extends EntityBase implements Cloneable {

    private String uuid;
    private String param;
    private String accountId;
    private String name;
    private String state;
    private CurrencyValue currency;
    private Channel sourceChannel;
    private User owner;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public CurrencyValue getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyValue currency) {
        this.currency = currency;
    }

    public Channel getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(Channel sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    /**
     * A suspended tenant is delinquent.
     */
    public boolean isDelinquent() {
        return "SUSPENDED".equals(state);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
