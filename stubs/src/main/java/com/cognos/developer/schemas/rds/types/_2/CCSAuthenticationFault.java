// Stand-in for the Cognos Mashup Service, which can't be had here: the fault of a user that could not sign in.
package com.cognos.developer.schemas.rds.types._2;

import org.apache.axis.AxisFault;

public class CCSAuthenticationFault extends AxisFault {

	private static final long serialVersionUID = 1L;

	public CCSAuthenticationFault(String message) {
		super(message);
	}
}
