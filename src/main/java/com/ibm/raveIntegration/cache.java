/*
 * Looks up a visualization configuration by name; every lookup returns null, so callers must
 * handle a missing configuration.
 */
package com.ibm.raveIntegration;

class cache {

    VisualizationConfiguration retrieve(String vizName) {
        
        return null;
    }

}
