// Stand-in for the RAVE diagram model's ContainerElement (com.ibm.rave.openpages.model), which can't be had here:
// an element that holds child elements and risks, each kind in its own numbered collection.
package com.ibm.rave.openpages.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class ContainerElement extends NamedElement {

	/** The key of the child elements' collection. */
	public static final int CHILDREN = 10001;

	/** The key of the risks' collection. */
	public static final int RISKS = 10002;

	private final Map<Integer, List<Element>> collections = new TreeMap<Integer, List<Element>>();

	protected ContainerElement(int typeCategory) {
		super(typeCategory);
		collections.put(CHILDREN, new ArrayList<Element>());
		collections.put(RISKS, new ArrayList<Element>());
	}

	public void addChild(Element child) {
		collections.get(CHILDREN).add(child);
	}

	public void addRisk(Risk risk) {
		collections.get(RISKS).add(risk);
	}

	/** The live list of risks. */
	public Collection<Element> getRisks() {
		return collections.get(RISKS);
	}

	/** The collections, ordered by key. */
	public Map<Integer, List<Element>> getAllCollections() {
		return collections;
	}

	@Override
	protected void write(Map<String, Object> json) {
		super.write(json);
		json.put("children", writeElements(collections.get(CHILDREN)));
		json.put("risks", writeElements(collections.get(RISKS)));
	}

	@Override
	protected void read(Map<String, Object> json) {
		super.read(json);
		collections.get(CHILDREN).addAll(readElements(json.get("children")));
		collections.get(RISKS).addAll(readElements(json.get("risks")));
	}
}
