package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.Entity;
import com.ibm.rave.openpages.model.NamedElement;
import com.ibm.rave.openpages.model.Risk;
import com.ibm.rave.openpages.model.flow.Input;
import com.ibm.rave.openpages.model.flow.Output;
import com.ibm.rave.openpages.model.flow.SubProcess;
import com.ibm.rave.openpages.model.states.PredefinedStates;
import com.ibm.rave.openpages.model.states.State;
import com.openpages.apps.common.util.LoggingHelper;
import com.openpages.aurora.util.StringUtil;
import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.i18n.I18NApplicationString;
import com.openpages.sdk.i18n.I18NCache;

/**
 * Builds a Diagram one Cognos row at a time. The row's type column picks a handler, and the
 * element that handler returns receives the risk and control from the same row. Rows arrive in
 * order, so whatever earlier rows leave behind is kept in the _prev fields below.
 */
public abstract class AbstractProcessDiagramModelCreator extends AbstractTableRowProcessor<Diagram> {

    public static final String ROOT_ID = "-1"; //$NON-NLS-1$

    /**
     * A risk or control whose id equals this carries a summarized status for its parent entity
     * rather than an individual record; see processRiskControlStatus.
     */
    public static final String AGGREGATE_ID = "0"; //$NON-NLS-1$

    // The reserved statuses, which are all lower case
    public static final String STATUS_UNKNOWN       = "unknown"; //$NON-NLS-1$
    /**
     * These are compared with the lower-cased incoming status, so they must stay lower case.
     */
    public static final String STATUS_UNDETERMINED  = "not determined"; //$NON-NLS-1$
    public static final String STATUS_VERY_LOW      = "very low"; //$NON-NLS-1$
    public static final String STATUS_LOW           = "low"; //$NON-NLS-1$
    public static final String STATUS_MEDIUM        = "medium"; //$NON-NLS-1$
    public static final String STATUS_HIGH          = "high"; //$NON-NLS-1$
    public static final String STATUS_VERY_HIGH     = "very high"; //$NON-NLS-1$
    public static final String STATUS_EFFECTIVE     = "effective"; //$NON-NLS-1$
    public static final String STATUS_INEFFECTIVE   = "ineffective"; //$NON-NLS-1$
    public static final String STATUS_INACCESSIBLE  = "inaccessible"; //$NON-NLS-1$
    public static final String STATUS_DELETED       = "deleted"; //$NON-NLS-1$

    /**
     * Prefix for the ids of states built from unrecognized statuses, e.g. "Partly Met" gives the
     * id "STATE_PARTLY MET".
     */
    public static final String STATE_PREFIX = "STATE_"; //$NON-NLS-1$

    /**
     * Defines the type of OpenPages object that the Cognos row represents.
     */
    public enum RowType {

        /** The Entity type. */
        E,

        /** The Process type. */
        P,

        /** The Subprocess type. */
        S,

        /** The Input type. */
        I,

        /** The Output type. */
        O

    }

    /**
     * Elements and ids remembered from earlier rows for subclasses. resetPreviousElements clears
     * the first three and resetPreviousRiskControlState clears the rest.
     */
    protected SubProcess _prevSubProcess = null;
    protected Input      _prevInput      = null;
    protected Output     _prevOutput     = null;
    protected String     _prevRiskId     = ""; //$NON-NLS-1$
    protected String     _prevControlId  = ""; //$NON-NLS-1$
    protected Risk       _prevRisk       = null;

    /** The application session. */
    protected final OpenpagesSession session;

    /**
     * Constructs the creator. Arguments are the required column names in the data and the session.
     *
     * @param requiredColumnNames
     *            the required column names
     * @param session
     *            the application session
     */
    AbstractProcessDiagramModelCreator(final String[] requiredColumnNames, final OpenpagesSession session) {
        super(requiredColumnNames);
        this.session = session;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void verifyColumns() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean processRow(final String[] colValues) {
        // Column names must be set before any row is processed. A processor whose setColumnNames
        // got null also ends up here.
        if (getNumColumns() <= 0) {
            throw new IllegalStateException("Must call SetColumnNames() once before processing rows."); //$NON-NLS-1$
        }
        // A null row is skipped without error, unlike a row of the wrong length, which throws.
        if (colValues == null) {
            System.out.println("Empty data row."); //$NON-NLS-1$
            return false;
        }

        if (colValues.length != getNumColumns()) {
            throw new IllegalArgumentException(
                    "A data row must have exactly: " + getNumColumns() + " columns.");
        }

        String rowTypeString = this.getColumnValue(getTypeIdx(), colValues);

        if (StringUtil.isEmpty(rowTypeString)) {
            throw new IllegalStateException("Row type cannot be blank.");
        }

        RowType rowType;

        try {
            rowType = RowType.valueOf(rowTypeString);
        } catch (final IllegalArgumentException e) {
            System.out.println("Invalid data row type: " + rowTypeString); //$NON-NLS-1$
            return false;
        }

        Element newElem = null;

        switch (rowType) {
            case E:

                newElem = handleEntityValues(colValues);
                break;

            case P:

                newElem = handleProcessValues(colValues);
                break;

            case S:

                newElem = handleSubProcessValues(colValues);
                break;

            case I:

                newElem = handleInputValues(colValues);
                break;

            case O:

                newElem = handleOutputValues(colValues);
                break;

            default:
                // (Invalid row types are handled above.)
                break;

        }

        // A handler may return null. The row then still counts as processed, but no risk or
        // control is attached.
        if (newElem != null) {
            addRisk(newElem, colValues);
            addControl(newElem, colValues);
        }

        return true;
    }

    /**
     * Process the indicated {@code riskOrControlElem}, setting the state on the element if not aggregate. If the element is
     * aggregate, update the state on the indicate {@code parentElement}.
     *
     * @param riskOrControlElem
     *            the risk or control element to process
     * @param id
     *            the id of the corresponding risk or control record in Cognos
     * @param status
     *            the corresponding status from Cognos
     * @param elementType
     *            the element type of {@code riskOrControlElem} (either {@link ElementType}.Risk or
     *            {@link ElementType}.Control)
     * @param parentElement
     *            the parent element (if the risk or control is aggregate)
     */
    protected void processRiskControlStatus(final Element riskOrControlElem, final String id, final String status,
            final ElementType elementType, final Element parentElement, final String[] colValues) {

        // Converted before the id check so both branches use the same state. The id must not be
        // null.
        final State state = convertStatusToState(status);

        if (id.equals(AGGREGATE_ID)) {

            // Get the parent element to set the aggregate status at that level

            if ((parentElement != null) && (parentElement.getTypeCategory() == 5)) {

                // The cast to Entity relies on the type category check above; any other parent is
                // logged instead of updated.
                final Entity e_elem = (Entity) parentElement;

                if (elementType == ElementType.Risk) {
                    e_elem.setSummarizedRiskState(state);
                } else if (elementType == ElementType.Control) {
                    e_elem.setSummarizedControlState(state);
                } else {
                    logError("Invalid element type - expecting Risk or Control. Aggregate id: " + id,
                            "AbstractProcessDiagramModelCreator");
                }
            } else {
                logError("Invalid parent element for risk or control with aggregate id: " + id,
                        "AbstractProcessDiagramModelCreator");
            }

        } else {

            // A missing element is logged, not thrown, so one bad row does not stop the diagram.
            if (riskOrControlElem != null) {
                riskOrControlElem.setState(state);
            } else {
                logError("Invalid risk or control with id: " + id, "AbstractProcessDiagramModelCreator");
            }
        }
    }

    /**
     * Convert the indicated {@code status} to the appropriate risk or control state constant.
     *
     * @param status
     *            the status string passed into the script from Cognos
     * @return the converted OP risk or control state
     */
    protected State convertStatusToState(final String status) {

        State state;
        // Null is treated like an empty status, and matching ignores case: "HIGH", "High" and
        // "high" all give the HIGH state.
        String cStatus = status == null ? "" : status; //$NON-NLS-1$
        I18NApplicationString labelKey = null;

        // Recognized values for status (compared in lower case):
        // "not determined", "very low", "low", "medium", "high", "very high",
        // "effective", "ineffective", "inaccessible", "deleted".
        // "unknown" or "" map to the unknown state; any other value gets its own state.

        cStatus = cStatus.toLowerCase();

        if (StringUtil.isEmpty(cStatus) || cStatus.equals(STATUS_UNKNOWN)) {
            state = PredefinedStates.UNKNOWN;
            labelKey = I18NCache.getApplicationString("task.state.unknown",
                    session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_UNDETERMINED)) {
            state = PredefinedStates.UNDETERMINED;
            labelKey = I18NCache.getApplicationString("com.computed.fields.control.effectiveness.rating.not.determined",
                    session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_VERY_LOW)) {
            state = PredefinedStates.VERY_LOW;
            labelKey = I18NCache.getApplicationString("task.priority.very.low", session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_LOW)) {
            state = PredefinedStates.LOW;
            labelKey = I18NCache.getApplicationString("task.priority.low", session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_MEDIUM)) {
            state = PredefinedStates.MEDIUM;
            labelKey = I18NCache.getApplicationString("task.priority.medium", session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_HIGH)) {
            state = PredefinedStates.HIGH;
            labelKey = I18NCache.getApplicationString("task.priority.high", session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_VERY_HIGH)) {
            state = PredefinedStates.VERY_HIGH;
            labelKey = I18NCache.getApplicationString("task.priority.very.high", session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_EFFECTIVE)) {
            state = PredefinedStates.EFFECTIVE;
            labelKey = I18NCache.getApplicationString("com.computed.fields.control.effectiveness.rating.effective",
                    session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_INEFFECTIVE)) {
            state = PredefinedStates.INEFFECTIVE;
            labelKey = I18NCache.getApplicationString("com.computed.fields.control.effectiveness.rating.ineffective",
                    session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_INACCESSIBLE)) {
            state = PredefinedStates.INACCESSIBLE;
            labelKey = I18NCache.getApplicationString("task.state.inaccessible", session.getLocaleId()); //$NON-NLS-1$
        } else if (cStatus.equals(STATUS_DELETED)) {
            state = PredefinedStates.DELETED;
            labelKey = I18NCache.getApplicationString("task.state.deleted", session.getLocaleId()); //$NON-NLS-1$
        } else {
            // Any other text gets a new state whose id is the upper-cased status behind
            // STATE_PREFIX.
            state = ElementFactory.createState(STATE_PREFIX + cStatus.toUpperCase(), cStatus);
        }

        // Only the predefined states get a label translated into the session locale.
        if (labelKey != null) {
            state.setLabel(labelKey.getTranslatedString());
        }

        return state;
    }

    /**
     * Abstract method to get the result {@link Diagram} document root element required by subclasses.
     *
     * @return the diagram model root element.
     */
    @Override
    public abstract Diagram getResult();

    /**
     * Handles the Entity values when processing a row.
     *
     * @param colValues
     *            the data column values.
     * @return the new entity element.
     */
    protected abstract Element handleEntityValues(final String[] colValues);

    /**
     * Handles the Process values when processing a row.
     *
     * @param colValues
     *            the data column values.
     * @return the new process element.
     */
    protected abstract Element handleProcessValues(final String[] colValues);

    /**
     * Handles the Sub Process values when processing a row.
     *
     * @param colValues
     *            the data column values.
     * @return the new sub_process element.
     */
    protected abstract Element handleSubProcessValues(final String[] colValues);

    /**
     * Handles the Input values when processing a row.
     *
     * @param colValues
     *            the data column values.
     * @return the new input element.
     */
    protected abstract Element handleInputValues(final String[] colValues);

    /**
     * Handles the Output values when processing a row.
     *
     * @param colValues
     *            the data column values.
     * @return the new output element.
     */
    protected abstract Element handleOutputValues(final String[] colValues);

    /**
     * Abstract method defined by subclasses to give the column index for the Row "Type".
     *
     * @return the 0-based column index for the Row "Type"
     */
    protected abstract int getTypeIdx();

    /**
     * Abstract method defined by subclasses to give the column index for the "Parent Object Id".
     *
     * @return the 0-based column index for the "Parent Object Id"
     */
    protected abstract int getParentIdIdx();

    /**
     * Abstract method defined by subclasses to give the column index for the "Main Object Id".
     *
     * @return the 0-based column index for the "Main Object Id"
     */
    protected abstract int getMainObjectIdx();

    /**
     * Abstract method defined by subclasses to add the risk indicated by {@code colValues}.
     *
     * @param parent
     *            the parent element
     * @param colValues
     *            the data column values.
     */
    protected abstract void addRisk(final Element parent, String[] colValues);

    /**
     * Abstract method defined by subclasses to add the control indicated by {@code colValues}.
     *
     * @param parent
     *            the parent element
     * @param colValues
     *            the data column values.
     */
    protected abstract void addControl(final Element parent, final String[] colValues);

    /**
     * Creates and returns the {@link NamedElement} for the indicated {@code elementType} of the object.
     *
     * @param id
     *            the id of the element
     * @param elementType
     *            the type of element to create
     * @param nameIdx
     *            the column index of the name; the URL and description columns follow it
     * @param colValues
     *            the data column values.
     * @return the new diagram element
     */
    protected NamedElement createDiagramElement(final String id, final ElementType elementType, int nameIdx,
            final String[] colValues) {

        // nameIdx is an index into the required column list, and the URL and description are read
        // from the next two entries: nameIdx 3 reads required columns 3, 4 and 5. The increments
        // only change the local parameter.
        String name = this.getColumnValue(nameIdx++, colValues);
        String url = this.getColumnValue(nameIdx++, colValues);
        String desc = this.getColumnValue(nameIdx++, colValues);

        // Create and configure the element

        NamedElement elem = elementType.createElement(name, desc, "");
        elem.setID(id);
        elem.setProperty("url", url, true);

        return elem;
    }

    /**
     * Resets the previous elements.
     */
    protected void resetPreviousElements() {
        // Only the flow elements are cleared; risk and control tracking has its own reset.
        _prevSubProcess = null;
        _prevInput = null;
        _prevOutput = null;
    }

    /**
     * Reset the previous risk and control state elements.
     */
    protected void resetPreviousRiskControlState() {
        _prevRisk = null;
        _prevRiskId = ""; //$NON-NLS-1$
        _prevControlId = ""; //$NON-NLS-1$
    }

    protected void logError(final String message, final String className) {
        // The exception only carries the message into the log; it is never thrown.
        Exception e = new IllegalStateException(message);
        LoggingHelper.logError(e, className);
    }
}
