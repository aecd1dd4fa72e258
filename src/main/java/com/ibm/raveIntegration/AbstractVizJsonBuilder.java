package com.ibm.raveIntegration;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ListMultimap;
import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.json.JsonSerializer;
import com.openpages.apps.common.util.LoggingHelper;
import com.openpages.aurora.util.ArgUtil;
import com.openpages.sdk.OpenpagesSession;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base for builders that turn Cognos report data and styles into a VizJSON string. It holds shared
 * section names and the JSON parser and serializer, plus helpers that convert the report's data
 * sections and copy its colors into the grammar.
 */
abstract class AbstractVizJsonBuilder {

    /** The Constant NODES_SECTION. */
    protected static final String NODES_SECTION = "nodes"; //$NON-NLS-1$

    /** The Constant RISKS_SECTION. */
    protected static final String RISKS_SECTION = "risks"; //$NON-NLS-1$

    /** The Constant CONTROLS_SECTION. */
    protected static final String CONTROLS_SECTION = "controls"; //$NON-NLS-1$

    /** The Constant PROCESS_DATA_SECTION. */
    protected static final String PROCESS_DATA_SECTION = "Process Data"; //$NON-NLS-1$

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
     * Light gray, 230 on each RGB channel, used when a Cognos style has no color. If parsing fails
     * it stays null. The same instance is placed in every mapping entry that uses it, so it must
     * not be changed.
     */
    private static ObjectMap DEFAULT_STYLE_COLOR;

    static {
        try {
            DEFAULT_STYLE_COLOR = JSON_PARSER.parse("{\"r\": 230,\"g\": 230,\"b\": 230}", ObjectMap.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructs the VizJSON builder.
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
    AbstractVizJsonBuilder(final Map<String, ?> parameterValues, final String json, final CognosDataSourceConfig dsConfig, final OpenpagesSession session) {
        ArgUtil.checkForNull(parameterValues, "parameterValues"); //$NON-NLS-1$
        ArgUtil.checkForEmpty(json, "json"); //$NON-NLS-1$
        ArgUtil.checkForNull(dsConfig, "dsConfig"); //$NON-NLS-1$
        ArgUtil.checkForNull(session, "session"); //$NON-NLS-1$

        this.parameterValues = parameterValues;
        this.json = json;
        this.dsConfig = dsConfig;
        this.session = session;
    }

    /**
     * Generate the VizJSON and return it as a string. Must be implemented by subclasses.
     *
     * @return the new VizJSON object string
     * @throws Exception
     *             if an error occurs generating the JSON.
     */
    public abstract String process() throws Exception;

    /**
     * Log an {@code IllegalStateException}.
     *
     * @param message
     *            the message
     * @param className
     *            the class name
     */
    protected void logError(final String message, final String className) {
        Exception e = new IllegalStateException(message);
        LoggingHelper.logError(e, className);
    }

    /**
     * Process style.
     *
     * @param cognosData
     *            the cognos data
     * @param cognosStyles
     *            the cognos styles
     * @param vizJsonData
     *            the viz json data
     * @param vizJsonGrammar
     *            the viz json grammar
     */
    protected void processStyle(final ListMultimap<String, ImmutableMap<String, String>> cognosData,
            final Map<String, ImmutableMap<String, ObjectMap>> cognosStyles, final ObjectMap vizJsonData,
            final ObjectMap vizJsonGrammar) {
        // Nothing to do if there is no data

        if ((cognosData == null) || (cognosStyles == null)) {
            return;
        }

        // Get the elements section of the VizJSON grammar

        final ObjectMap vizJsonElements = vizJsonGrammar.getObjectList("elements").getObjectMap(0); //$NON-NLS-1$

        if (vizJsonElements == null) {
            return;
        }

        // Integrate the tooltip text
        if (cognosData.containsKey("TooltipText") && (vizJsonElements.getObjectList("tooltip") != null)) { //$NON-NLS-1$ //$NON-NLS-2$

            // Only the first tooltip element is changed.
            final ObjectMap vizJsonTooltip = vizJsonElements.getObjectList("tooltip").getObjectMap(0); //$NON-NLS-1$

            if (vizJsonTooltip != null) {

                // Any existing tooltip content is replaced by a reference to the TooltipText field
                // followed by a newline.
                final ObjectMap tt = new ObjectMap();
                tt.put("$ref", "TooltipText"); //$NON-NLS-1$ //$NON-NLS-2$
                final ObjectList content = new ObjectList();
                content.add(tt);
                content.add("\n");
                vizJsonTooltip.put("content", content); //$NON-NLS-1$
            }
        }

        // Colors are applied whether or not a tooltip was set.
        setColorMap(cognosData, cognosStyles, vizJsonData, vizJsonGrammar);
    }

    /**
     * Sets the color mapping of the VizJSON grammar element from the Cognos report styles.
     *
     * @param cognosData
     *            Cognos report data
     * @param cognosStyles
     *            Cognos report style
     * @param vizJsonData
     *            the viz json data
     * @param vizJsonGrammar
     *            the viz json grammar
     */
    protected void setColorMap(final ListMultimap<String, ImmutableMap<String, String>> cognosData,
            final Map<String, ImmutableMap<String, ObjectMap>> cognosStyles, final ObjectMap vizJsonData,
            final ObjectMap vizJsonGrammar) {
        // Check for and get the color definition, if it exists

        final ObjectMap vizJsonElements = vizJsonGrammar.getObjectList("elements").getObjectMap(0); //$NON-NLS-1$
        // Only the first grammar element is read. A missing color list, color entry, field or $ref
        // leaves the grammar unchanged.
        final ObjectList vjColors = vizJsonElements.getObjectList("color"); //$NON-NLS-1$

        if (vjColors == null) {
            return;
        }

        final ObjectMap vjColor = vjColors.getObjectMap(0);

        if (vjColor == null) {
            return;
        }

        // Get the color reference field

        final ObjectMap vjField = vjColor.getObjectMap("field"); //$NON-NLS-1$

        if (vjField == null) {
            return;
        }

        final String referenceField = vjField.getString("$ref"); //$NON-NLS-1$

        if (referenceField == null) {
            return;
        }

        // Get the individual vizjson field categories

        final ObjectList vjFieldCategories = VizJsonUtil.getCategories(referenceField, vizJsonData);

        // Set or create the mapping list. The default is kept if
        // no mapping to the Cognos data is found

        ObjectList mapping = vjColor.getObjectList("mapping"); //$NON-NLS-1$

        if (mapping == null) {
            mapping = new ObjectList();
            vjColor.put("mapping", mapping); //$NON-NLS-1$
        }

        // The old mapping is copied before clearing so it can be restored when the report yields
        // no colors.
        final ObjectList defaultMapping = (ObjectList) mapping.clone();
        mapping.clear();

        // If the cognos data contains the reference field, try to use the Cognos color mapping for the
        // VIZQL mapping

        if (cognosData.containsKey(referenceField)) {

            // Get the Cognos data mapping

            final List<ImmutableMap<String, String>> reportColumnValues = cognosData.get(referenceField);

            // Each report value becomes one entry, holding its position in the field categories as
            // "at" and its style color.
            for (int i = 0; i < reportColumnValues.size(); i++) {
                final Map<String, String> columnMap = reportColumnValues.get(i);
                final String value = columnMap.get("value"); //$NON-NLS-1$

                // Get index of value in the vizql field categories

                final int index = vjFieldCategories.indexOf(value);

                // Get the new color from the Cognos report

                final String styleId = columnMap.get("styleId"); //$NON-NLS-1$
                final Map<String, ObjectMap> styleAttributes = cognosStyles.get(styleId);
                final ObjectMap styleColor = styleAttributes.get("color"); //$NON-NLS-1$

                final ObjectMap color = new ObjectMap();

                // Create the vizql style Json object

                if (styleColor.isEmpty()) {
                    color.put("color", DEFAULT_STYLE_COLOR); //$NON-NLS-1$
                } else {
                    color.put("color", CognosDataUtil.convertColors(styleColor)); //$NON-NLS-1$
                }

                color.put("at", index); //$NON-NLS-1$

                // Entries equal to one already added are skipped, so repeated values give a single
                // entry.
                if (!mapping.contains(color)) {
                    mapping.add(color);
                }
            }
        }

        // If no report colors were found, the earlier mapping comes back unchanged.
        if (mapping.isEmpty()) {
            mapping.addAll(defaultMapping);
        }
    }

    /**
     * Convert data.
     *
     * @param cognosData
     *            the cognos data
     * @return the object map
     * @throws Exception
     *             the exception
     */
    protected ObjectMap convertData(final Map<String, ListMultimap<String, ImmutableMap<String, String>>> cognosData) throws Exception {
        // Each data section becomes a map with "fields" and "rows". A field lists its distinct
        // values as categories, and each row holds, per field, the index of its value in those
        // categories. Example: field A with x, y, x and field B with p, p, q give categories [x,
        // y] and [p, q], and rows [0,0], [1,0] and [0,1].
        final ObjectMap output = new ObjectMap();
        final Set<String> sections = cognosData.keySet();

        // for each data section...

        for (final String section : sections) {
            final ObjectMap sectionMap = new ObjectMap();
            output.put(section, sectionMap);
            final ListMultimap<String, ImmutableMap<String, String>> sectionData = cognosData.get(section);
            final ObjectList vizJsonFields = new ObjectList();
            sectionMap.put("fields", vizJsonFields); //$NON-NLS-1$
            final ObjectList vizJsonRows = new ObjectList();
            sectionMap.put("rows", vizJsonRows); //$NON-NLS-1$
            // A value of 1 marks the section's first field, which creates the rows. Later fields
            // append to row i, so every field must list its values in the same row order.
            int numCols = 1;

            // for each column in this section of data...

            for (final String fieldId : sectionData.keySet()) {
                final ObjectMap fieldMap = new ObjectMap();
                vizJsonFields.add(fieldMap);
                fieldMap.put("id", fieldId); //$NON-NLS-1$
                final ObjectList fieldValues = new ObjectList();
                fieldMap.put("categories", fieldValues); //$NON-NLS-1$
                final List<ImmutableMap<String, String>> reportColumnValues = sectionData.get(fieldId);

                // for each row in this data section...

                for (int i = 0; i < reportColumnValues.size(); i++) {
                    final Map<String, String> columnMap = reportColumnValues.get(i);
                    final String value = columnMap.get("value"); //$NON-NLS-1$

                    ObjectList row = null;

                    if (numCols == 1) {
                        // this is the first column in the section, create a new 'row'
                        row = new ObjectList();
                        vizJsonRows.add(row);
                    } else {
                        // get the existing 'row' and add another value to it
                        row = vizJsonRows.getObjectList(i);
                    }

                    // Categories keep first-seen order, so an index already written to a row stays
                    // valid as new values are added.
                    if (!fieldValues.contains(value)) {
                        fieldValues.add(value);
                    }

                    // add the field {category} index to the 'row'
                    row.add(fieldValues.indexOf(value));
                }
                numCols++;
            }
        }

        return output;
    }

}
