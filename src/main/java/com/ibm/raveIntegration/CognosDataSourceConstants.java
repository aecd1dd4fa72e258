package com.ibm.raveIntegration;

/**
 * Keys and column names looked up in the Cognos report JSON by CognosDataUtil. Fields declared in
 * an interface are implicitly public, static and final.
 */
interface CognosDataSourceConstants
{
    /**
     * Cognos report filter result set element.
     */
    static final String FILTER_RESULT_SET = "filterResultSet";

    /**
     * Cognos report filter result element.
     */
    static final String FILTER_RESULT = "filterResult";

    /**
     * Cognos report filter value element.
     */
    static final String FILTER_VALUE = "filterValue";

    /**
     * The name.
     */
    static final String NAME = "name";

    /**
     * The tooltip text column.
     */
    static final String TOOL_TIP_TEXT_COLUMN = "TooltipText";

    /**
     * The Cognos report style group.
     */
    static final String STYLE_GROUP = "styleGroup";

    /**
     * The Cognos report style background color.
     */
    static final String STYLE_BACKGROUND_COLOR = "bgColor";
}
