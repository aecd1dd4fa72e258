// Stand-in for the Cognos Mashup Service, which can't be had here: the fault of a report prompt that was not answered.
package com.cognos.developer.schemas.rds.types._2;

import org.apache.axis.AxisFault;

public class CCSPromptFault extends AxisFault {

	private static final long serialVersionUID = 1L;

	public CCSPromptFault(String message) {
		super(message);
	}
}
