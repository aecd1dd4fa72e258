package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.Diagram;

/**
 * this class is the interface that needs to be implemented by any builder of a given type of visualization.
 */
interface IVisualizationBuilder 
{

	/**
	 * Any failure while building reaches the caller as an exception.
	 */
	Diagram process() throws Exception;

	
	
}
