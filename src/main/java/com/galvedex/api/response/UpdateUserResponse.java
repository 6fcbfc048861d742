package com.galvedex.api.response;

public class UpdateUserResponse extends APIResponse {
}
