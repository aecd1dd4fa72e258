// Stand-in for OpenPages, the host program, which can't be had here: the user's access token.
package com.openpages.aurora.service.security;

public class AuroraAccessToken {

	private final String name;

	public AuroraAccessToken(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
