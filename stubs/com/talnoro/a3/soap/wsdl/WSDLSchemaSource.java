// Stand-in for the host program: the WSDL schema kind.
package com.talnoro.a3.soap.wsdl;

import com.talnoro.schema.SchemaType;

public class WSDLSchemaSource {

	public static final SchemaType WSDL_SCHEMA = new SchemaType("WSDL");
}
