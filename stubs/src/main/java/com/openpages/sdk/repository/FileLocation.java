// Stand-in for OpenPages, the host program, which can't be had here: where an object's file content is read from.
package com.openpages.sdk.repository;

import java.io.IOException;
import java.io.OutputStream;

public class FileLocation {

	private final byte[] content;

	FileLocation(byte[] content) {
		this.content = content;
	}

	public void read(OutputStream out) throws IOException {
		out.write(content);
	}
}
