/*
 * Holds the template text, data source configuration and visualization type that
 * Persistence.retrieve reads from a repository resource, fixed at construction and exposed only
 * through getters.
 */
package com.ibm.raveIntegration;

/**
 * Defines the configuration for a visualization that includes both its appearance (aka Template) and its data source configuration.
 */
public class VisualizationConfiguration
{
	private final String template;
	private final IDataSourceConfig dataSourceConfig;
	private final VisualizationType templateType;
	
	VisualizationConfiguration(String template, IDataSourceConfig dataSourceConfig, VisualizationType templateType)
	{
		this.template = template;
		this.dataSourceConfig = dataSourceConfig;		
		this.templateType = templateType;
	}

	public String getTemplate()
	{
		return this.template;
	}
	
	public IDataSourceConfig getDataSourceConfig()
	{
		return this.dataSourceConfig;
	}

	public VisualizationType getVisualizationType()
	{
		return this.templateType;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("DataSourceConfig: \n");
		// The data source configuration may be null, so the word null is printed instead of
		// calling toString on it; the template text is left out of the output.
		if (this.dataSourceConfig == null)
		{
			sb.append("null");
		}
		else
		{
			sb.append(this.dataSourceConfig.toString());
		}
		sb.append("Template Type: ").append(this.templateType);
		
		return sb.toString();
	}
}
