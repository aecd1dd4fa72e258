// Stand-in for OpenPages, the host program, which can't be had here: ids to and from text.
package com.openpages.sdk.application.util;

import com.openpages.sdk.common.InvalidArgumentException;
import com.openpages.sdk.common.ObjectId;
import com.openpages.sdk.repository.ResourceId;

public final class IdConverter {

	private IdConverter() {
	}

	public static ResourceId toResourceId(String id) {
		try {
			return new ResourceId(Long.parseLong(id.trim()));
		} catch (NumberFormatException e) {
			throw new InvalidArgumentException("Not an object id: " + id);
		}
	}

	public static String toString(ObjectId id) {
		return id.toString();
	}
}
