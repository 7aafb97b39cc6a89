/*
 * Migrates projects with the environments Dev and Prod and checks that each transport and a
 * database connection become a physical resource plus a logical infrastructure component, with the
 * pair bound in both environments. Expected file names come from a table of template name, source
 * name and physical extension. Rows without an extension are checked on their own: the file
 * transport gets only a logical file, and an unknown type gets only a summary entry. A TibcoAE
 * transport whose repository holds AEJMS settings is expected to become an EMS destination
 * transport.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.talnoro.migration.tester.v4.migrators.transports.EMSTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.FileTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.HTTPTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.JMSQueueTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.MQTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.TibcoAETransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.TibcoRVTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.WMBrokerTransportMigrator;
import com.talnoro.migration.tester.v4.migrators.transports.WMISTransportMigrator;

/**
 * Transports and database connections become physical resources with logical
 * components, bound in every environment.
 */
public class TransportIT {

	/** A project with the environments Dev and Prod. */
	private static MigrationRun X_project() throws Exception {
		// The environment files are expected back as Custom/Environments/Dev and Prod
		// .environment_resource, which X_assertBound reads.
		return new MigrationRun()
				.file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("Environments/Dev.ghe", "<environment type='environment_resource' id='e1'><resourceConfig name='Dev'/></environment>")
				.file("Environments/Prod.ghe", "<environment type='environment_resource' id='e2'><resourceConfig name='Prod'/></environment>");
	}

	/**
	 * Returns the first id attribute's value in the output at path, failing the test with path as
	 * the message when there is none.
	 */
	private static String X_id(MigrationRun run, String path) throws Exception {
		Matcher m = Pattern.compile(" id=\"([^\"]+)\"").matcher(run.output(path));
		assertTrue(path, m.find());
		return m.group(1);
	}

	/** Asserts the physical and logical files exist and the pair is bound in both environments. */
	private static void X_assertBound(MigrationRun run, String physical, String logical) throws Exception {
		// The binding must list the logical id first, then the physical one, exactly in this form.
		String binding = "<binding logical=\"" + X_id(run, logical) + "\" physical=\"" + X_id(run, physical) + "\"/>";
		for (String env : new String[] { "Dev", "Prod" }) {
			assertTrue(env + " " + physical, run.output("Custom/Environments/" + env + ".environment_resource").contains(binding));
		}
	}

	@Test
	public void transportsBecomeBoundPhysicalAndLogicalResources() throws Exception {
		MigrationRun run = X_project();
		// Each row gives the template name from the migrator's V4_TYPE_STRING, the source name
		// under Transports, and the physical extension, or null when no physical file is checked.
		// AeRv and Rv both give tibcorv_transport.
		String[][] transports = { { HTTPTransportMigrator.V4_TYPE_STRING, "Http", "http_transport" },
				{ JMSQueueTransportMigrator.V4_TYPE_STRING, "JMS/Q1", "jms_queue_transport" },
				{ TibcoAETransportMigrator.V4_TYPE_STRING, "AeRv", "tibcorv_transport" },
				{ TibcoRVTransportMigrator.V4_TYPE_STRING, "Rv", "tibcorv_transport" },
				{ EMSTransportMigrator.V4_TYPE_STRING, "Ems", "ems_destination_transport" },
				{ MQTransportMigrator.V4_TYPE_STRING, "Mq", "mq_transport" },
				{ WMBrokerTransportMigrator.V4_TYPE_STRING, "Broker", "wmbroker_transport" },
				{ WMISTransportMigrator.V4_TYPE_STRING, "Is", "wmis_service_component" }, { FileTransportMigrator.V4_TYPE_STRING, "Files", null },
				{ "JMS Qeue", "Bad", null } };
		for (String[] t : transports) {
			// Every transport gets the same local repository settings and a description naming it,
			// which is looked for in the physical output.
			run.file("Transports/" + t[1] + ".a3t", "<transport type='x' id='" + t[1] + "'><resourceConfig transportTemplateName='"
					+ t[0] + "' description='d " + t[1] + "'><_c RepositoryType='local' RepositoryFile='repo/a.dat'/></resourceConfig></transport>");
		}
		// Same AE template as AeRv, but with an AEJMS element, which makes an EMS destination
		// transport expected instead.
		run.file("Transports/AeEms.a3t", "<transport type='x' id='AeEms'><resourceConfig transportTemplateName='" + TibcoAETransportMigrator.V4_TYPE_STRING
				+ "'><_c RepositoryType='local' RepositoryFile='repo/b.dat'><AEJMS url='tcp://h:7222'/></_c></resourceConfig></transport>");
		run.migrate();

		for (String[] t : transports) {
			if (t[2] != null) {
				// The physical file drops the subfolder (JMS/Q1 gives
				// Physical/Q1.jms_queue_transport), while the logical one turns the slash into an
				// underscore (Logical/JMS_Q1.infrastructure_component_resource).
				String name = t[1].replace("JMS/", "");
				String physical = "Physical/" + name + "." + t[2];
				assertTrue(run.output(physical), run.output(physical).contains("description=\"d " + t[1] + "\""));
				X_assertBound(run, physical, "Logical/" + t[1].replace('/', '_') + ".infrastructure_component_resource");
			}
		}
		X_assertBound(run, "Physical/AeEms.ems_destination_transport", "Logical/AeEms.infrastructure_component_resource");
		// The AEJMS settings are expected to appear as an icf attribute on the first _c element.
		assertTrue(run.output("Physical/AeEms.ems_destination_transport").contains("<_c icf="));
		// The file transport yields only a logical file_contents_transport, with no physical
		// counterpart.
		assertTrue(new File(run.target, "Logical/Files.file_contents_transport").isFile());
		assertFalse(new File(run.target, "Physical/Files.file_contents_transport").exists());
		// The unknown template name is reported in the summary with its path and reason.
		assertTrue(run.summary().contains("Transports/Bad.a3t - Reason : The transport type JMS Qeue is currently unsupported by the migration tool."));
	}

	@Test
	public void databaseConnectionBecomesABoundPhysicalConnectionAndLogicalComponent() throws Exception {
		// Only the name, url and user are given; url and user must reach the physical connection.
		MigrationRun run = X_project().file("DatabaseConnections/Db1.dbp", "<dbConnection type='database_connection_resource' id='d1'>"
				+ "<resourceConfig name='Db1' url='jdbc:h2:mem:x' user='sa'/></dbConnection>");
		run.migrate();

		assertTrue(run.output("Physical/Db1.database_connection_resource").contains("url=\"jdbc:h2:mem:x\" user=\"sa\""));
		X_assertBound(run, "Physical/Db1.database_connection_resource", "Logical/Db1.infrastructure_component_resource");
		// The log reports the logical component's path without its extension.
		assertTrue(run.log().contains("Created resource Logical/Db1"));
	}
}
