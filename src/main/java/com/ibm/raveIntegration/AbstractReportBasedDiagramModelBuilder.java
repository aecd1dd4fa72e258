package com.ibm.raveIntegration;

import com.ibm.juno.core.ObjectMap;
import com.ibm.rave.openpages.model.Diagram;
import com.openpages.apps.common.util.LoggingHelper;
import com.openpages.aurora.util.ArgUtil;
import com.openpages.sdk.OpenpagesSession;

import java.util.Map;

/**
 * Builder that feeds the Cognos report held under the "data" parameter through a subclass's row
 * processor to produce the Diagram. Unlike the JSON-based builder, it takes no configuration JSON.
 */
abstract class AbstractReportBasedDiagramModelBuilder implements IVisualizationBuilder {

    /** The parameter values. */
    protected final Map<String, ?> parameterValues;

    /** The data source config. */
    protected final CognosDataSourceConfig dsConfig;

    /** The application session. */
    protected final OpenpagesSession session;

    /**
     * Constructs the diagram model builder.
     *
     * @param parameterValues
     *            the parameter values
     * @param dsConfig
     *            the data source config
     * @param session
     *            the application session
     */
    AbstractReportBasedDiagramModelBuilder(final Map<String, ?> parameterValues, final CognosDataSourceConfig dsConfig, final OpenpagesSession session) {
        ArgUtil.checkForNull(parameterValues, "parameterValues"); //$NON-NLS-1$
        ArgUtil.checkForNull(dsConfig, "dsConfig"); //$NON-NLS-1$
        ArgUtil.checkForNull(session, "session"); //$NON-NLS-1$

        this.parameterValues = parameterValues;
        this.dsConfig = dsConfig;
        this.session = session;
    }

    /**
     * Gets the diagram model creator.
     *
     * @param session
     *            the session
     * @return the diagram model creator
     */
    abstract ITableRowProcessor<Diagram> getDiagramModelCreator(final OpenpagesSession session);

    /**
     * Gets the data section name.
     *
     * @return the data section name
     */
    abstract String getDataSectionName();

    /** {@inheritDoc} */
    @Override
    public Diagram process() throws Exception {
        // The Cognos report data

        final ObjectMap cognosJson = (ObjectMap) parameterValues.get("data"); //$NON-NLS-1$

        // Instantiate the diagram model creator (implemented by the subclass)

        final ITableRowProcessor<Diagram> diagramModelCreator = getDiagramModelCreator(session);

        // Build the diagram model by processing the Cognos report dataset

        CognosDataUtil.processReportData(cognosJson, getDataSectionName(), diagramModelCreator);

        // A creator built on AbstractTableRowProcessor accepts column names only once, so it
        // cannot be reused to process another report.
        return diagramModelCreator.getResult();
    }

    protected void logError(final String message, final String className) {
        // The exception only carries the message into the log; it is never thrown.
        Exception e = new IllegalStateException(message);
        LoggingHelper.logError(e, className);
    }
}
