// Stand-in for the host program: the built-in text schema.
package com.talnoro.a3.a3core;

import com.talnoro.schema.SchemaType;

public class TextSchemaSource {

	public static final SchemaType SCHEMA_TYPE = new SchemaType("Text");
}
