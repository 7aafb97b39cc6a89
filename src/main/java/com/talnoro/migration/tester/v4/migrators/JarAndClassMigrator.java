package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.utils.EclipseUtils;
import com.talnoro.utils.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A migrator for Jar and Class files that may contain Custom Functions.
 * 
 */
public class JarAndClassMigrator extends Migrator {
	// This jar contains the Function class so that jars that do not contain code relating to a specific 
	// function can be loaded too. 
	public static final URL TESTER_FUNCTION_JAR = EclipseUtils.findURL("com.talnoro.migration.tester.v4", "FunctionClasses.jar");

	private File m_sourceFile;
	private MigrationContext m_context;
	private URLClassLoader m_loader;

	@Override
	public void migrate(MigrationAsset asset, MigrationContext ctx) {
		m_context = ctx;
		m_sourceFile = ctx.getSourceFile();
		// Jars and classes are always reported as unmigrated. The rest only finds function names
		// to warn about.
		getReporter().addUnmigratedResource(m_sourceFile,
				"Jar/Class are not migrated. IBM Rational Integration Tester function will require manual migration.");

		// Without a class loader nothing further is reported.
		if (!X_createClassLoader()) {
			return;
		}

		List<String> functionNames = new ArrayList<String>();
		// Collect the names of any functions so they can be reported.
		if (FileUtilities.getExtension(m_sourceFile).equals("jar")) {
			functionNames = X_getFunctionNamesFromJar();
		} else {
			String filename = FileUtilities.trimExtension(m_sourceFile.getName());
			try {
				Class<?> clazz = m_loader.loadClass(filename);
				if (X_isFunction(clazz)) {
					functionNames.add(X_getFunctionName(clazz));
				}
			} catch (Exception e) {
				getReporter().addResourceMigrationError(m_sourceFile,
						"Error loading class '" + m_context.getSourcePath() + "' : " + e.getMessage());
			} catch (NoClassDefFoundError err) {
				getReporter().addResourceMigrationError(m_sourceFile,
								"Error loading class '" + m_context.getSourcePath() + "' : " + err.getMessage());
			}
		}
		X_showFunctions(functionNames);
		try {
			m_loader.close();
		} catch (IOException ioe) {
			// Closing failures do not affect the reported functions
		}
	}

	/**
	 * Gets the a list of the names of the custom functions contained in the source jar.
	 * 
	 * @return List<String> - The names of the custom functions in the jar. If
	 *         there is a problem retrieving the names an empty list will be
	 *         returned.
	 */
	private List<String> X_getFunctionNamesFromJar() {
		List<String> names = new ArrayList<String>();
		JarFile jf = null;
		try {
			jf = new JarFile(m_sourceFile);
		} catch (IOException ioe) {
			getReporter().addResourceMigrationError(m_sourceFile,
					"Error inspecting jar file '" + m_context.getSourcePath() + "' : " + ioe.getMessage());
			return names;
		}
		List<Class<?>> functionClasses;
		try {
			// The jar is closed whether or not the scan throws.
			functionClasses = X_getFunctionClasses(jf.entries());
		} finally {
			try {
				jf.close();
			} catch (IOException ioe) {
				// Closing failures do not affect the collected classes
			}
		}
		// A class whose name cannot be read is reported and skipped, and the other names are kept.
		for (Class<?> functionClazz : functionClasses) {
			try {
				names.add(X_getFunctionName(functionClazz));
			} catch (Exception e) {
				getReporter().addResourceMigrationError(m_sourceFile,
						"Error loading the class '" + functionClazz.getName() + "' from " + m_sourceFile + " : " + e.getMessage());
			}
		}
		return names;
	}

	/**
	 * Gets a list of all of the function classes contained in a jar.
	 * 
	 * @param entries
	 *        - the entries of the jar file.
	 * @return
	 *        List<Class<?>> - the function classes contained in the jar file.
	 */
	private List<Class<?>> X_getFunctionClasses(Enumeration<JarEntry> entries) {
		List<Class<?>> ret = new ArrayList<Class<?>>();
		while (entries.hasMoreElements()) {
			JarEntry entry = entries.nextElement();
			String classPath = entry.getName();

			try {
				if (X_isClassFile(classPath)) {
					Class<?> clazz = m_loader.loadClass(X_getClassName(classPath));
					if (X_isFunction(clazz)) {
						ret.add(clazz);
					}
				}
			} catch (Throwable e) {
				getReporter().addResourceMigrationError(m_sourceFile,
						"Error loading the class '" + classPath + "' from the jar '" + m_context.getSourcePath() + "' " + e.getMessage());
			}
		}
		return ret;
	}

	/**
	 * Gets name of the GH Function contained in the provided Class.
	 * 
	 * @param clazz
	 *        - The class that we want to get the function name from.
	 * @return
	 *        String - The name of the function.
	 * @throws Exception
	 */
	private String X_getFunctionName(Class<?> clazz)  throws Exception {
		try {
			// register is invoked statically on the class. The function it registers is then read
			// back through the superclass's static getLastRegistered, so the superclass must
			// declare that method.
			Class<?> superclass = clazz.getSuperclass();
			Method registerMethod = clazz.getMethod("register");
			registerMethod.invoke(null);
			Method getLastRegisteredMethod = superclass.getMethod("getLastRegistered");
			Object function = getLastRegisteredMethod.invoke(null);
			Method getDisplayNameMethod = function.getClass().getMethod("getDisplayName");
			return (String) getDisplayNameMethod.invoke(function);
		} catch (Throwable e) {
			// Every failure, including reflection errors, is rethrown as a plain Exception naming
			// the class.
			throw new Exception("Error inspecting Function Class " + clazz.getSimpleName() + " : " + e.getMessage());
		}
	}
	
	private void X_showFunctions(List<String> functionNames){
		for(String name : functionNames){
			getReporter().addResourceMigrationWarning(m_sourceFile, "The class/jar contained the GH Function '" + name + "'. This function requires manual migration.");
		}
	}
	/**
	 * Get the the class for the v4 Custom Function class.
	 * 
	 * @return Class<?> - The function class.
	 */
	private Class<?> X_getV4FuncitonClass() {
		try {
			// Function is loaded through the same loader as the candidates, so isAssignableFrom
			// compares classes from one loader.
			return m_loader.loadClass("com.talnoro.ghTester.expressions.Function");	
		} catch (ClassNotFoundException e){
			getReporter().addResourceMigrationError(m_sourceFile, "Error, could not find com.talnoro.ghTester.expressions.Function. " +
					"Class or jar may contain GH Functions that need to be migrated.");		
			return null;
		}
	}
	
	/**
	 * Creates an instance variable m_loader which is a ClassLoader to be used
	 * for loading custom function classes. It includes the jar or class file we
	 * want to check and also FunctionClasses.jar (which contains the function
	 * class) so that classes which don't reference the function class can be
	 * loaded too in order to make sure they are not custom functions.
	 */
	private boolean X_createClassLoader() {
		try {
			URL functionLocation = m_sourceFile.toURI().toURL();
			
			// For a class file the loader root is its parent directory, since URLClassLoader takes
			// directories or jars as roots.
			if(X_isClassFile(m_sourceFile.getName())){
				functionLocation = m_sourceFile.getParentFile().toURI().toURL();
			}
			
			URL[] urls = new URL[2];
			urls[0] = functionLocation; 
			urls[1] = TESTER_FUNCTION_JAR;

			// A null parent means only these two URLs and the bootstrap classes are visible, not
			// the application's own classes.
			m_loader = new URLClassLoader(urls, null);
			return true;
		} catch (MalformedURLException mfe) {
			getReporter().addResourceMigrationError(m_sourceFile, "Error loading class or jar '" + m_context.getSourcePath() + "' : " + mfe.getMessage());
			return false;
		}
	}

	/**
	 * Checks to see if a file is a class file.
	 * 
	 * @param filename - The name of the file to check.
	 * @return true - If the file is a class file false otherwise.
	 */
	private boolean X_isClassFile(String filename) {
		return (filename.endsWith(".class"));
	}
	
	/**
	 * Checks to see if a class file is a custom function file.
	 * 
	 * @param clazz - The class to check.
	 * @return boolean - true if the class is a custom function otherwise returns false.
	 */
	private boolean X_isFunction(Class<?> clazz) {
		// Function is looked up on every call. If it is missing, an error is reported each time
		// and false is returned.
		Class<?> functionClass = X_getV4FuncitonClass();
		if(functionClass != null) {
			if(functionClass.isAssignableFrom(clazz)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets a full class name from the filename contained in a jar.
	 * 
	 * @param classPath - The name of the file to convert to a class name.
	 * @return String - The full class name. 
	 */
	private String X_getClassName(String classPath) {
		// For example, "a/b/Foo.class" becomes "a.b.Foo".
		String className = classPath.substring(0, classPath.length() - ".class".length());
		return className.replace('/', '.');
	}
	
	@Override
	public Migrator createMigrator() {
		return new JarAndClassMigrator();
	}
}
