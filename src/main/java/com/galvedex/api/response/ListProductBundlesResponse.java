package com.galvedex.api.response;

public class ListProductBundlesResponse extends APIResponse {
}
