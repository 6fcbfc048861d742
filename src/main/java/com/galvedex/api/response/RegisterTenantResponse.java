package com.galvedex.api.response;

public class RegisterTenantResponse extends APIResponse {
}
