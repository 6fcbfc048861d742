package com.galvedex.api.response;

public class VerifyUserExistenceResponse extends APIResponse {
}
