// Stand-in for the host program: the built-in raw byte array schema.
package com.talnoro.a3.a3core;

import com.talnoro.schema.SchemaType;

public class RawByteArraySchemaSource {

	public static final SchemaType SCHEMA_TYPE = new SchemaType("Bytes");
}
