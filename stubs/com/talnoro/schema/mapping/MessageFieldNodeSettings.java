// Stand-in for the host program: settings for building message trees from schemas.
package com.talnoro.schema.mapping;

public interface MessageFieldNodeSettings {

	/** Whether optional schema fields get nodes too. */
	boolean isIncludeOptionalFields();
}
