// Stand-in for the host program: ids of the inline byte array schema.
package com.talnoro.a3.bytes;

import com.talnoro.schema.SchemaType;

public class ByteArrayConstants {

	public static final SchemaType INLINE_SCHEMA_TYPE = new SchemaType("ByteArrayInline");
}
