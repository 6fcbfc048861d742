package com.galvedex.api.response;

public class ListSubscriptionsResponse extends APIResponse {
}
