/*
 * Migrates a project holding one database connection and six test data sets: one of each supported
 * type, one pointing at a missing connection and one of an unknown type. It then checks each
 * output file's settings and the error log. File locations are expected under
 * %%SYSTEM_PROJECT_ROOT%%/Logical/Data/, whether the source gives them relative to the data set's
 * folder (users.csv) or to the project (Data/book.xls). The database data set is expected to refer
 * to the connection's logical component by id.
 */
package com.talnoro.migration.tester.v4;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Test data sets become data sets of the new types, located in the new project, the
 * database one referring to the migrated connection.
 */
public class TestDataSetIT {

	/**
	 * Builds a data set element of a type under com.talnoro.ghTester, with settings as the
	 * attributes of its resourceConfig; every set has the id x, so ids play no part in the checks.
	 */
	private static String X_dataSet(String type, String settings) {
		return "<testDataSet type='com.talnoro.ghTester." + type + "' id='x'><resourceConfig " + settings + "/></testDataSet>";
	}

	@Test
	public void dataSetsBecomeDataSetsOfTheNewTypes() throws Exception {
		// Db1.dbp exists so that rows.tds can resolve it, while Nope.dbp does not; book.xls is
		// empty because only its path is checked.
		MigrationRun run = new MigrationRun().file("Demo.ghp", "<project name='Demo'><rootEnvironmentConfig/></project>")
				.file("DatabaseConnections/Db1.dbp", "<dbConnection type='database_connection_resource' id='d1'><resourceConfig name='Db1'/></dbConnection>")
				.file("Data/users.tds", X_dataSet("testData.SimpleDataSourceDefinition", "firstLineHeaders='true' location='users.csv'"))
				.file("Data/users.csv", "name\nann\n").file("Data/files/a.txt", "a")
				.file("Data/dir.tds", X_dataSet("actions.FileSystemTestDataDefinition", "dirPath='files'"))
				.file("Data/sheet.tds", X_dataSet("testData.ExcelDataSourceDefinition", "firstLineHeaders='false' location='Data/book.xls'"))
				.file("Data/book.xls", "")
				.file("Data/rows.tds", X_dataSet("actions.DBTestDataSetDefinition",
						"dbConnectionPoolPath='/DatabaseConnections/Db1.dbp' inputData='select 1' isQueryBased='true'"))
				.file("Data/lost.tds", X_dataSet("actions.DBTestDataSetDefinition", "dbConnectionPoolPath='DatabaseConnections/Nope.dbp'"))
				.file("Data/odd.tds", X_dataSet("testData.OddDataSourceDefinition", "name='odd'"));
		run.migrate();

		// Every file location is expected rebased onto this prefix.
		String root = "%%SYSTEM_PROJECT_ROOT%%/Logical/Data/";
		assertTrue(run.output("Logical/Data/users.simple_test_data").contains("hasColumnNamesLine=\"true\" location=\"" + root + "users.csv\""));
		assertTrue(run.output("Logical/Data/dir.file_system_test_data").contains("dirPath=\"" + root + "files\""));
		assertTrue(run.output("Logical/Data/sheet.excel_test_data").contains("hasColumnNamesLine=\"false\" location=\"" + root + "book.xls\""));
		// Keeps only the first id value: the reluctant .*? stops at the first " id=", and the
		// whole text is replaced by the captured group. Without a match the full text would
		// remain, and the reference check would fail.
		String db1 = run.output("Logical/Db1.infrastructure_component_resource").replaceAll("(?s).*? id=\"([^\"]+)\".*", "$1");
		String rows = run.output("Logical/Data/rows.db_test_data");
		// The leading slash in dbConnectionPoolPath still resolves, isQueryBased becomes
		// queryBased, and the query text is kept.
		assertTrue(rows, rows.contains("inputData=\"select 1\" queryBased=\"true\"") && rows.contains("<dbServerReference id=\"" + db1 + "\"/>"));
		// An unresolved connection still yields a data set; lost.tds gives no query, so inputData
		// is empty.
		assertTrue(run.output("Logical/Data/lost.db_test_data").contains("inputData=\"\""));
		String errors = run.errors();
		assertTrue(errors, errors.contains("Warning, the test data set referenced the database connection 'DatabaseConnections/Nope.dbp' which did not exist or was not migrated."));
		assertTrue(errors, errors.contains("The data set type 'com.talnoro.ghTester.testData.OddDataSourceDefinition' was unrecognised or is unsupported."));
	}
}
