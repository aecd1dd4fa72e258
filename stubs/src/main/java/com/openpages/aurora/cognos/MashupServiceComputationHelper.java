// Stand-in for OpenPages, the host program, which can't be had here: the base of classes that run Cognos reports.
package com.openpages.aurora.cognos;

import org.apache.axis.AxisFault;

public abstract class MashupServiceComputationHelper {

	protected static Exception faultToException(AxisFault fault) {
		return new Exception(fault.getFaultString(), fault);
	}
}
