package com.galvedex.web.forms;

import com.galvedex.model.Tenant;

public class AccountResourceLimitForm {

    private Long iplimit;
    private Long vmlimit;
    private Long volumelimit;
    private Long snapshotlimit;
    private Long templatelimit;
    private boolean sharedCloudAccount;
    private Tenant tenant;

    public AccountResourceLimitForm(Long vmlimit, Long iplimit, Long volumelimit,
    		Long snapshotlimit, Long templatelimit, boolean sharedCloudAccount, Tenant tenant) {
    	this.vmlimit = vmlimit;
    	this.iplimit = iplimit
    	;
    	this.volumelimit = volumelimit;
    	this.snapshotlimit = snapshotlimit;
    	this.templatelimit = templatelimit;
    	this.sharedCloudAccount = sharedCloudAccount;
    	this.tenant = tenant;
    }
    
    public AccountResourceLimitForm() {
	}

	public Tenant getTenant() {
		return tenant;
	}

	public void setTenant(Tenant tenant) {
		this.tenant = tenant;
	}

	public Long getIplimit() {
		return iplimit;
	}

	public void setIplimit(Long iplimit) {
		this.iplimit = iplimit;
	}

	public Long getVmlimit() {
		return vmlimit;
	}

	public void setVmlimit(Long vmlimit) {
		this.vmlimit = vmlimit;
	}

	public Long getVolumelimit() {
		return volumelimit;
	}

	public void setVolumelimit(Long volumelimit) {
		this.volumelimit = volumelimit;
	}

	public Long getSnapshotlimit() {
		return snapshotlimit;
	}

	public void setSnapshotlimit(Long snapshotlimit) {
		this.snapshotlimit = snapshotlimit;
	}

	public Long getTemplatelimit() {
		return templatelimit;
	}

	public void setTemplatelimit(Long templatelimit) {
		this.templatelimit = templatelimit;
	}

	public boolean isSharedCloudAccount() {
		return sharedCloudAccount;
	}

	public void setSharedCloudAccount(boolean sharedCloudAccount) {
		this.sharedCloudAccount = sharedCloudAccount;
	}
	
	
}
