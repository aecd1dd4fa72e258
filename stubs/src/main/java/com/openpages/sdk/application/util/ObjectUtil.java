// Stand-in for OpenPages, the host program, which can't be had here: the options for reading an object; here, the reporting period to read it in.
package com.openpages.sdk.application.util;

import com.openpages.sdk.repository.LabelId;

public final class ObjectUtil {

	private ObjectUtil() {
	}

	public static LabelId getMinimalOptions(LabelId reportingPeriodId) {
		return reportingPeriodId;
	}
}
