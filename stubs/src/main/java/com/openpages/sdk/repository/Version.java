// Stand-in for OpenPages, the host program, which can't be had here: the latest version of an object's file content.
package com.openpages.sdk.repository;

import java.util.Date;

public class Version {

	private Date modifiedDate;
	private long contentLength;

	Version(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}
}
