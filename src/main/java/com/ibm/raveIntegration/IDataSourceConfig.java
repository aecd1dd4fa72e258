package com.ibm.raveIntegration;

/**
 * Defines the configuration for a data source.  
 * Each implementation presents the information necessary for a given source type.
 * i.e. for a Cognos source, this will identify a report and its data sections 
 * 
 */
interface IDataSourceConfig { }
