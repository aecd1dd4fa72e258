// Stand-in for the RAVE diagram model's ModelMerger (com.ibm.rave.openpages.model.merge), which can't be had here:
// brings a flow diagram freshly built from the report into the diagram that was saved before.
package com.ibm.rave.openpages.model.merge;

import com.ibm.rave.openpages.model.ContainerElement;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.flow.FlowDiagram;
import com.ibm.rave.openpages.model.flow.OPProcess;
import com.ibm.rave.openpages.model.states.PredefinedStates;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ModelMerger {

	private ModelMerger() {
	}

	/**
	 * The saved process takes the report's id, label and description. A saved child that the report
	 * has takes the report's label, description, state, properties and risks, and keeps the properties
	 * the report lacks; a child only the report has is added; a child the report lacks is marked deleted.
	 */
	public static void merge(FlowDiagram saved, FlowDiagram fromReport) {
		OPProcess process = saved.getProcess();
		OPProcess reportProcess = fromReport.getProcess();
		process.setID(reportProcess.getId());
		process.setLabel(reportProcess.getLabel());
		process.setDescription(reportProcess.getDescription());

		Map<String, Element> reportChildren = new LinkedHashMap<String, Element>();
		for (Element child : reportProcess.getAllCollections().get(ContainerElement.CHILDREN)) {
			reportChildren.put(child.getId(), child);
		}
		for (Element element : process.getAllCollections().get(ContainerElement.CHILDREN)) {
			ContainerElement child = (ContainerElement) element;
			ContainerElement reportChild = (ContainerElement) reportChildren.remove(child.getId());
			if (reportChild == null) {
				child.setState(PredefinedStates.DELETED);
				continue;
			}
			child.setLabel(reportChild.getLabel());
			child.setDescription(reportChild.getDescription());
			child.setState(reportChild.getState());
			child.getProperties().putAll(reportChild.getProperties());
			child.getRisks().clear();
			child.getRisks().addAll(reportChild.getRisks());
		}
		for (Element added : reportChildren.values()) {
			process.addChild(added);
		}
	}
}
