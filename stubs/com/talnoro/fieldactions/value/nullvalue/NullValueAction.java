// Stand-in for the host program: sets a field to null.
package com.talnoro.fieldactions.value.nullvalue;

import com.talnoro.fieldactions.FieldAction;

public class NullValueAction extends FieldAction {

	public NullValueAction() {
		super(MODIFY, NULL_VALUE_ACTION);
	}
}
