package com.ibm.raveIntegration;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ListMultimap;
import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.openpages.aurora.util.StringUtil;
import com.openpages.sdk.OpenpagesSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An implementation of a JSON visualization builder.
 * 
 */
final class VizJsonBuilder extends AbstractVizJsonBuilder {
	
	/**
	 * Construct this objects and initialize common properties.
	 * 
	 * @param parameterValues A map of values, each uniquely identified by a name (String); cannot be null.
	 * @param json JSON string that will be used as a template for new diagram generation; cannot be null.
	 * @param dsConfig The Cognos data source configuration.
	 * @param session The session context; cannot be null.
	 */
	VizJsonBuilder(Map<String, ?> parameterValues, String json, 
			CognosDataSourceConfig dsConfig, OpenpagesSession session) {
		super(parameterValues, json, dsConfig, session);	// Call super class constructor.
	}
	
	/**
	 * Processes the data from the Cognos report and the supplied JSON string (template),
	 * and makes the necessary substitutions in order to generate a full diagram object ready 
	 * to be transmitted to a caller and rendered.
	 * 
	 * @return The diagram in string format to be sent to a caller; may be null.
	 * @throws Exception 
	 */
	@Override
	public String process() throws Exception {
		
		// If "style" is absent, cognosStyles below is null and is passed to processStyle as is.
		ObjectMap cognosJson = (ObjectMap)parameterValues.get("data");
		
		// Get the data parsed as a map.
		Map<String, ListMultimap<String, ImmutableMap<String, String>>> cognosData 
			= CognosDataUtil.getCognosReportMap(cognosJson, dsConfig.getDataSections());
		
		// An empty map means no configured section was found, and the whole build fails.
		if (cognosData.isEmpty()) {
			String err = "Error, Cognos report did not return valid data. \n" + dsConfig.toString();
			throw new IllegalStateException(err);
		}
		
		@SuppressWarnings("unchecked")
		Map<String, ImmutableMap<String, ObjectMap>> cognosStyles 
			= (Map<String, ImmutableMap<String, ObjectMap>>)parameterValues.get("style");
		
		// De-serialize the JSON template to a new ObjectMap.
		ObjectMap vizJsonTemplate = JSON_PARSER.parse(json, ObjectMap.class);
		
		// Get the content of the data element.
		ObjectList vizJsonData = vizJsonTemplate.getObjectList(VizJsonConstants.DATA);
		
		// Get the grammar in order to obtain a hook to the style section.
		ObjectMap vizJsonGrammar = 
			vizJsonTemplate.getObjectList(VizJsonConstants.GRAMMAR).getObjectMap(0);
				
		// Create and array for error messages to accumulate and display.
		ArrayList<String> errorMessages = new ArrayList<String>();
		
		// Loop through 'data' and process each section.
		for (ObjectMap visJsonDataSection : vizJsonData.elements(ObjectMap.class)) {
			// Sections are matched by id. A template section with no report data gets null, which
			// processSection treats as zero errors.
			String sectionName = visJsonDataSection.getString(VizJsonConstants.ID);
			// Process the section data next.
			ListMultimap<String, ImmutableMap<String, String>> cognosSectionData = 
				cognosData.get(sectionName);
			
			int errorCount = processSection(cognosSectionData, visJsonDataSection);
			
			// Build warning message.
			if (errorCount > 0) {
				String error = 
					"Error: A total of " + String.valueOf(errorCount) + 
					" invalid data rows have been removed from the '" + 
					sectionName + "' section.";
				errorMessages.add(error);
			}
			// Parse extra elements within a data section element (style).
			processStyle(cognosSectionData, cognosStyles, 
					visJsonDataSection, vizJsonGrammar);
		}
		
		/*
		 * Write all error messages as one note in the diagram.
		 */
		if (errorMessages.size() > 0) {
			// One titles list holds the messages of all sections and replaces any titles already
			// in the template.
			ObjectList visJsonTitles = 
				VizJsonUtil.buildTitlesList(errorMessages);
			vizJsonTemplate.put(VizJsonConstants.TITLES, visJsonTitles);
		}
		
		return JSON_SERIALIZER.serialize(vizJsonTemplate);
	}
	
	/**
	 * Process a section of the data from the cognos report and 
	 * merge data in the output JSON.
	 * 
	 * @return The number of invalid data rows that were removed.
	 * @throws Exception 
	 */
	protected int processSection(
			ListMultimap<String, ImmutableMap<String, String>> cognosData, 
			ObjectMap diagramModel) throws Exception {
		
		// "node" sections may not have data, check for that.
		if (cognosData == null) {
			// The template's rows for this section are left untouched.
			return 0;
		}
		
		// Get the array of fields. There is one field definition for each
		// column of data in the rows array. 
		ObjectList vizJsonFields = 
			diagramModel.getObjectList(VizJsonConstants.FIELDS);
		// Rows are built column by column: the first matched field creates one row per report
		// value, later fields append to those rows by index.
		ObjectList vizJsonRows = new ObjectList();
		// Starts at 1 and rises only for fields found in the report, so only the first matched
		// field creates rows.
		int numCols = 1;
		int errorCount = 0;
		boolean[] errorRows = null;
		
		// Loop through each of the fields.
		for (ObjectMap field : vizJsonFields.<ObjectMap>elements(ObjectMap.class)) {

			String fieldId = field.getString(VizJsonConstants.ID);	
			// The id should correspond to a key in the Cognos data set. An 
			// example of fieldId is "status", "level", "rank", etc.
			if (cognosData.containsKey(fieldId)) {
				
				List<ImmutableMap<String, String>> reportColumnValues = 
					cognosData.get(fieldId);
				int rowCount = reportColumnValues.size();
				// The first time through the loop need to detect the size
				// of the rows, and potential error rows.
				if (errorRows == null) {
					// The first matched column fixes the row count; every later column must have
					// exactly that many values.
					errorRows = new boolean[rowCount];
				}
				// This is a fatal error - interrupt processing.
				if (rowCount != errorRows.length) {
					throw new IllegalStateException(
							"Mismatched number of data rows between columns.");
				}
				
				// Process this column of data, check for invalid data anywhere.
				for (int i = 0; i < rowCount; i++) {
					Map<String, String> columnMap = reportColumnValues.get(i);
					String value = columnMap.get("value");
					ObjectList row = null;
										
					// JSON structure is a single row contains all of the values 
					// for all columns for that row. So only do this the first time.
					if (numCols == 1) {
						row = new ObjectList();
						vizJsonRows.add(row);
					}
					else {
						row = vizJsonRows.getObjectList(i);
					}
					// Skip empty values and mark the row as an error row.
					if (StringUtil.isEmpty(value)) {
						// Counted per empty cell: a row with two empty values adds 2 here but is
						// removed once.
						errorCount++;
						errorRows[i] = true;
					}
					else {
						if (field.containsKey(VizJsonConstants.CATEGORIES)) {
							// Add the next value to the categories array, if it is
							// not already there.
							ObjectList categories = (ObjectList) field.get(VizJsonConstants.CATEGORIES);
							if (!categories.contains(value)) {
								categories.add(value);
							}
							// Array contains all of the data values for this row.
							// Index i out of column "numCols".
							row.add(categories.indexOf(value));
						}
						else {
							try {
								// Non-category values must be integers; one non-numeric value
								// aborts the build.
								row.add(Integer.parseInt(value));
							}
							catch (NumberFormatException nfe) {
								throw new Exception("The value for the field " + fieldId + 
									" could not be determined.");
							}
						}
					}
				}
				numCols++;
			}
		}
		
		// Remove any error rows if they exist.
		if (errorCount > 0) {
			System.out.println("The data rows including the " + 
				String.valueOf(errorCount) + " error rows:");
			// errorRows holds one flag per row, set by an empty value in any column.
			vizJsonRows = VizJsonUtil.removeRows(
					vizJsonRows, errorRows, true);
		}
		// Replaces the section's rows even when no field matched, which leaves an empty list.
		diagramModel.put(VizJsonConstants.ROWS, vizJsonRows);
		
		return errorCount;
	}
}
