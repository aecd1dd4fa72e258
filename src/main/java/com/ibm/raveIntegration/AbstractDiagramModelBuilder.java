package com.ibm.raveIntegration;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.rave.openpages.model.Diagram;
import com.openpages.apps.common.util.LoggingHelper;
import com.openpages.aurora.util.ArgUtil;
import com.openpages.sdk.OpenpagesSession;

import java.util.Map;

/**
 * Base for builders that turn report parameters and a data source configuration into a Diagram.
 * All four inputs are checked here, so subclasses may use the fields without null checks.
 */
abstract class AbstractDiagramModelBuilder implements IVisualizationBuilder {

    /** The parameter values. */
    protected final Map<String, ?> parameterValues;

    /** The data source configuration JSON. */
    protected final String json;

    /** The data source config. */
    protected final CognosDataSourceConfig dsConfig;

    /** The application session. */
    protected final OpenpagesSession session;

    /** The JSON parser. */
    protected static final JsonParser JSON_PARSER = JsonParser.DEFAULT;

    /** The JSON serializer. */
    protected static final JsonSerializer JSON_SERIALIZER = JsonSerializer.DEFAULT;

    /**
     * Constructs the diagram model builder.
     *
     * @param parameterValues
     *            the parameter values
     * @param json
     *            the data source configuration JSON
     * @param dsConfig
     *            the data source config
     * @param session
     *            the application session
     */
    AbstractDiagramModelBuilder(final Map<String, ?> parameterValues, final String json,
            final CognosDataSourceConfig dsConfig, final OpenpagesSession session) {
        ArgUtil.checkForNull(parameterValues, "parameterValues");
        // The configuration JSON must also be non-empty, not just non-null.
        ArgUtil.checkForEmpty(json, "json");
        ArgUtil.checkForNull(dsConfig, "dsConfig");
        ArgUtil.checkForNull(session, "session");
        this.parameterValues = parameterValues;
        this.json = json;
        this.dsConfig = dsConfig;
        this.session = session;
    }

    /** {@inheritDoc} */
    @Override
    public abstract Diagram process() throws Exception;

    protected void logError(final String message, final String className) {
        // The exception only carries the message and a stack trace into the log; it is never
        // thrown.
        Exception e = new IllegalStateException(message);
        LoggingHelper.logError(e, className);
    }

}
