// Stand-in for the RAVE diagram model's PredefinedStates (com.ibm.rave.openpages.model.states), which can't be had here:
// the states that the model knows; callers compare them with ==.
package com.ibm.rave.openpages.model.states;

import java.util.Arrays;
import java.util.List;

public final class PredefinedStates {

	public static final State UNKNOWN = new State("UNKNOWN", "Unknown");
	public static final State UNDETERMINED = new State("UNDETERMINED", "Not Determined");
	public static final State VERY_LOW = new State("VERY_LOW", "Very Low");
	public static final State LOW = new State("LOW", "Low");
	public static final State MEDIUM = new State("MEDIUM", "Medium");
	public static final State HIGH = new State("HIGH", "High");
	public static final State VERY_HIGH = new State("VERY_HIGH", "Very High");
	public static final State EFFECTIVE = new State("EFFECTIVE", "Effective");
	public static final State INEFFECTIVE = new State("INEFFECTIVE", "Ineffective");
	public static final State INACCESSIBLE = new State("INACCESSIBLE", "Inaccessible");
	public static final State DELETED = new State("DELETED", "Deleted");
	public static final State NO_STATE = new State("NO_STATE", "");

	/** Every predefined state, for reading a state back by its id. */
	public static final List<State> ALL = Arrays.asList(UNKNOWN, UNDETERMINED, VERY_LOW, LOW, MEDIUM, HIGH,
			VERY_HIGH, EFFECTIVE, INEFFECTIVE, INACCESSIBLE, DELETED, NO_STATE);

	private PredefinedStates() {
	}
}
