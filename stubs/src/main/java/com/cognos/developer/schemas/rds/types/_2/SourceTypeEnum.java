// Stand-in for the Cognos Mashup Service, which can't be had here: how a report's source id names it.
package com.cognos.developer.schemas.rds.types._2;

public enum SourceTypeEnum {
	searchPath
}
