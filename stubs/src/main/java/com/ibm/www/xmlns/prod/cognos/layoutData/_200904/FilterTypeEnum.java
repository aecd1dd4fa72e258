// Stand-in for the Cognos Mashup Service, which can't be had here: what a report filter selects by.
package com.ibm.www.xmlns.prod.cognos.layoutData._200904;

public enum FilterTypeEnum {
	OBJECT_ID
}
