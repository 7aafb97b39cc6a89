/*
 * Maps each resource kind to its file extension and splits the kinds into supported and
 * unsupported sets by declaration order. Lookup by extension ignores case and returns null for an
 * unknown extension.
 */
package com.talnoro.migration.tester.v4;

import java.util.EnumSet;

public enum TesterResourceType {

    PROJECT("ghp"), //$NON-NLS-1$
    
    ENVIRONMENT("ghe"), //$NON-NLS-1$
    
    TRANSPORT("a3t"), //$NON-NLS-1$
    
    TEST("tsq"), //$NON-NLS-1$
    
    RUN_PROFILE("trp"), //$NON-NLS-1$
    
    TEST_SUITE("gts"), //$NON-NLS-1$
    
    JAR("jar"), //$NON-NLS-1$
    
    CLASS("class"), //$NON-NLS-1$
    
    SCHEMA_SOURCE("gsd"), //$NON-NLS-1$
    
    XSD_SCHEMA_SOURCE("gsdXSD"), //$NON-NLS-1$
    
    WSDL_SCHEMA_SOURCE("gsdWSDL"), //$NON-NLS-1$
    
    DATABASE_CONNECTION("dbp"), //$NON-NLS-1$
    
    TEST_TEMPLATE("ttp"), //$NON-NLS-1$
    
    TEST_DATA_SET("tds"), //$NON-NLS-1$
    
    GH_MESSAGE("ghm"), //$NON-NLS-1$
    
    PERF_TEST("ptr"), //$NON-NLS-1$
    
    BT_STUB("stb"), //$NON-NLS-1$
    
    AD_HOC_SUBSCRIBER("ghs"), //$NON-NLS-1$
    
    AD_HOC_PUBLISHER("gtp"), //$NON-NLS-1$
    
    HISTORY_FILE("ghh"), //$NON-NLS-1$
    
    IDENTITY_STORE("gis"), //$NON-NLS-1$
    
    IPROCESS_CONNECTION("ipc"); //$NON-NLS-1$

    private final String m_extension;

    private TesterResourceType(String extension) {

        m_extension = extension;
    }

    public String getExtension() {

        return m_extension;
    }

    /**
     * Scans every constant in turn. For example, "GSDXSD" matches XSD_SCHEMA_SOURCE, while "txt"
     * or a null extension returns null.
     */
    public static TesterResourceType getFromExtension(final String extension) {

        for (TesterResourceType type : TesterResourceType.values()) {
            if (type.getExtension().equalsIgnoreCase(extension)) {
                return type;
            }
        }
        return null;
    }

    public static EnumSet<TesterResourceType> getSupportedSet() {

        // The range follows declaration order, so the supported kinds are the fourteen constants
        // from PROJECT through TEST_DATA_SET. Inserting or reordering constants changes both sets.
        return EnumSet.range(PROJECT, TEST_DATA_SET);
    }

    public static EnumSet<TesterResourceType> getUnsupportedSet() {

        // Holds the eight constants declared after TEST_DATA_SET. Each call builds a new set, so
        // callers may modify it.
        return EnumSet.complementOf(getSupportedSet());
    }
}
