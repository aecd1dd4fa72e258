/*
 * Turns report rows into one entity diagram of risks and controls. processRow checks each row,
 * creates the single root entity on the first valid row, and then calls addRisk and addControl for
 * that row in that order. Risks hang off the root entity. Each control hangs off the most recent
 * risk, which is carried between rows in the inherited _prevRisk and _prevRiskId, so rows must
 * arrive grouped by risk. Each distinct risk or control ID keeps one sequence number in riskIds or
 * controlIds, which becomes its index name, such as R1 or C3.
 */
package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.ContainerElement;
import com.ibm.rave.openpages.model.Control;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.Entity;
import com.ibm.rave.openpages.model.NamedElement;
import com.ibm.rave.openpages.model.Risk;
import com.ibm.rave.openpages.model.entity.EntityDiagram;
import com.openpages.aurora.util.StringUtil;
import com.openpages.sdk.OpenpagesSession;

import java.util.Collection;
import java.util.HashMap;

public class DetailSummaryModelCreator extends
		AbstractProcessDiagramModelCreator {

	/**
	 * Column layout: Type is at 0. Risk ID is at 1, with its name, URL, tooltip and status at 2 to
	 * 5. Control ID is at 6, with its name, URL, tooltip and status at 7 to 10. The index fields
	 * below must stay in step with this order.
	 */
	private static final String[] REQUIRED_COLUMN_NAMES = { "Type", "Risk ID",
			"Risk Name", "Risk CrossTrack URL", "Risk Tooltip", "Risk Status",
			"Control ID", "Control Name", "Control CrossTrack URL",
			"Control Toolip","Control Status" };

	private int _typeIdx = 0;
	private int _riskIdx = 1;
	private int _controlIdx = 6;
	private int _startRiskStatusIdx = 5;
	private int _startControlStatusIdx = 10;

	/**
	 * 'parentId' property name.
	 */
	public static final String PROP_PARENT_ID = "parentId";
	
	/**
	 * 'type' property name.
	 */
	public static final String PROP_TYPE = "type";

	/**
	 * 'type' property value for entity object.
	 */
	public static final String PROP_TYPE_ENTITY_VALUE = "e";
	
	public static final int MAX_LEVELS = 100;

	private EntityDiagram _entityDiagram = null;
	private Entity _theEntity = null;
	/**
	 * ID-to-element lookup that getParentEntity walks.
	 */
	private HashMap<String, ContainerElement> _elementsMap = new HashMap<String, ContainerElement>();

	/**
	 * Maps each risk ID to the number it got when first seen. Entries are only ever added, so
	 * size()+1 is always the next unused number.
	 */
	private HashMap<String,Integer> riskIds;
	private HashMap<String,Integer> controlIds;

	private String CONTROL_INDEXNAME_PREFIX = "C";
	private String RISK_INDEXNAME_PREFIX = "R";

	/**
	 * Constructor.
	 * 
	 * @param session
	 *            OpenpagesSession
	 */
	DetailSummaryModelCreator(OpenpagesSession session) {
		super(REQUIRED_COLUMN_NAMES, session);
		riskIds = new HashMap<String,Integer>();
		controlIds = new HashMap<String,Integer>();

		// The diagram exists from construction on, so getResult returns it even if no row is
		// processed. createDiagram does not use the title and description passed here.
		createDiagram("", "");
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.ITableRowProcessor#getResult()
	 */
	public Diagram getResult() {
		return _entityDiagram;
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#createDiagram(java.lang.String, java.lang.String)
	 */
	protected void createDiagram(String title, String desc) {
		_entityDiagram = ElementFactory.createEntityDiagram("Detail Summary Diagram", "Detail Summary Diagram");
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#verifyColumns()
	 */
	public void verifyColumns() {
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#getTypeIdx()
	 */
	@Override
	protected int getTypeIdx() {
		return _typeIdx;
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#addRisk(com.ibm.rave.openpages.model.Element, java.lang.String[])
	 */
	protected void addRisk(Element parentElement, String[] rowData) {
		String riskId = getColumnValue(getRiskIdx(), rowData);

		// A row without a risk ID adds no risk, but processRow still calls addControl for the same
		// row.
		if (StringUtil.isEmpty(riskId))
			return;

		if (parentElement == null) {
			logError(
					"Null parent element for risk with id: " + riskId,
					"AbstractProcessDiagramModelCreator");
			return;
		}

		String riskStatus = getColumnValue(getRiskStatusIdx(), rowData);
		
		// The aggregate ID only has its status processed against the parent, with no risk element.
		// _prevRisk is left unchanged, so a control on the same row attaches to the last real
		// risk.
		if(riskId.equals(AGGREGATE_ID)) {
			processRiskControlStatus(null, riskId, riskStatus,
				ElementType.Risk, parentElement, rowData);
		}
		else if (!_prevRiskId.equals(riskId)) {
			// A risk is built only when its ID differs from the previous one. Consecutive rows
			// with the same risk ID reuse that Risk, so their controls gather under it. Its name
			// is read from column 2, the one after the ID.
			Risk newRisk = (Risk) createDiagramElement(riskId,
					ElementType.Risk, getRiskIdx() + 1, rowData);

			processRiskControlStatus(newRisk, riskId, riskStatus,
					ElementType.Risk, parentElement, rowData);
			String riskSeqNo = "";
			// A repeated but non-consecutive ID builds a new Risk element yet reuses its number:
			// IDs A, B, A give R1, R2, R1.
			if(riskIds.containsKey(riskId)) {
				riskSeqNo = String.valueOf(riskIds.get(riskId));
			}
			else {
				int curRiskID = riskIds.size() + 1;
				riskIds.put(riskId, curRiskID);
				riskSeqNo = String.valueOf(curRiskID);
			}
			newRisk.setIndexName(RISK_INDEXNAME_PREFIX+riskSeqNo);
			
			// The parent must be an Entity or this cast throws ClassCastException. processRow
			// always passes the root entity.
			Entity entity = (Entity) parentElement;

			Collection<Element> risks = entity.getRisks();
			// If the collection is null, the risk is left unattached. The contains check stops the
			// same Risk from being added twice.
			if (risks != null && !risks.contains(newRisk))
				entity.addRisk(newRisk);

			// Kept for the consecutive-ID check above and for addControl, which runs next for this
			// row.
			_prevRisk = newRisk;
			_prevRiskId = riskId;
		}
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#addControl(com.ibm.rave.openpages.model.Element, java.lang.String[])
	 */
	protected void addControl(Element parentElement, String[] rowData) {
		String controlId = getColumnValue(getControlIdx(), rowData);

		if (StringUtil.isEmpty(controlId))
			return;

		if (parentElement == null) {
			logError(
					"Null parent element for control with id: " + controlId,
					"AbstractProcessDiagramModelCreator");
			return;
		}

		String controlStatus = getColumnValue(getControlStatusIdx(), rowData);
		
		// As with risks, the aggregate ID only has its status processed and creates no control.
		if(controlId.equals(AGGREGATE_ID)) {
			processRiskControlStatus(null, controlId, controlStatus,
				ElementType.Control, parentElement, rowData);
		}
		else {
			// Unlike addRisk, there is no check against a previous control ID. Every row with a
			// control ID builds a new Control, named from column 7.
			Control newControl = (Control) createDiagramElement(controlId,
					ElementType.Control, getControlIdx() + 1, rowData);

			processRiskControlStatus(newControl, controlId, controlStatus,
					ElementType.Control, parentElement, rowData);
			String controlSeqNo = "";
			// Numbered like risks: a control ID keeps the number from its first appearance, so
			// different IDs never share a C-number.
			if(controlIds.containsKey(controlId)) {
				controlSeqNo = String.valueOf(controlIds.get(controlId));
			}
			else {
				int curControlID = controlIds.size() + 1;
				controlIds.put(controlId, curControlID);
				controlSeqNo = String.valueOf(curControlID);
			}
			
			newControl.setIndexName(CONTROL_INDEXNAME_PREFIX+controlSeqNo);

			// Attaches under the latest risk, which may come from an earlier row. With no risk
			// seen yet, the control is logged and stays out of the diagram.
			if (_prevRisk != null)
				_prevRisk.addControl(newControl);
			else
				logError(
						"No parent risk for control with id: " + controlId,
						"HierarchyDiagramModelCreator");
		}
	}

	/**
	 * Climbs parent links from curId through _elementsMap. It stops at ROOT_ID, at a null or empty
	 * ID, at an unknown ID, or at an element whose type property equals the entity value. It
	 * returns null if the lookup fails or the first ID already stops the loop. If the walk reaches
	 * the root, it returns the last element visited, which need not be an entity.
	 */
	protected Element getParentEntity(String curId) {
		NamedElement theElem = null;

		while (!ROOT_ID.equals(curId)
				&& curId != null && !curId.isEmpty()) {
			theElem = _elementsMap.get(curId);
			if (theElem == null)
				break;

			String typeValue = theElem.getProperty(PROP_TYPE);
			if ((typeValue != null) && typeValue.equals(PROP_TYPE_ENTITY_VALUE)) {
				break;
			}

			curId = theElem.getProperty(PROP_PARENT_ID);
		}

		return theElem;
	}

	/**
	 * Process the row containing diagram data.
	 * 
	 * @param rowData
	 *            the row data
	 * @return true if OK; false if the row is null or has an invalid type.
	 */
	public boolean processRow(String[] rowData) {
		// Column names must be set first. getNumColumns comes from them and is the exact width
		// every row must have.
		if (getNumColumns() <= 0) {
			throw new IllegalStateException(
					"Must call SetColumnNames() once before processing rows.");
		}

		// A null row is reported and skipped, while a row of the wrong width or with a blank type
		// throws.
		if (rowData == null) {
			System.out.println("Empty data row.");
			return false;
		}

		if (rowData.length != getNumColumns()) {
			throw new IllegalArgumentException(
					"A data row must have exactly: " + getNumColumns()
							+ " columns.");
		}
		
		String rowTypeString = getColumnValue(getTypeIdx(),
				rowData);
		if (StringUtil.isEmpty(rowTypeString)) {
			throw new IllegalStateException("Row type cannot be blank.");
		}

		RowType rowType = null;

		// valueOf is case-sensitive and needs an exact constant name. An unknown type prints a
		// message and returns false before the diagram is touched.
		try {
			// Get the row type ID
			rowType = RowType.valueOf(rowTypeString);
		} catch (IllegalArgumentException e) {
			System.out.println("Invalid data row type: " + rowTypeString);

			return false;
		}
		
		// Created once on the first valid row and reused as the parent for every later row.
		if(_theEntity == null) {
			_theEntity = ElementFactory.createEntity("Detail Summary", "Detail Summary Description");
			_entityDiagram.setRoot(_theEntity);
		}

		// Risk comes before control because addControl attaches to _prevRisk, which addRisk has
		// just set from this row.
		addRisk(_theEntity, rowData);
		addControl(_theEntity, rowData);

		return true;
	}

	protected int getRiskIdx() {
		return _riskIdx;
	}

	/**
	 * Get the risk status idx.
	 * 
	 * @return int
	 */
	protected int getRiskStatusIdx() {
		return _startRiskStatusIdx;
	}

	/**
	 * Get the starting control idx.
	 * 
	 * @return int
	 */
	protected int getControlIdx() {
		return _controlIdx;
	}

	protected int getControlStatusIdx() {
		return _startControlStatusIdx;
	}

	/**
	 * Get the parent idx.
	 * 
	 * @return int
	 */
	protected int getParentIdIdx() {
		return 0;
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#getMainObjectIdx()
	 */
	protected int getMainObjectIdx() {
		return 0;
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#handleEntityValues(java.lang.String[])
	 */
	protected Element handleEntityValues(String[] colValues) {
		// These row kinds are not built by this creator, so the handlers return null.
		return null;
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#handleProcessValues(java.lang.String[])
	 */
	protected Element handleProcessValues(String[] colValues) {
		return null;
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#handleSubProcessValues(java.lang.String[])
	 */
	protected  Element handleSubProcessValues(String[] rowData)	{
		return null;
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#handleInputValues(java.lang.String[])
	 */
	protected  Element handleInputValues(String[] rowData)	{
		return null;
	}

	/** (non-Javadoc)
	 * @see com.ibm.raveIntegration.AbstractProcessDiagramModelCreator#handleOutputValues(java.lang.String[])
	 */
	protected  Element handleOutputValues(String[] rowData)	{
		return null;
	}
}
