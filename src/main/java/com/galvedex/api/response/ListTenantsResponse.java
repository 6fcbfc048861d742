package com.galvedex.api.response;

public class ListTenantsResponse extends APIResponse {
}
