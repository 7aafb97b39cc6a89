// Stand-in for the host program: what a message tree is built from (schema, root) and how.
package com.talnoro.schema.mapping;

import com.talnoro.schema.Root;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaProvider;

public class MappingParams {

	private final Schema m_schema;
	private final Root m_root;
	private boolean m_erase;
	private MessageFieldNodeSettings m_settings;

	public MappingParams(SchemaProvider provider, Schema schema, Root root) {
		m_schema = schema;
		m_root = root;
	}

	/** The node's existing children are dropped before the tree is built. */
	public MappingParams erase() {
		m_erase = true;
		return this;
	}

	public MappingParams settings(MessageFieldNodeSettings settings) {
		m_settings = settings;
		return this;
	}

	public Schema getSchema() {
		return m_schema;
	}

	public Root getRoot() {
		return m_root;
	}

	public boolean isErase() {
		return m_erase;
	}

	public boolean isIncludeOptionalFields() {
		return m_settings != null && m_settings.isIncludeOptionalFields();
	}
}
