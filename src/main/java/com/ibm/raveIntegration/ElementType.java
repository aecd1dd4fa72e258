/*
 * Maps each kind of diagram element to the ElementFactory call that builds it. Callers can then
 * create any element from one constant plus a label and a description. Each constant supplies its
 * own createElement body.
 */
package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.NamedElement;

public enum ElementType
{
	Entity
	{
		NamedElement createElement(String label, String description, String status) {
			return ElementFactory.createEntity(label, description);
		}
	},

	Process
	{
		NamedElement createElement(String label, String description, String status) {
			return ElementFactory.createProcess(label, description);
		}
	},

	SubProcess
	{
		NamedElement createElement(String label, String description, String status) {
			return ElementFactory.createSubProcess(label, description);
		}
	},

	Input
	{
		NamedElement createElement(String label, String description, String status) {
			return ElementFactory.createInput(label, description);
		}
	},

	Output
	{
		NamedElement createElement(String label, String description, String status) {
			return ElementFactory.createOutput(label, description);
		}
	},

	Risk
	{
		NamedElement createElement(String label, String description, String status) {
			return ElementFactory.createRisk(label, description);
		}
	},

	Control
	{
		NamedElement createElement(String label, String description, String status) {
			return ElementFactory.createControl(label, description);
		}
	};

	/**
	 * Every constant shown ignores status and passes only the label and description to the
	 * factory.
	 */
	abstract NamedElement createElement(String label, String description, String status);
}
