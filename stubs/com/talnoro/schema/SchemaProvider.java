// Stand-in for the host program: looks schemas and their sources up by schema source id.
package com.talnoro.schema;

public interface SchemaProvider {

	Schema getSchema(String schemaSourceId);

	SchemaSource getSource(String schemaSourceId);
}
