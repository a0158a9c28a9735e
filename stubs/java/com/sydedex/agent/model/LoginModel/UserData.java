package com.sydedex.agent.model.LoginModel;

/**
 * STAND-IN for the support-chat SDK's signed-in agent (the SDK is not in this code and not
 * served): the access token the server issued at the agent's sign-in.
 */
public class UserData {

	private final String accessToken;

	public UserData(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
