package com.ibm.raveIntegration;

import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.json.JsonSerializer;
import com.openpages.aurora.util.ArgUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Utilities to Manipulate the visualization service JSON structures.
 *
 */
class VizJsonUtil {
    /**
     * The title text is placed between TITLE_START_JSON and TITLE_END_JSON unchanged, so text that
     * breaks the JSON string makes buildTitlesList fall back to GENERIC_ERROR_TITLE.
     */
    public static final String TITLE_START_JSON = "{ \"backgroundStyle\": { \"fill\": \"red\", \"padding\": 10 }, \"content\": [\"";
    public static final String TITLE_END_JSON = "\" ], \"style\": { \"align\": \"start\", \"fill\": \"black\", \"font\": { \"family\": \"serif\", \"size\": 20 }, \"padding\": 0 }, \"type\": \"title\" }";
    /**
     * A complete one-element array that reuses TITLE_START_JSON but aligns to "middle". It is
     * parsed inside the fallback catch, so it must stay valid JSON.
     */
    public static final String GENERIC_ERROR_TITLE = "[" + TITLE_START_JSON + "An error occurred while building the visualization.\" ], \"style\": { \"align\": \"middle\", \"fill\": \"black\", \"font\": { \"family\": \"serif\", \"size\": 20 }, \"padding\": 0 }, \"type\": \"title\" } ]";
    
    protected static final JsonParser JSON_PARSER = JsonParser.DEFAULT;
    protected static final JsonSerializer JSON_SERIALIZER = JsonSerializer.DEFAULT;
    
    /**
     * Get vis JSON categories list for the specified field
     * @param fieldName the id of a field in the vis JSON fields list
     * @param vizJsonData the vis JSON data containing the fields list
     * @return an {@link ObjectList} of category definitions for the first field with the specified id,
     *         or null if that field has no categories or no such field exists.
     */
    static ObjectList getCategories(String fieldName, ObjectMap vizJsonData) {
        // Expects a list under "fields" whose entries are maps. Any other shape fails with an
        // exception instead of returning null.
        ObjectList vizJsonFields = (ObjectList) vizJsonData.get("fields");
        Iterator<Object> itr = vizJsonFields.iterator();
        
        while(itr.hasNext()) {
        
            ObjectMap field = (ObjectMap) itr.next();
            String fieldId = (String) field.get("id");
            // Only the first field with a matching id counts, and later duplicates are never
            // examined. Fields without an id never match. A null fieldName throws here.
            if(fieldName.equals(fieldId)) {
                if(field.containsKey("categories")) {
                    return (ObjectList) field.get("categories");
                }
                // A matching field without categories ends the search, giving the same null as no
                // match at all.
                return null;
            }
            
        }
        
        return null;
    }
    
    
    /**
     * Remove the specified rows from the visJSON data.  It is expected that the number of visJSON data rows will be
     * equal to the number of values in the removeRows array parameter.
     * If a TRUE flag is found the visJSON array at the specified index will be removed, otherwise it will be left as is.
     * @param vizJsonRows an array containing an array for each row of data returned by the visualization service
     * @param removeRows one flag per row; rows whose flag is true are left out
     * @param logOriginalRows  Indicate whether to log the original rows array.  SAFETY: Set to false for production use.
     * @return a new Vis JSON rows array that does not have the rows specified for removal.
     */
    static ObjectList removeRows(ObjectList vizJsonRows, boolean removeRows[], boolean logOriginalRows) {
        ArgUtil.checkForNull(vizJsonRows, "vizJsonRows");
        ArgUtil.checkForNull(removeRows, "removeRows");
        
        // An empty list is returned as the same instance before the length check, so any flag
        // array is accepted for it.
        if(vizJsonRows.size() == 0) {
            return vizJsonRows;
        }
        // Otherwise there must be exactly one flag per row.
        if(! (vizJsonRows.size() == removeRows.length)) {
            throw new IllegalArgumentException("Mismatched number of data rows and removal flags.");
        }
        
        // Prints every row to standard output.
        if(logOriginalRows){
            String originalRows = "";
            try {
                originalRows = JSON_SERIALIZER.serialize(vizJsonRows);
            } catch(Exception e) {
                originalRows = "Unable to determine the original rows due to serialization exception: " + e;
            }
            System.out.println("=========================================");
            System.out.println(originalRows);
            System.out.println("========================================/");
        }
        
        ObjectList vizJsonFixedRows = new ObjectList();
        // Copy rows from the original array to the fixed array, leaving out specified rows
        int index = 0;
        // Each row must be a list. Flag i applies to row i. For example, three rows with flags
        // {false, true, false} keep rows 0 and 2.
        for(ObjectList row : vizJsonRows.elements(ObjectList.class)) {
            
            if(removeRows[index++]) continue;
            
            // Kept rows are the original row objects and are not copied.
            vizJsonFixedRows.add(row);
            
        }
        
        return vizJsonFixedRows;
    }

    
    /**
     * Convert the titles in the argument list to labels that will be added to the graph as a title.
     * @param titles the title texts, one label per entry
     * @return an Objectlist with each element being a label definition that can be added as a title to the render spec.
     */
    static ObjectList buildTitlesList(List<String> titles)  throws Exception {
        ArgUtil.checkForNull(titles, "titles");
        
        // This early return is required. With no titles the spec would be just "[",
        // lastIndexOf(",") would be -1, and substring(0, -1) would throw.
        if(titles.size() < 1) {
            return new ObjectList();  // no titles
        }
        String titleSpec = "[";
        
        // For titles ["A", "B"] the spec becomes "[" + spec(A) + "," + spec(B) + ",", and the
        // trailing comma is cut below.
        for(String title : titles) {
            titleSpec += buildTitleSpec(title);
            titleSpec += ",";  
        }
        
        // remove the final comma
        titleSpec = titleSpec.substring(0, titleSpec.lastIndexOf(","));
        titleSpec += "]";
        
        try {
        
            // One unparsable title replaces the whole list with the single generic error label.
            return JSON_PARSER.parse(titleSpec, ObjectList.class);
        
        } catch(Exception e) {
           
            // There was a parsing error, so fall back to the generic error title
            return JSON_PARSER.parse(GENERIC_ERROR_TITLE, ObjectList.class);
        }
      
    }
    
    
    /** Build the JSON that identifies a label to be used as a Graph title. */
    static String buildTitleSpec(String title) {
        // Null is rejected before concatenation, so "null" never reaches the JSON.
        ArgUtil.checkForNull(title, "title");
        
        return TITLE_START_JSON + title + TITLE_END_JSON;
    }
    
}
