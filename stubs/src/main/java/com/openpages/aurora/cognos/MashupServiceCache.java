// Stand-in for OpenPages, the host program, which can't be had here: the Cognos Mashup Service for a server,
// which here is the stand-in report server on the folder that the server setting names.
package com.openpages.aurora.cognos;

import com.cognos.developer.schemas.bibus._3.ReportDataServicePort;

import java.io.File;

public final class MashupServiceCache {

	private MashupServiceCache() {
	}

	public static ReportDataServicePort getMashupService(String sessionId, String serverUrl, String realm, String user) {
		return new ReportDataServicePort(new File(serverUrl));
	}
}
