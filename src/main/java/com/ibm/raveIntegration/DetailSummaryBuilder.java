/*
 * Builds an entity Diagram from Cognos report JSON that is passed in the parameter map under data.
 * process hands the Entity Detail Data section to CognosDataUtil.processReportData, which feeds
 * each row to a DetailSummaryModelCreator that produces the diagram. Failures while processing
 * rows or reading the result are logged and replaced with a placeholder entity diagram.
 */
package com.ibm.raveIntegration;

import com.ibm.juno.core.ObjectMap;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.entity.EntityDiagram;
import com.openpages.sdk.OpenpagesSession;

import java.util.Map;

final class DetailSummaryBuilder extends AbstractReportBasedDiagramModelBuilder{

    //=========================================================================
	// Constants
    //=========================================================================
	
    /**
     * The report section containing detail data.
     */
    public static final String REPORT_DATA_SECTION = "Entity Detail Data";
	
    //=========================================================================
	// Constructor method
    //=========================================================================

    DetailSummaryBuilder(final Map<String, ?> parameterValues,
    					 final CognosDataSourceConfig dsConfig,
    					 final OpenpagesSession session){
        super(parameterValues, dsConfig, session);
    }

    //=========================================================================
	// Methods
    //=========================================================================

    @Override
    ITableRowProcessor<Diagram> getDiagramModelCreator(OpenpagesSession session) {
        // A new creator is made for each call, and process calls this once per run before any rows
        // are fed.
        return new DetailSummaryModelCreator(session);
    }

    @Override
    String getDataSectionName() {
        return REPORT_DATA_SECTION;
    }

    @Override
    public Diagram process() throws Exception{

        // The cast sits outside the try, so a data entry of another type escapes as a
        // ClassCastException. A missing entry gives null, which processReportData rejects, and
        // that leads to the placeholder diagram.
        final ObjectMap cognosJson = (ObjectMap) this.parameterValues.get("data");
        final ITableRowProcessor<Diagram> diagramModelCreator = getDiagramModelCreator(this.session);

        Diagram diagram;

        try {
            CognosDataUtil.processReportData(cognosJson, getDataSectionName(), diagramModelCreator);
            // getResult is read only after every row of the section has been passed to the
            // creator.
            diagram = diagramModelCreator.getResult();

        }catch(Exception e){
            ErrorUtil.logError("Failed to process the report data.", e, "DetailSummaryBuilder");
            // Placeholder on failure: an entity diagram with a single root entity, both labelled
            // as empty.
            EntityDiagram emptyDiagram = ElementFactory.createEntityDiagram("Empty Diagram", "Empty Diagram");
            emptyDiagram.setRoot(ElementFactory.createEntity("Empty Entity", "Empty"));
            diagram = emptyDiagram;
        }

        return diagram;
    }

}
