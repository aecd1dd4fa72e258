// Stand-in for the Cognos Mashup Service, which can't be had here: whether a report run is still working.
package com.cognos.developer.schemas.rds.types._2;

public enum SessionTypeStatus {
	working, complete
}
