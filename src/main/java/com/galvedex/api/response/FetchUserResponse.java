package com.galvedex.api.response;

public class FetchUserResponse extends APIResponse {
}
