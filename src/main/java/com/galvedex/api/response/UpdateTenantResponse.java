package com.galvedex.api.response;

public class UpdateTenantResponse extends APIResponse {
}
