// Stand-in for the Cognos Mashup Service, which can't be had here: the fault of a report that could not be run.
package com.cognos.developer.schemas.rds.types._2;

import org.apache.axis.AxisFault;

public class CCSGeneralFault extends AxisFault {

	private static final long serialVersionUID = 1L;

	public CCSGeneralFault(String message) {
		super(message);
	}
}
