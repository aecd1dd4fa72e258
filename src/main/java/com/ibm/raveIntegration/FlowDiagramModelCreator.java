/*
 * Builds a flow diagram from report rows. One process holds subprocesses, inputs and outputs as
 * children, risks sit under those children, and controls sit under risks. The constructor creates
 * a placeholder process and the diagram, and process rows later overwrite the process's ID, label,
 * description and URL. Each handler builds an element only when its ID differs from the previous
 * one of the same kind. addRisk and addControl attach to the latest element in the inherited _prev
 * fields, so rows must arrive grouped.
 */
package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.Control;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.Entity;
import com.ibm.rave.openpages.model.Risk;
import com.ibm.rave.openpages.model.flow.FlowDiagram;
import com.ibm.rave.openpages.model.flow.Input;
import com.ibm.rave.openpages.model.flow.OPProcess;
import com.ibm.rave.openpages.model.flow.Output;
import com.ibm.rave.openpages.model.flow.SubProcess;
import com.openpages.aurora.util.StringUtil;
import com.openpages.sdk.OpenpagesSession;

import java.util.HashMap;

@SuppressWarnings("restriction")
public class FlowDiagramModelCreator extends AbstractProcessDiagramModelCreator {
	public enum RowType {
		P, S, I, O
	};

	/**
	 * Column layout: Type is at 0. The object ID is at 1, with name, URL and tooltip at 2 to 4.
	 * Risk ID is at 5, with details and status at 6 to 9. Control ID is at 10, with details and
	 * status at 11 to 14.
	 */
	private static final String[] REQUIRED_COLUMN_NAMES = { "Type", "ID",
			"Name", "CrossTrack URL", "Tooltip", "Risk ID", "Risk Name",
			"Risk CrossTrack URL", "Risk Tooltip", "Risk Status","Control ID", "Control Name",
			"Control CrossTrack URL", "Control Tooltip", "Control Status" };

	private int _typeIdx = 0;
	private int _startMainObjectIdx = 1;
	private int _startNameIdx = 2;
	private int _startRiskIdx = 5;
	private int _startRiskStatusIdx = 9;
	private int _startControlIdx = 10;
	private int _startControlStatusIdx = 14;

	private FlowDiagram _flowDiagram = null;
	private OPProcess _process = null;

	/**
	 * Last number handed out. It is pre-incremented, so the first risk gets 1.
	 */
	private int riskCounter;
	private int controlCounter;
	private HashMap<String, Integer> riskIds;
	private HashMap<String, Integer> controlIds;
	private String CONTROL_LABEL_PREFIX = "C";
	private String RISK_LABEL_PREFIX = "R";

	/**
	 * IDs of the last subprocess, input and output built, compared against each new row to skip
	 * repeats.
	 */
	protected String _prevSubProcessId = "";
	protected String _prevInputId = "";
	protected String _prevOutputId = "";

	FlowDiagramModelCreator(OpenpagesSession session) {
		super(REQUIRED_COLUMN_NAMES, session);

		_process = ElementFactory.createProcess("Process Name", "Process Desc");

		riskCounter = 0;
		controlCounter = 0;
		riskIds = new HashMap<String, Integer>();
		controlIds = new HashMap<String, Integer>();

		// The diagram must exist before setProcess is called on it, so createDiagram runs first.
		createDiagram("", "");
		_flowDiagram.setProcess(_process);
	}

	public Diagram getResult() {
		return _flowDiagram;
	}

	protected void createDiagram(String title, String desc) {
		_flowDiagram = ElementFactory.createFlowDiagram(title, desc);
	}

	/**
	 * Every row shares the one process, whatever rowData holds.
	 */
	protected OPProcess getParentProcess(String[] rowData) {
		return _process;
	}

	public void verifyColumns() {
	}

	protected int getTypeIdx() {
		return _typeIdx;
	}

	protected int getParentIdIdx() {
		return -1;
	}

	protected int getMainObjectIdx() {
		return _startMainObjectIdx;
	}

	protected int getRiskIdx() {
		return _startRiskIdx;
	}

	protected int getRiskStatusIdx() {
		return _startRiskStatusIdx;
	}

	protected int getControlIdx() {
		return _startControlIdx;
	}

	protected int getControlStatusIdx() {
		return _startControlStatusIdx;
	}

	protected Entity handleEntityValues(String[] rowData) {
		// not implemented
		return null;
	}

	protected int getNameIdx() {
		return _startNameIdx;
	}

	protected Element handleSubProcessValues(String[] rowData) {
		String subProcessId = getColumnValue(getMainObjectIdx(), rowData);

		if (StringUtil.isEmpty(subProcessId)) {
			throw new IllegalStateException("Object ID cannot be blank.");
		}

		SubProcess child = null;
		// Consecutive rows with one subprocess ID return the existing element, so later risks keep
		// attaching to it. A new ID builds one, reading name, URL and tooltip from column 2 on.
		if (!_prevSubProcessId.equals(subProcessId)) {
			child = (SubProcess) createDiagramElement(subProcessId,
					ElementType.SubProcess, getMainObjectIdx() + 1, rowData);

			OPProcess parentElem = getParentProcess(rowData);

			// With no parent, the child is returned but not recorded, so the next row with this ID
			// builds it again.
			if (parentElem == null) {
				logError("Null parent process for subprocess with id: "
						+ subProcessId, "AbstractProcessDiagramModelCreator");
				return child;
			}

			parentElem.addChild(child);
			// The previous-element state is reset before the new child is stored. The risk and
			// control state is then reset, so risks on following rows start under this child.
			resetPreviousElements();
			_prevSubProcess = child;
			_prevSubProcessId = subProcessId;
			resetPreviousRiskControlState();
		}

		return _prevSubProcess;
	}

	protected Element handleInputValues(String[] rowData) {
		String inputId = getColumnValue(getMainObjectIdx(), rowData);

		if (StringUtil.isEmpty(inputId)) {
			throw new IllegalStateException("Object ID cannot be blank.");
		}

		Input input = null;
		// Same pattern as subprocesses: consecutive rows with one input ID share a single Input.
		if (!_prevInputId.equals(inputId)) {
			input = (Input) createDiagramElement(inputId, ElementType.Input,
					getMainObjectIdx() + 1, rowData);

			OPProcess parentElem = getParentProcess(rowData);

			if (parentElem == null) {
				logError("Null parent process for input with id: " + inputId,
						"AbstractProcessDiagramModelCreator");
				return input;
			}

			parentElem.addChild(input);
			resetPreviousElements();
			_prevInput = input;
			_prevInputId = inputId;
			resetPreviousRiskControlState();
		}

		return _prevInput;
	}

	protected Element handleOutputValues(String[] rowData) {
		String outputId = getColumnValue(getMainObjectIdx(), rowData);

		if (StringUtil.isEmpty(outputId)) {
			throw new IllegalStateException("Object ID cannot be blank.");
		}

		Output output = null;
		// Consecutive rows with one output ID share a single Output.
		if (!_prevOutputId.equals(outputId)) {
			output = (Output) createDiagramElement(outputId, ElementType.Output,
					getMainObjectIdx() + 1, rowData);

			OPProcess parentElem = getParentProcess(rowData);

			if (parentElem == null) {
				logError("Null parent process for output with id: " + outputId,
						"AbstractProcessDiagramModelCreator");
				return output;
			}

			parentElem.addChild(output);
			resetPreviousElements();
			_prevOutput = output;
			_prevOutputId = outputId;
			resetPreviousRiskControlState();
		}

		return _prevOutput;
	}

	protected Element handleProcessValues(String[] rowData) {
		String id = getColumnValue(getMainObjectIdx(), rowData);
		if (StringUtil.isEmpty(id)) {
			throw new IllegalStateException("Object ID cannot be blank.");
		}

		// The constructor already sets _process, so unless it is cleared elsewhere the placeholder
		// is updated in place.
		if (_process == null) {
			_process = (OPProcess) createDiagramElement(id, ElementType.Process,
					getNameIdx(), rowData);
		} else {
			updateProcess(id, getNameIdx(), rowData);
		}

		return _process;
	}

	protected void addRisk(Element parentElement, String[] rowData) {
		String riskId = getColumnValue(getRiskIdx(), rowData);

		if (StringUtil.isEmpty(riskId)) {
			return;
		}

		if (parentElement == null) {
			logError("Null parent element for risk with id: " + riskId,
					"AbstractProcessDiagramModelCreator");
			return;
		}

		String riskStatus = getColumnValue(getRiskStatusIdx(), rowData);
		// A new Risk is built only when the risk ID changes from the previous one.
		if (!_prevRiskId.equals(riskId)) {
			Risk newRisk = (Risk) createDiagramElement(riskId, ElementType.Risk,
					getRiskIdx() + 1, rowData);
			String riskSeqNo = "";
			if (riskIds.containsKey(riskId)) {
				riskSeqNo = String.valueOf(riskIds.get(riskId));
			} else {
				// The first sight of an ID takes the next counter value, so IDs A, B, A are
				// labelled R1, R2, R1.
				riskIds.put(riskId, ++riskCounter);
				riskSeqNo = String.valueOf(riskCounter);
			}

			newRisk.setIndexName(RISK_LABEL_PREFIX + riskSeqNo);

			processRiskControlStatus(newRisk, riskId, riskStatus,
					ElementType.Risk, parentElement, rowData);

			// Attaches to the first non-null of the latest subprocess, input or output. If all
			// three are null, the risk goes under no child.
			if (_prevSubProcess != null) {
				_prevSubProcess.addRisk(newRisk);
			} else if (_prevInput != null) {
				_prevInput.addRisk(newRisk);
			} else if (_prevOutput != null) {
				_prevOutput.addRisk(newRisk);
			}

			_prevRisk = newRisk;
			_prevRiskId = riskId;

			// Clearing this lets a control repeat under a new risk. Risk A with control X, then
			// risk B with X, puts an X under both.
			_prevControlId = "";
		}
	}

	protected void addControl(Element parentElement, String[] rowData) {
		String controlId = getColumnValue(getControlIdx(), rowData);

		if (StringUtil.isEmpty(controlId)) {
			return;
		}

		if (parentElement == null) {
			logError("Null parent element for control with id: " + controlId,
					"AbstractProcessDiagramModelCreator");
			return;
		}

		String controlStatus = getColumnValue(getControlStatusIdx(), rowData);

		// Checked only against the previous control ID, so consecutive rows repeating one control
		// add it once.
		if (!_prevControlId.equals(controlId)) {
			Control newControl = (Control) createDiagramElement(controlId,
					ElementType.Control, getControlIdx() + 1, rowData);
			String controlSeqNo = "";
			if (controlIds.containsKey(controlId)) {
				controlSeqNo = String.valueOf(controlIds.get(controlId));
			} else {
				controlIds.put(controlId, ++controlCounter);
				controlSeqNo = String.valueOf(controlCounter);
			}

			newControl.setIndexName(CONTROL_LABEL_PREFIX + controlSeqNo);

			processRiskControlStatus(newControl, controlId, controlStatus,
					ElementType.Control, parentElement, rowData);

			// Without a previous risk, the control is built and numbered but attached to nothing.
			if (_prevRisk != null)
				_prevRisk.addControl(newControl);

			_prevControlId = controlId;
		}
	}

	/**
	 * Reads name, URL and tooltip from three consecutive columns starting at nextIdx. From
	 * getNameIdx() these are columns 2, 3 and 4.
	 */
	private void updateProcess(String id, int nextIdx, String[] rowData) {
		String name = getColumnValue(nextIdx++, rowData);
		String url = getColumnValue(nextIdx++, rowData);
		String tooltip = getColumnValue(nextIdx++, rowData);

		_process.setID(id);
		_process.setLabel(name);
		_process.setDescription(tooltip);
		_process.setProperty("url", url, true);

		// The diagram's label and description change only for non-empty values, while the process
		// takes them even when empty.
		if (!StringUtil.isEmpty(name)) {
			_flowDiagram.setLabel(name);
		}
		if (!StringUtil.isEmpty(tooltip)) {
			_flowDiagram.setDescription(tooltip);
		}
	}
}
