package com.talnoro.migration.tester.v4.utils;

import java.io.File;

/**
 * Encapsulates conversion of a provided path to the relative path of the App Model path to be migrated
 */

public class MigrationPathNormaliser {

	/**
	 * Base directory that every path is relativised against. It is never null.
	 */
	private final File m_baseFile;
	
	/**
	 * Create an instance of this utility, using the given baseFile as the
	 * path to which all attempted path normalisation will use as the point
	 * from which paths will be relativised e.g. if you want the calc_test
	 * in
	 * E:\bw518\include\cw\core\appmodel\functional_tests\examples\Calculators
	 * to be converted to something like
	 * functional_tests\examples\Calculators\Filter_Calcs\calc_test , provide
	 * "E:\bw518\include\cw\core\appmodel" to the constructor when creating your
	 * instance.
	 * @param basePath a path to base all normalisation on
	 */
	public MigrationPathNormaliser(final String basePath) {
		if(basePath == null) {
			throw new IllegalArgumentException("MigrationPathNormaliser base path cannot be null");
		} 
		// The path is only wrapped in a File. It is not checked for existence.
		m_baseFile = new File(basePath);
	}
	
	/**
	 * Create an instance of this utility, using the given baseFile as the
	 * path to which all attempted path normalisation will use as the point
	 * from which paths will be relativised e.g. if you want the calc_test
	 * in
	 * E:\bw518\include\cw\core\appmodel\functional_tests\examples\Calculators
	 * to be converted to something like
	 * functional_tests\examples\Calculators\Filter_Calcs\calc_test , provide
	 * "E:\bw518\include\cw\core\appmodel" to the constructor when creating your
	 * instance.
	 * @param baseFile a file to base all normalisation on
	 */
	public MigrationPathNormaliser(final File baseFile) {
		if (baseFile == null) {
			throw new IllegalArgumentException("MigrationPathNormaliser baseFile cannot be null");
		} 
		m_baseFile = baseFile;
	}
	
	/**
	 * Normalise the provided path to that of the default App Model
	 * @param path the path to normalise
	 * @return the relative path of the provided <code>path</code>
	 */
	public String normalisePath(final String path) { 
		return normalisePath( path, m_baseFile );
	}
	
	/**
	 * Normalise the provided path to that of the default App Model
	 * @param path the path to normalise
	 * @param baseDir the directory to relativise against
	 * @return the relative path of the provided <code>path</code>
	 */
	public static String normailsePath(final String path, File baseDir) { 
		if (baseDir == null) {
			throw new IllegalArgumentException("MigrationPathNormaliser baseFile cannot be null");
		} 
		return normalisePath( path, baseDir );
	}

	
	/**
	 * relativise the given provided <code>path</code>
	 * @param path the path to relativise
	 * @param baseFile the file to relativise against
	 * @return a relative path to the given <code>path</code>
	 */
	private static String normalisePath(final String path, final File baseFile) {
		// Null is rejected, but an empty path is passed on to relativize.
		if (path == null) {
			throw new IllegalArgumentException("MigrationPathNormaliser cannot normalise null path");
		}
		// The path is relativised against the base first, then converted to App Model form. With
		// base "E:\bw518\include\cw\core\appmodel", a test below it comes out like
		// "functional_tests\examples\Calculators\Filter_Calcs\calc_test".
		final String newPath = MigrationUtils.relativize(path, baseFile);
		return MigrationUtils.convertFilePathToAppModelPath ( newPath );		
	}
}
