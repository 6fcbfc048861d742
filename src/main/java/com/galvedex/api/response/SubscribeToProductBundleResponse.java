package com.galvedex.api.response;

public class SubscribeToProductBundleResponse extends APIResponse {
}
