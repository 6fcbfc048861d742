package com.galvedex.api.response;

public class ChangeTenantStateResponse extends APIResponse {
}
