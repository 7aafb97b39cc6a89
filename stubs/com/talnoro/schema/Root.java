// Stand-in for the host program: a root (message shape) of a schema; its sub fields are the message's fields.
package com.talnoro.schema;

import com.talnoro.type.NativeTypes;

public class Root extends Field {

	public Root(String name) {
		super(name, NativeTypes.MESSAGE, null, false);
	}
}
