// Stand-in for the Cognos Mashup Service, which can't be had here: a filter that selects a report section.
package com.cognos.developer.schemas.rds.types._2;

import com.ibm.www.xmlns.prod.cognos.layoutData._200904.FilterTypeEnum;

public class Filter {

	private FilterTypeEnum filterType;
	private String filterValue;

	public void setFilterType(FilterTypeEnum filterType) {
		this.filterType = filterType;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}
}
