package com.ibm.raveIntegration;

/**
 * A set of simple constant values (property names) used
 * on various RAVE JSON objects. These values may be shared by entire 
 * families of JSON objects.
 * 
 */
interface VizJsonConstants {

	/**
	 * Property names exactly as they appear in RAVE JSON; lookups with them are case-sensitive.
	 */
	public static final String CATEGORIES = "categories";
	public static final String CONTENT = "content";
	public static final String DATA = "data";
	public static final String ELEMENTS = "elements";
	public static final String FIELDS = "fields";
	public static final String GRAMMAR = "grammar";
	public static final String ID = "id";
	/**
	 * The key includes the leading dollar sign.
	 */
	public static final String REFERENCE = "$ref";
	public static final String ROWS = "rows";
	public static final String TOOL_TIP = "tooltip";
	public static final String TITLES = "titles";
}
