package com.ibm.raveIntegration;

import com.openpages.apps.common.util.StringUtil;
import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.repository.FileLocation;
import com.openpages.sdk.repository.Property;
import com.openpages.sdk.repository.RepositoryService;
import com.openpages.sdk.repository.Resource;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Templates are stored as /_vizConfig/<name>.json, with their data source fields in one field
 * group.
 */
class Persistence
{
	private static final String ROOT_DIR = "/_vizConfig/";
	
	private static final String FIELD_GROUP_NAME = "VizConfig_DataSource_Cognos";
	private static final String FIELD_NAME_REPORT = "Source Report";
	private static final String FIELD_NAME_FRAGMENTS = "Report Fragments";
	

	static VisualizationConfiguration retrieve(String vizName, OpenpagesSession opSession)
	{
		// Only the name is trimmed, e.g. " Risk Map " gives "/_vizConfig/Risk Map.json".
		String templatePath = ROOT_DIR + vizName.trim() + ".json";
		Resource template = null;
		RepositoryService rs = null;
	
		// A failed repository lookup is printed and gives null, so callers must handle a null
		// configuration.
		try
		{
			rs = opSession.getRepositoryService();
			template = rs.getResource(templatePath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
				
		//Get the source report from the template config
		Property sourceReportField = template.getProperty(FIELD_GROUP_NAME, FIELD_NAME_REPORT);
		// Missing configuration fields throw instead of returning null.
		if (sourceReportField == null)
		{
			throw new IllegalStateException("Field: " + FIELD_NAME_REPORT + " must exist in Field Group: " + FIELD_GROUP_NAME);
		}
		// The field value must be a String or the cast fails.
		String sourceReport = (String) sourceReportField.getValue();
		
		//Get the visualization template
		String templateContent = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
	
		try
		{
			FileLocation location = rs.getFileLocation(template.getResourceId(), template.getVersionId());
	
			if (location == null)
			{
				throw new IllegalStateException("Template: " + templatePath + " must exist.");
			}
	
			location.read(os);
			os.flush();
			// The template bytes are decoded as UTF-8.
			templateContent = os.toString("UTF-8");
		}
		catch (IllegalStateException e)
		{
			// Rethrown so a missing file location is reported rather than turned into null by the
			// catch below.
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			try
			{
				// Closing a ByteArrayOutputStream has no effect, so any failure here is ignored.
				os.close();
			}
			catch (Exception e)
			{
			}
		}
		
		//Get the names of the fragments to be used to supply data to the template
		List<String> dataSections = getDataSectionNames(template);
		
		// create the data source configuration
		IDataSourceConfig dsConfig = new CognosDataSourceConfig(sourceReport, dataSections);
		VisualizationType templateType = VisualizationType.lookup(template);
		
		//Create the configuration
		return new VisualizationConfiguration(templateContent, dsConfig, templateType);
	}
	
	/**
	 * Get the names of the data sections to request from the data source
	 * 
	 * @param template the template resource holding the viz config fields
	 * @return the non-empty list of data section names
	 */
	private static List<String> getDataSectionNames(Resource template)
	{
		//Get the report fragments to be used in the template
		Property reportFragmentsField = template.getProperty(FIELD_GROUP_NAME, FIELD_NAME_FRAGMENTS);
		if (reportFragmentsField == null)
		{
			throw new IllegalStateException("Field: " + FIELD_NAME_FRAGMENTS + " must exist in Field Group: " + FIELD_GROUP_NAME);
		}

		Object value = reportFragmentsField.getValue();
		// A comma separated value such as "a,b" gives two section names.
		List<String> dataSectionNames = StringUtil.split((String)value, ",");
		
		if (dataSectionNames.isEmpty())
		{
			throw new IllegalStateException("Viz config must contain one or more report fragments");
		}
		
		return dataSectionNames;
	}
}
