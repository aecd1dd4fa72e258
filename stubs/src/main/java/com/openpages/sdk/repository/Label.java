// Stand-in for OpenPages, the host program, which can't be had here: a reporting period; state 4 is an active one.
package com.openpages.sdk.repository;

public class Label {

	private final int state;

	Label(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
