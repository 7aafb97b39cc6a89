// Stand-in for the host program: values of the XML field expander's settings.
package com.talnoro.a3.xml.fieldexpander;

public class XMLFieldExpander {

	public static final String XML_MULTI_LINE = "multiLine";
}
