// Stand-in for the host program: ids of the XML schema kinds.
package com.talnoro.schema.spi.xml;

import com.talnoro.schema.SchemaType;

public class XMLSchemaSourceConstants {

	public static final SchemaType XSD_SCHEMA = new SchemaType("XSD");
	public static final SchemaType DTD_SCHEMA = new SchemaType("DTD");
	public static final SchemaType XML_SCHEMA_TYPE = new SchemaType("XML");
	public static final String DEPRECATED_XML_FIELD_SCHEMA_NAME = "XML Field Schema";
}
