package com.ibm.raveIntegration;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.rave.openpages.model.Diagram;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads Cognos JSON laid out as filterResultSet.filterResult[], where each entry's filterValue
 * names a section. A section's headers are under reportElement[0].lst.colTitle and its rows under
 * reportElement[0].lst.group.row.
 */
class CognosDataUtil
{
    /**
     * Maps Cognos color component names to the keys produced by convertColors. Any other name
     * looks up as null.
     */
    private static final ImmutableMap<String, String> RGB_NAME_LOOKUP = new ImmutableMap.Builder<String, String>()
    .put("Red", "r")
    .put("Green", "g")
    .put("Blue", "b")
    .build();

    /**
     * This one instance is shared by every style that has no bgColor, so a change to it shows in
     * all of them.
     */
    private static final ObjectMap STYLE_DEFAULT_COLOR = new ObjectMap();

    //=========================================================================
	// Methods
    //=========================================================================

    /**
     * Processes the rows in a report section.
     *
     * @param cognosJson The report data.
     * @param sectionName The name of the report section.
     * @param rowProcessor The row processor.
     *
     * @throws Exception
     */
    public static void processReportData(ObjectMap cognosJson,
                                               String sectionName,
                                               ITableRowProcessor<Diagram> rowProcessor) throws Exception{

        // Check parameters
        if (rowProcessor == null){ throw new IllegalArgumentException("A row processor must be specified."); }
        if (cognosJson == null){ throw new IllegalArgumentException("Null cognosJson parameter."); }

        // A missing filterResultSet or filterResult list throws a plain Exception, not
        // IllegalArgumentException.
        ObjectMap filterResultSet = cognosJson.getObjectMap(CognosDataSourceConstants.FILTER_RESULT_SET);
        if (filterResultSet == null) {
            throw new Exception("Invalid report format");
        }

        ObjectList filterResults = filterResultSet.getObjectList(CognosDataSourceConstants.FILTER_RESULT);
        if (filterResults == null) {
            throw new Exception("Invalid report format");
        }

        boolean foundSection = false;

        // Only the first entry whose filterValue equals sectionName is processed, and later
        // duplicates are ignored. A null sectionName never matches and ends in the exception
        // below.
        for (ObjectMap map : filterResults.elements(ObjectMap.class)) {
            String secName = map.getString(CognosDataSourceConstants.FILTER_VALUE);
            if (secName != null && secName.equals(sectionName)) {
                processReportSection(map, rowProcessor);
                foundSection = true;
                break;
            }
        }

        // Also reached when the filterResult list is empty.
        if (foundSection == false) {
            throw new Exception("The report did not contain the specified section: " + sectionName);
        }
    }

    /**
     * Processes the report rows in the specified section.
     *
     * @param filterResult The filter result.
     * @param rowProcessor The row processor.
     *
     * @throws Exception
     */
    static void processReportSection(ObjectMap filterResult, ITableRowProcessor<Diagram> rowProcessor) throws Exception {


        // Check parameters
        if (filterResult == null){ throw new IllegalArgumentException("A filter result must be specified."); }
        if (rowProcessor == null){ throw new IllegalArgumentException("A row processor must be specified."); }

        // Get the report element
        ObjectMap reportElement = filterResult.getObjectList("reportElement").getObjectMap(0);

        // Get column headers
        ObjectMap lst = reportElement.getObjectMap("lst");
        // The header count fixes how many cells every row must have.
        ObjectList colTitleArray = lst.getObjectList("colTitle");
        int numColumns = colTitleArray.size();

        // Get groups array
        ObjectMap group = lst.getObjectMap("group");
        // With no group or no rows the processor is never called, not even setColumnNames.
        if (group == null) {
            return;
        }

        // Get row array
        ObjectList rows = group.getObjectList("row");
        if (rows == null) {
            return;
        }

        int rowIdx = 0;

        // Process each row in the section
        for (ObjectMap row : rows.elements(ObjectMap.class)) {

            // Increment row index
            rowIdx++;

            // Get cell array
            ObjectList cells = row.getObjectList("cell");

            // Check that the report row matches the column header
            if (cells.size() != numColumns) {
                // Rows before the mismatched one have already been passed to the processor and
                // stay processed.
                throw new Exception("The row contains " + cells.size() + " cells but the list has " + numColumns + " columns");
            }

            String colName;
            // New arrays are made for each row, so the processor may keep them. colNames is filled
            // and used only on the first row.
            String colValues[] = new String[numColumns];
            String colNames[] = new String[numColumns];
            int idx = 0;
            // Get column names and values from each cell
            Iterator<Object> colItr = colTitleArray.iterator();

            // Cells are paired with column titles by position. Only item[0] of each title and cell
            // is read.
            while (colItr.hasNext()) {
                ObjectMap col = (ObjectMap) colItr.next();
                ObjectMap colItem = col.getObjectList("item").getObjectMap(0);
                ObjectMap colTxt = colItem.getObjectMap("txt");
                colName = colTxt.getString("val");

                ObjectMap cell = cells.getObjectMap(idx);
                ObjectMap item = cell.getObjectList("item").getObjectMap(0);
                ObjectMap txt = item.getObjectMap("txt");
                String val = txt.getString("val");

                // Get column names only once
                if (rowIdx == 1) {
                    colNames[idx] = colName;
                }

                colValues[idx] = val;
                idx++;
            }

            // Process the row.
            if (rowIdx == 1) {
                // Column names are set once, before the first processRow call.
                rowProcessor.setColumnNames(colNames);
            }
            rowProcessor.processRow(colValues);
        }
    }

    /**
     * Gets the Cognos report map.
     *
     * @param cognosJson The Cognos report data.
     * @param reportParts The list of report parts.
     *
     * @return The reporting data.
     *
     * @throws Exception
     */
    public static Map<String, ListMultimap<String, ImmutableMap<String, String>>> getCognosReportMap(final ObjectMap cognosJson,
    																								  final List<String> reportParts) throws Exception{
        // Result is keyed by section name. Each value maps column title to the cell maps for that
        // column.
        Map<String, ListMultimap<String,ImmutableMap<String,String>>> outputMap = new HashMap<String, ListMultimap<String, ImmutableMap<String,String>>>();
        ObjectMap filterResultSet = cognosJson.getObjectMap(CognosDataSourceConstants.FILTER_RESULT_SET);
        if (filterResultSet == null) {
            throw new Exception("Invalid report format");
        }

        ObjectList filterResults = filterResultSet.getObjectList(CognosDataSourceConstants.FILTER_RESULT);
        if (filterResults == null) {
            throw new Exception("Invalid report format");
        }

        for (ObjectMap jo : filterResults.elements(ObjectMap.class)){
            String sectionName = jo.getString(CognosDataSourceConstants.FILTER_VALUE);

            // Sections not listed in reportParts are skipped. A section name repeated in the
            // report replaces the earlier entry.
            if (reportParts.contains(sectionName)){
                ListMultimap<String,ImmutableMap<String,String>> sectionOutput = getCognosDataMap(jo);
                outputMap.put(sectionName, sectionOutput);
            }
        }

        // Only counts are compared. For example, reportParts ["A","A"] with section A found gives
        // 1 < 2 and throws.
        if (outputMap.size() < reportParts.size()){
            throw new Exception("Invalid report. " +
            					"\n Expected sections: " + reportParts.toString() +
            					" \n Actual sections: " + outputMap.keySet().toString());
        }

        return outputMap;
    }

    /**
     * Gets the Cognos report data map.
     *
     * @return the Cognos report data map.
     */
    static ListMultimap<String,ImmutableMap<String,String>> getCognosDataMap(final ObjectMap filterResult) throws Exception{

        // Get report element
        ObjectMap reportElement = filterResult.getObjectList("reportElement").getObjectMap(0);

        // Get column headers
        ObjectMap lst = reportElement.getObjectMap("lst");
        ObjectList colTitleArray = lst.getObjectList("colTitle");
        int numColumns = colTitleArray.size();

        // LinkedListMultimap keeps insertion order. For example, 2 rows and 3 columns give 3 keys
        // with 2 cell maps each, in row order.
        ListMultimap<String, ImmutableMap<String, String>> contents = LinkedListMultimap.create();

        ObjectMap group = lst.getObjectMap("group");
        if (group == null) {
            return contents;
        }

        ObjectList rows = group.getObjectList("row");
        if (rows == null) {
            return contents;
        }

        for (ObjectMap row : rows.elements(ObjectMap.class)) {

            ObjectList cells = row.getObjectList("cell");
            // Check that the report row matches the column header
            if (cells.size() != numColumns) {
                throw new Exception("The row contains " + cells.size() + " cells but the list has " + numColumns + " columns");
            }

            int idx = 0;
            // Get column names and values from each cell
            Iterator<Object> colItr = colTitleArray.iterator();

            while (colItr.hasNext()) {
                ObjectMap col = (ObjectMap) colItr.next();
                ObjectMap colItem = col.getObjectList("item").getObjectMap(0);
                ObjectMap colTxt = colItem.getObjectMap("txt");
                String colTitle = colTxt.getString("val");

                ObjectMap cell = cells.getObjectMap(idx);
                ++idx;
                // Only the first style ID of the cell is kept.
                String styleId = cell.getObjectList("style").getString(0);
                ObjectMap item = cell.getObjectList("item").getObjectMap(0);
                ObjectMap txt = item.getObjectMap("txt");
                String val = txt.getString("val");

                // ImmutableMap rejects null values, so a cell with no val or style text throws
                // NullPointerException.
                ImmutableMap<String, String> element =
                        new ImmutableMap.Builder<String, String>()
                                         .put("value", val)
                                         .put("styleId", styleId)
                                         .build();

                contents.put(colTitle, element);
            }
        }
        return contents;
    }

    /**
     * Gets the Cognos report style map.
     *
     * @return map of style IDs to a map of attribute ID to attribute values
     *
     * @throws Exception
     */
    static ImmutableMap<String, ImmutableMap<String,ObjectMap>> getCognosStyleMap(final ObjectMap cognosData) throws Exception {

        ObjectMap filterResultSet = cognosData.getObjectMap(CognosDataSourceConstants.FILTER_RESULT_SET);
        ObjectList styles = (ObjectList) filterResultSet.get(CognosDataSourceConstants.STYLE_GROUP);
        ImmutableMap.Builder<String, ImmutableMap<String, ObjectMap>> contents = new ImmutableMap.Builder<String, ImmutableMap<String, ObjectMap>>();

        for (ObjectMap style : styles.elements(ObjectMap.class)) {
            final String styleId = style.getString(CognosDataSourceConstants.NAME);
            ObjectMap bgColor = style.getObjectMap(CognosDataSourceConstants.STYLE_BACKGROUND_COLOR);
            // Styles without a background color get the default color map
            if(bgColor == null) {
                bgColor = STYLE_DEFAULT_COLOR;
            }

            // Each style gets a single "color" attribute.
            final ImmutableMap<String, ObjectMap> attributes = new ImmutableMap.Builder<String, ObjectMap>()
            .put("color", bgColor)
            .build();
            // build() throws IllegalArgumentException if two styles share a name, and put throws
            // on a null name.
            contents.put(styleId, attributes);
        }
        return contents.build();
    }

    /**
     * Converts the specified color map.
     *
     * @param colorValues The color map.
     *
     * @return The converted color map.
     */
    static ObjectMap convertColors(ObjectMap colorValues){
        // Example: {"Red":"255","Green":"0","Blue":"128"} gives {r:255, g:0, b:128}. A value that
        // is not a decimal integer string throws NumberFormatException.
        final ObjectMap rgb = new ObjectMap();
        for (Object key : colorValues.keySet()) {
            rgb.put(RGB_NAME_LOOKUP.get(key), Integer.valueOf((String)colorValues.get(key)));
        }
        return rgb;
    }
}
