/*
 * Schema sources of four templates and one without a uri are migrated, and each result is checked
 * for its file name and uri. A second test checks that a message naming a schema by its old
 * .gsdWSDL path is given the new schema's id.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Schema sources become schema resources named after their files, with their uri in the
 * project root form.
 */
public class SchemaSourceIT {

	/**
	 * A null uri leaves out schemaSourceConfig entirely, which makes the unconfigured case.
	 */
	private static String X_schema(String template, String uri) {
		return "<schemaSource type='x' id='s'><resourceConfig schemaSourceTemplateName='" + template + "' description='d'>"
				+ (uri == null ? "" : "<schemaSourceConfig uri='" + uri + "'/>") + "</resourceConfig></schemaSource>";
	}

	@Test
	public void schemaSourcesBecomeSchemaResourcesNamedAfterTheirFiles() throws Exception {
		// The schemas are expected under names taken from their uri files, such as
		// order.xsd_schema, not from the .gsd file. book.cpy has an absolute uri and is never
		// written.
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("Schemas/order.gsd", X_schema("XSD", "order.xsd")).file("Schemas/order.xsd", "<schema/>")
				.file("Schemas/svc.gsdWSDL", X_schema("WSDL", "sub/svc.wsdl")).file("Schemas/sub/svc.wsdl", "<definitions/>")
				.file("Schemas/book.gsd", X_schema("Copybook", "/abs/book.cpy"))
				.file("Schemas/note.gsd", X_schema("DTD", "note.dtd")).file("Schemas/note.dtd", "<!ELEMENT note (#PCDATA)>")
				.file("Schemas/broken.gsd", X_schema("XSD", null));
		run.migrate();

		// A relative uri is expected to be resolved against the schema source's folder and
		// prefixed with the project root variable under Logical.
		assertTrue(run.output("Logical/order.xsd_schema").contains("uri=\"%%SYSTEM_PROJECT_ROOT%%/Logical/Schemas/order.xsd\""));
		assertTrue(run.output("Logical/svc.wsdl_schema").contains("uri=\"%%SYSTEM_PROJECT_ROOT%%/Logical/Schemas/sub/svc.wsdl\""));
		// An absolute uri is expected unchanged.
		assertTrue(run.output("Logical/book.copybook_schema").contains("uri=\"/abs/book.cpy\""));
		assertTrue(run.output("Logical/note.dtd_schema").contains("uri=\"%%SYSTEM_PROJECT_ROOT%%/Logical/Schemas/note.dtd\""));
		assertTrue(run.errors().contains("Error, the schema source was either corrupt or has not been configured."));
	}

	@Test
	public void messagesFindSchemasOfPreviousFileExtensions() throws Exception {
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("Schemas/svc.gsdWSDL", X_schema("WSDL", "svc.wsdl"))
				.file("Transports/Q1.a3t", "<transport type='x' id='t'><resourceConfig transportTemplateName='JMS Queue'/></transport>")
				.file("Tests/Login.tsq", "<test type='x' id='t'><resourceConfig name='Login'><testTree>"
						+ "<editableResource type='com.talnoro.ghTester.gui.PublishActionDefinition' id='a'>"
						+ "<resourceConfig name='Pub1' transport='Transports/Q1.a3t' formatter='JMS_Message'>"
						+ "<headerMessage name='header'><_c name='MessageType' value='javax.jms.TextMessage'/></headerMessage>"
						+ "<bodyMessage name='body' meTy='xml.Element' sch='Schemas/svc.gsdWSDL'/></resourceConfig></editableResource>"
						+ "</testTree></resourceConfig></test>");
		run.migrate();

		// With (?s), the lazy .*? stops at the first id attribute and the whole text is replaced
		// by its value.
		String id = run.output("Logical/svc.wsdl_schema").replaceAll("(?s).*? id=\"([^\"]+)\".*", "$1");
		assertTrue(run.output("Logical/Tests/Login.test_resource").contains("sch=\"" + id + "\""));
		// This log phrase would show that the message's schema reference went unresolved.
		assertFalse(run.log().contains("schemas that were not migrated"));
	}
}
