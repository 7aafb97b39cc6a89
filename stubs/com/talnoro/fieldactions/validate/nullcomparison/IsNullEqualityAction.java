// Stand-in for the host program: validates that a field is null.
package com.talnoro.fieldactions.validate.nullcomparison;

import com.talnoro.fieldactions.FieldAction;

public class IsNullEqualityAction extends FieldAction {

	public IsNullEqualityAction() {
		super(VALIDATE, IS_NULL_EQUALITY_ACTION);
	}
}
