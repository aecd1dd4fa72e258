package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.NamedElement;

public enum ElementType
{
	Entity
	{
		NamedElement createElement(String elemId, String label, String status) {
			return ElementFactory.createEntity(elemId, label);
		}
	},

	Process
	{
		NamedElement createElement(String elemId, String label, String status) {
			return ElementFactory.createProcess(elemId, label);
		}
	},

	SubProcess
	{
		NamedElement createElement(String elemId, String label, String status) {
			return ElementFactory.createSubProcess(elemId, label);
		}
	},

	Input
	{
		NamedElement createElement(String elemId, String label, String status) {
			return ElementFactory.createInput(elemId, label);
		}
	},

	Output
	{
		NamedElement createElement(String elemId, String label, String status) {
			return ElementFactory.createOutput(elemId, label);
		}
	},

	Risk
	{
		NamedElement createElement(String elemId, String label, String status) {
			return ElementFactory.createRisk(elemId, label);
		}
	},

	Control
	{
		NamedElement createElement(String elemId, String label, String status) {
			return ElementFactory.createControl(elemId, label);
		}
	};

	abstract NamedElement createElement(String id, String label, String status);
}
