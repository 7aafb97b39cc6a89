/*
 * Records one source file's migration outcome: the paths of resources created from it, plus its
 * errors and warnings. Each of these is appended in call order to a list that the constructor
 * creates empty. reportSummary condenses them into a single line holding the absolute source path,
 * the created paths when there are any, and the error and warning counts.
 */
package com.talnoro.migration.tester.v4.reporting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceMigrationReport {
    
    private final File m_sourceResource;
    
    private final List<String> m_newResourcePaths;
    
    private final List<String> m_errors;
    
    private final List<String> m_warnings;
    
    public ResourceMigrationReport(File sourceResource) {
        m_newResourcePaths = new ArrayList<String>();
        m_errors = new ArrayList<String>();
        m_warnings = new ArrayList<String>();
        m_sourceResource = sourceResource;
    }
    
    public void resourceCreated(String newResourcePath) {
        m_newResourcePaths.add(newResourcePath);
    }
    
    public void addMigrationError(String errorString) {
        m_errors.add(errorString);
    }
    
    public void addMigrationWarning(String warningString) {
        m_warnings.add(warningString);
    }
    
    /**
     * Returns the live list, which ProjectMigrationReport reads for its totals and listings.
     */
    public List<String> getErrors() {
        return m_errors;
    }
    
    public List<String> getWarnings() {
        return m_warnings;
    }
    
    public File getSourceResource() {
        return m_sourceResource;
    }
    
    /**
     * Example: source /p/a.xml with created paths x and y, 1 error and 0 warnings gives "MIGRATED
     * RESOURCE : /p/a.xml; NEW RESOURCES : x, y ; ( 1 Errors, 0 Warnings )".
     */
    public String reportSummary() {
        StringBuilder sb = new StringBuilder();

        sb.append(new StringBuilder("MIGRATED RESOURCE : ").append(m_sourceResource.getAbsolutePath()).append("; ").toString()); //$NON-NLS-1$ //$NON-NLS-2$
        if(m_newResourcePaths.size() > 0) {
            sb.append(new StringBuilder("NEW RESOURCES : ").append(listToString(m_newResourcePaths)).append("; ").toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        sb.append(new StringBuilder("( ").append(m_errors.size()).append(" Errors, ").append(m_warnings.size()).append(" Warnings )").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return sb.toString();
    }
    
    /**
     * Joins the items with ", " and leaves a space after the last item, e.g. the list a, b gives
     * "a, b ".
     */
    private String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        
        for(String str : list) {
            sb.append(str);
            if (list.indexOf(str) != list.size() - 1) { // not last
                sb.append(","); //$NON-NLS-1$
            }
            sb.append(" "); //$NON-NLS-1$
        }
        return sb.toString();
    }
    
    
}
