// Stand-in for the RAVE diagram model's EntityDiagram (com.ibm.rave.openpages.model.entity), which can't be had here:
// an entity hierarchy under one root entity.
package com.ibm.rave.openpages.model.entity;

import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Entity;

import java.util.Map;

public class EntityDiagram extends Diagram {

	private Entity root;
	private int visibleLevels;

	public Entity getRoot() {
		return root;
	}

	public void setRoot(Entity root) {
		this.root = root;
	}

	public void setVisibleLevels(int visibleLevels) {
		this.visibleLevels = visibleLevels;
	}

	@Override
	protected void write(Map<String, Object> json) {
		super.write(json);
		json.put("visibleLevels", visibleLevels);
		json.put("root", root == null ? null : root.toJSON());
	}

	@Override
	protected void read(Map<String, Object> json) {
		super.read(json);
		visibleLevels = ((Number) json.get("visibleLevels")).intValue();
		root = (Entity) readElement(json.get("root"));
	}
}
