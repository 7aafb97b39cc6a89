/*
 * Tests message action migration from end to end. Each test writes a small source project with
 * five transports and a test file of message actions, runs the migration tool as an external
 * process through MigrationRun, then queries the migrated test resource with XPath and the error
 * report by substring. The first test makes and migrates its own project. The other three read
 * only the s_run and s_rules that migrateRules fills once before them, so they do not depend on
 * each other's order.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.talnoro.migration.tester.v4.migrators.transports.EMSTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.JMSQueueTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.TibcoAETransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.TibcoRVTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.WMISTransportMigrator;

/**
 * Message actions get their new types, migrated transport and schema ids, rewritten field
 * actions and paired partners; then the rules their message migrators rest on.
 */
public class MessageActionIT {

	/**
	 * AE and RV hold the v4 type strings of two transport migrators. They serve as transport
	 * template names and, through X_formatter, to build formatter names.
	 */
	private static final String AE = TibcoAETransportMigrator.V4_TYPE_STRING;
	private static final String RV = TibcoRVTransportMigrator.V4_TYPE_STRING;
	/**
	 * These are shared by the three rule tests and set once in migrateRules before any of them
	 * runs.
	 */
	private static MigrationRun s_run;
	private static Document s_rules;

	/** The formatter of a transport kind: its template name with the first word in title case. */
	private static String X_formatter(String template) {
		// The template must contain a space, because indexOf returns -1 otherwise and substring(1,
		// -1) throws. For "FOO BAR BAZ" this gives "Foo BAR BAZ": only the first word is
		// lowercased after its first character.
		int space = template.indexOf(' ');
		return template.charAt(0) + template.substring(1, space).toLowerCase() + template.substring(space);
	}

	/**
	 * The type is appended to the gui package, and the name serves as both the element id and the
	 * resourceConfig name. The attributes are inserted raw, so they must be single-quoted XML
	 * attribute text. The messages become the child content of resourceConfig.
	 */
	private static String X_action(String type, String name, String attributes, String messages) {
		return "<editableResource type='com.talnoro.ghTester.gui." + type + "' id='" + name + "'><resourceConfig name='" + name + "' "
				+ attributes + ">" + messages + "</resourceConfig></editableResource>";
	}

	/** A project with the transports Q1 (JMS queue), RV1, AE1, EMS1 and IS1, and the test Tests/Msg.tsq holding these actions. */
	private static MigrationRun X_project(String... actions) throws Exception {
		// The project file must be named Demo.ghp, because MigrationRun.migrate points the tool at
		// that name.
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("Tests/Msg.tsq", "<test><resourceConfig name='Msg'><testTree>" + String.join("", actions) + "</testTree></resourceConfig></test>");
		String[][] transports = { { "Q1", JMSQueueTransportMigrator.V4_TYPE_STRING }, { "RV1", RV }, { "AE1", AE }, { "EMS1", EMSTransportMigrator.V4_TYPE_STRING },
				{ "IS1", WMISTransportMigrator.V4_TYPE_STRING } };
		// Each transport is written as Transports/<name>.a3t, the path that message actions name
		// in their transport attribute. Only the template name differs between them.
		for (String[] t : transports) {
			run.file("Transports/" + t[0] + ".a3t", "<transport><resourceConfig transportTemplateName='" + t[1]
					+ "'><_c RepositoryType='local' RepositoryFile='repo/a.dat'/></resourceConfig></transport>");
		}
		return run;
	}

	private static Document X_xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
	}

	/** The value at that path below the action of that name (or in the whole file when no name is given). */
	private static String X_at(Document d, String action, String path) throws Exception {
		// With a name, the path is anchored at the editableResource whose resourceConfig has that
		// name, so the paths passed in start with / or //. With null, the path runs from the
		// document root, which lets count(...) see every action. evaluate returns a string, so a
		// count comes back as "2" and a missing node as "".
		String prefix = action == null ? "" : "//editableResource[resourceConfig/@name='" + action + "']";
		return XPathFactory.newInstance().newXPath().evaluate(prefix + path, d);
	}

	private static String X_id(MigrationRun run, String path) throws Exception {
		// Returns the id attribute of a migrated file's root element, the value that migrated
		// actions are expected to hold as their reference.
		return X_xml(run.output(path)).getDocumentElement().getAttribute("id");
	}

	@Test
	public void messageActionsGetNewTypesMigratedReferencesAndPartners() throws Exception {
		// The header sets a JMS TextMessage. The body field refers to Schemas/order.gsd and has
		// two groups: a type 2 group holding a Copy action, and a disabled type 1 group with
		// ignoreExtra='false'. The assertions below check each of these.
		String xmlBody = "<headerMessage name='header'><_c name='MessageType' value='javax.jms.TextMessage'/></headerMessage>"
				+ "<bodyMessage name='' meTy='xml.Element' sch='XML'><_c name='order' sch='Schemas/order.gsd'>"
				+ "<fieldActionGroup><fieldAction type='2'><fieldAction type='Copy' tN='ORDER'/></fieldAction>"
				+ "<fieldAction type='1' enabled='false'><fieldAction ignoreExtra='false'/></fieldAction></fieldActionGroup></_c></bodyMessage>";
		// Plain header and body with no fields, for actions whose message content is not under
		// test.
		String body = "<headerMessage name='header'/><bodyMessage name='body'/>";
		String q1 = "transport='Transports/Q1.a3t' formatter='JMS_Message'";
		// Rep1 takes its transport from Req1; AeRep has no return value field.
		MigrationRun run = X_project(X_action("PublishActionDefinition", "Pub1", q1, xmlBody),
				X_action("SubscribeActionDefinition", "Sub1", q1, xmlBody + "<subconfig MessageType='javax.jms.TextMessage'/>"),
				X_action("SendRequestActionDefinition", "Req1", q1, body),
				X_action("ReceiveReplyActionDefinition", "Rep1", "sendRequestName='Req1'", body),
				X_action("ReceiveRequestActionDefinition", "RR1", q1, body),
				X_action("SendReplyActionDefintion", "SR1", "replyTo='RR1'", "<replyHeaderMessage name='header'/><replyMessage name='body'/>"),
				X_action("PublishActionDefinition", "RvPub", "transport='Transports/RV1.a3t' formatter='" + X_formatter(RV) + "'", body),
				X_action("ReceiveRequestActionDefinition", "AeReq", "transport='Transports/AE1.a3t' formatter='" + X_formatter(AE) + "'", body),
				X_action("SendReplyActionDefintion", "AeRep", "replyTo='AeReq'",
						"<replyHeaderMessage name='header'/><replyMessage name='body' meTy='operationReply'><_c name='result'/></replyMessage>"),
				X_action("PublishActionDefinition", "Nope", "transport='Transports/Nope.a3t' formatter='JMS_Message'", body),
				X_action("PublishActionDefinition", "Morse", "transport='Transports/Q1.a3t' formatter='Morse'", body))
				.file("Schemas/order.gsd", "<schemaSource><resourceConfig schemaSourceTemplateName='XSD'><schemaSourceConfig uri='order.xsd'/></resourceConfig></schemaSource>")
				.file("Schemas/order.xsd", "<schema/>");
		// The console output that migrate returns is ignored here; results come only from the
		// output files and reports.
		run.migrate();

		// The source test Tests/Msg.tsq is expected at Logical/Tests/Msg.test_resource.
		Document test = X_xml(run.output("Logical/Tests/Msg.test_resource"));
		// Each pair is an action name and its expected new type. AeReq, Nope and Morse are not
		// listed; Nope and Morse are checked through the fail action count and the error report
		// instead.
		String[][] types = { { "Pub1", "publish_action" }, { "Sub1", "subscribe_action" }, { "Req1", "send_request_action" },
				{ "Rep1", "receive_reply_action" }, { "RR1", "receive_request_action" }, { "SR1", "send_reply_action" },
				{ "RvPub", "publish_action" }, { "AeRep", "send_reply_action" } };
		for (String[] t : types) {
			// The action name is the assertion message, so a failure names the action.
			assertEquals(t[0], t[1], X_at(test, t[0], "/@type"));
		}
		// Rep1 has no transport attribute of its own, yet it is expected to carry Q1's new id,
		// reached through Req1.
		String q1Id = X_id(run, "Logical/Q1.infrastructure_component_resource");
		assertEquals(q1Id, X_at(test, "Pub1", "/resourceConfig/@transport"));
		assertEquals(q1Id, X_at(test, "Rep1", "/resourceConfig/@transport"));
		assertEquals(X_id(run, "Logical/RV1.infrastructure_component_resource"), X_at(test, "RvPub", "/resourceConfig/@transport"));
		assertEquals(X_id(run, "Logical/order.xsd_schema"), X_at(test, "Pub1", "//_c[@name='order']/@sch"));
		// The Copy action inside the type 2 group is expected to come out as a dataAction element
		// instead of a nested fieldAction.
		assertEquals("ORDER", X_at(test, "Sub1", "//fieldAction[@type='2']/dataAction[@type='Copy']/@tN"));
		// The disabled type 1 group had ignoreExtra='false' in the source and is expected as
		// "true" after migration.
		assertEquals("true", X_at(test, "Sub1", "//fieldAction[@type='1']/fieldAction/@ignoreExtra"));
		// Request and reply partners are expected to be linked by the migrated id of the partner
		// action rather than by its name. The attribute names differ in case between the two
		// pairs.
		assertEquals(X_at(test, "Req1", "/@id"), X_at(test, "Rep1", "/resourceConfig/@sendRequestID"));
		assertEquals(X_at(test, "RR1", "/@id"), X_at(test, "SR1", "/resourceConfig/@receiverequestid"));
		// last() picks the final field of the reply message, which is expected to be the one named
		// result.
		assertEquals("result", X_at(test, "AeRep", "//replyMessage/_c[last()]/@name"));
		// Two fail actions are expected in the whole file, matching the two error lines checked
		// next.
		assertEquals("2", X_at(test, null, "count(//editableResource[@type='fail_action'])"));
		assertTrue(run.errors().contains("Message action used the transport 'Transports/Nope.a3t' which did not exist or was not migrated."));
		assertTrue(run.errors().contains("Migration of the message formatter 'Morse' is currently unsupported."));
	}

	/** One run for the rule tests below. */
	@BeforeClass
	public static void migrateRules() throws Exception {
		// The string ends with "formatter=" so that each action appends its own quoted formatter
		// name.
		String q1 = "transport='Transports/Q1.a3t' formatter=";
		String none = "<headerMessage name='header'/><bodyMessage name='body'/>";
		// Ten actions each exercise one rule. The rule tests below find their results by action
		// name in s_rules.
		s_run = X_project(
				X_action("PublishActionDefinition", "Bytes", q1 + "'JMS_Message'", "<headerMessage name='header'><_c name='MessageType' "
						+ "value='javax.jms.BytesMessage'/></headerMessage><bodyMessage name='body'><_c name='data'/></bodyMessage>"),
				X_action("SubscribeActionDefinition", "Raw", q1 + "'JMS_Message'", "<headerMessage name='header'><_c name='MessageType' "
						+ "value='javax.jms.RawBytesMessage'><fieldActionGroup><fieldAction type='1'><fieldAction exp='javax.jms.RawBytesMessage'/>"
						+ "</fieldAction></fieldActionGroup></_c></headerMessage><bodyMessage name='body'/><subconfig MessageType='javax.jms.RawBytesMessage'/>"),
				X_action("SubscribeActionDefinition", "Obj", q1 + "'JMS_Message'", none + "<subconfig MessageType='javax.jms.ObjectMessage'/>"),
				X_action("PublishActionDefinition", "XmlText", q1 + "'GH XML Text'", "<headerMessage name='header'/><bodyMessage name='body'><_c name='x'/></bodyMessage>"),
				X_action("PublishActionDefinition", "ByteArr", q1 + "'com.talnoro.a3.ByteArrayMessageFormatter'", none),
				X_action("PublishActionDefinition", "AeOnEms", "transport='Transports/EMS1.a3t' formatter='" + X_formatter(AE) + "'",
						"<headerMessage name='header'><_c name='subject'><fieldActionGroup><fieldAction type='0'><fieldAction type='0' exp='a.b'/>"
						+ "</fieldAction></fieldActionGroup></_c><_c name='rcvdTimestamp'><fieldActionGroup/></_c></headerMessage><bodyMessage name='body'/>"),
				X_action("PublishActionDefinition", "NoBody", q1 + "'JMS_Message'", "<headerMessage name='header'/>"),
				X_action("PublishActionDefinition", "Is", "transport='Transports/IS1.a3t' formatter='" + WMISTransportMigrator.V4_TYPE_STRING + "'", none),
				X_action("PublishActionDefinition", "Flip", q1 + "'JMS_Message'", "<headerMessage name='header'/><bodyMessage name='body'><_c name='x'>"
						+ "<fieldExpander fieldExpanderID='XML_EXPANDER'/><fieldActionGroup><fieldAction type='0' enabled='false'><fieldAction type='4'/></fieldAction>"
						+ "<fieldAction type='1'><fieldAction type='7'/></fieldAction></fieldActionGroup></_c></bodyMessage>"),
				X_action("SubscribeActionDefinition", "Stale", q1 + "'JMS_Message'", "<headerMessage name='header'/><bodyMessage name='body'><_c name='x'>"
						+ "<fieldActionGroup><fieldAction type='2'><fieldAction type='Copy' tN='T'/><fieldAction type='2'/></fieldAction></fieldActionGroup></_c></bodyMessage>"));
		// One external migration here serves all three rule tests, since each run starts a
		// separate process.
		s_run.migrate();
		s_rules = X_xml(s_run.output("Logical/Tests/Msg.test_resource"));
	}

	@Test
	public void jmsBytesMessagesAreWrappedRawBytesBecomeBytesAndObjectsFail() throws Exception {
		// A BytesMessage body is expected to gain a wrapper with the byte array node formatter,
		// which moves the original data field two levels down.
		assertEquals("byte_array_encoding_node_formatter", X_at(s_rules, "Bytes", "/resourceConfig/bodyMessage/_c/@nodeFormatter"));
		assertEquals("data", X_at(s_rules, "Bytes", "/resourceConfig/bodyMessage/_c/_c/_c/@name"));
		// RawBytesMessage is expected to become BytesMessage in all three places: the header
		// value, the expected value inside its field action, and the subscription's message type.
		assertEquals("javax.jms.BytesMessage", X_at(s_rules, "Raw", "//headerMessage/_c/@value"));
		assertEquals("javax.jms.BytesMessage", X_at(s_rules, "Raw", "//headerMessage//fieldAction/fieldAction/@exp"));
		assertEquals("javax.jms.BytesMessage", X_at(s_rules, "Raw", "//subconfig/@MessageType"));
		assertTrue(s_run.errors().contains("Migration of JMS Messages of type 'Object' are currently not supported by the migration tool."));
		// One fail action is expected in this run, with the ObjectMessage subscriber as the case
		// reported above.
		assertEquals("1", X_at(s_rules, null, "count(//editableResource[@type='fail_action'])"));
	}

	@Test
	public void formattersAreReplacedByTheirNewEquivalents() throws Exception {
		// 'GH XML Text' is expected to become 'GH Text', and its body field to move two levels
		// down, as with byte messages.
		assertEquals("GH Text", X_at(s_rules, "XmlText", "/resourceConfig/@formatter"));
		assertEquals("x", X_at(s_rules, "XmlText", "/resourceConfig/bodyMessage/_c/_c/_c/@name"));
		assertEquals("com.talnoro.a3.RawByteArrayMessageFormatter", X_at(s_rules, "ByteArr", "/resourceConfig/@formatter"));
		// An AE formatter on an EMS transport is expected to become EMS_JMS_Message. The expected
		// value of the subject field is expected to move to the JMSDestination header field.
		assertEquals("EMS_JMS_Message", X_at(s_rules, "AeOnEms", "/resourceConfig/@formatter"));
		assertEquals("a.b", X_at(s_rules, "AeOnEms", "//headerMessage//_c[@name='JMSDestination']//fieldAction/@exp"));
		assertEquals(WMISTransportMigrator.V4_TYPE_STRING, X_at(s_rules, "Is", "/resourceConfig/@formatter"));
		// NoBody has a header but no body message, and it must still migrate with its transport
		// reference.
		assertEquals(X_id(s_run, "Logical/Q1.infrastructure_component_resource"), X_at(s_rules, "NoBody", "/resourceConfig/@transport"));
	}

	@Test
	public void publisherXmlValidationsBecomeModifiersAndStaleStoresAreDropped() throws Exception {
		// In Flip, the disabled group holding a type 4 action is expected to come out enabled, and
		// the enabled group holding a type 7 action to come out disabled.
		assertEquals("true", X_at(s_rules, "Flip", "//fieldAction[fieldAction/@type='4']/@enabled"));
		assertEquals("false", X_at(s_rules, "Flip", "//fieldAction[fieldAction/@type='7']/@enabled"));
		// A missing node evaluates to "", so this expects no typed fieldAction under any type 2
		// group of Stale.
		assertEquals("", X_at(s_rules, "Stale", "//fieldAction[@type='2']/fieldAction/@type"));
	}
}
