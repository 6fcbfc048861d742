package com.galvedex.api.response;

public class FetchTenantResponse extends APIResponse {
}
