/*
 * Collects the outcome of migrating one project and renders it as two plain-text reports. Each
 * resource report is filed either as migrated, in an insertion-ordered list, or as skipped, in a
 * map from report to reason. Project-wide errors and warnings sit in two separate string lists.
 * getSummary totals counts across all of these, then lists each migrated resource's one-line
 * summary and each skipped resource with its reason and warnings. getErrorsAndWarningsReport lists
 * the general messages, then the per-resource messages of migrated resources only.
 */
package com.talnoro.migration.tester.v4.reporting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectMigrationReport {
    
    /**
     * Falls back to a bare newline when the property is unset; every report line ends with this
     * value.
     */
    private static final String NEW_LINE_CHAR = System.getProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
    
    private final String m_projectPath;
    
    private final String m_newProjectPath;

    /**
     * Keys are report objects, and ResourceMigrationReport does not override equals or hashCode,
     * so keys match by identity. Adding the same report again replaces its reason, and the skipped
     * section prints in HashMap order rather than insertion order.
     */
    private final Map<ResourceMigrationReport, String> m_unmigratedResourceReports = new HashMap<ResourceMigrationReport, String>();

    /**
     * Migrated reports kept in the order they were added, which is the order both reports print
     * them in.
     */
    private final List<ResourceMigrationReport> m_resourceMigrationReports = new ArrayList<ResourceMigrationReport>();

    private final List<String> m_errors = new ArrayList<String>();

    private final List<String> m_warnings = new ArrayList<String>();

    public ProjectMigrationReport(String sourceProjectPath, String targetProjectPath) {
        
        m_projectPath = sourceProjectPath;
        m_newProjectPath = targetProjectPath;
    }

    public void addResourceMigrationReport(ResourceMigrationReport summary) {
        m_resourceMigrationReports.add(summary);
    }
    
    /**
     * Searches migrated reports first, then skipped ones, and returns the first whose source file
     * equals the argument, or null if none does; sourceResource must not be null, since equals is
     * called on it.
     */
    public ResourceMigrationReport getResourceMigrationReport(File sourceResource) {
        return getReportForResource(sourceResource);
    }
    
    public void addUnmigratedResourceReport(ResourceMigrationReport report, String reason) {
        m_unmigratedResourceReports.put(report, reason);
    }
    
    /**
     * Runs the same lookup as getResourceMigrationReport, so it can also return the report of a
     * migrated resource, not only a skipped one.
     */
    public ResourceMigrationReport getUnmigratedResourceReport(File sourceResource) {
        return getReportForResource(sourceResource);
    }

    public String getSummary() {

        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder("MIGRATION SUMMARY").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
        sb.append(new StringBuilder("Source Project : ").append(m_projectPath) //$NON-NLS-1$
                .append(NEW_LINE_CHAR).toString());
        sb.append(new StringBuilder("Target Directory: ").append(m_newProjectPath) //$NON-NLS-1$
                .append(NEW_LINE_CHAR).toString());
        sb.append(new StringBuilder("Completed with ").append(m_warnings.size()) //$NON-NLS-1$
                .append(" general warnings and ").append(m_errors.size()) //$NON-NLS-1$
                .append(" general errors.").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
        // Only migrated resources feed these totals, and warnings on skipped reports are left out.
        // Example: two migrated resources with 1 and 3 warnings and no errors give "2 resources
        // migrated with 4 warnings and 0 errors".
        sb.append(new StringBuilder().append(m_resourceMigrationReports.size())
                .append(" resources migrated with ") //$NON-NLS-1$
                .append(getTotalMigrationWarnings()).append(" warnings and ") //$NON-NLS-1$
                .append(getTotalMigrationErrors()).append(" errors").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
        sb.append(new StringBuilder().append(m_unmigratedResourceReports.size())
                .append(" resources skipped.").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
        
        sb.append(NEW_LINE_CHAR);

        sb.append(new StringBuilder("MIGRATED RESOURCE SUMMARIES").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
        for(ResourceMigrationReport report : m_resourceMigrationReports) {
        	sb.append(new StringBuilder().append(report.reportSummary()).append(NEW_LINE_CHAR).toString());
        }
        sb.append(NEW_LINE_CHAR);
        
        sb.append(new StringBuilder("SKIPPED RESOURCES").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
        // Each skipped resource gets a line with its absolute path and reason, then its warnings
        // indented with " - ", then a blank line; its errors are not printed in this section.
        for(Map.Entry<ResourceMigrationReport, String> reportEntry : m_unmigratedResourceReports.entrySet()) {
            ResourceMigrationReport report = reportEntry.getKey();
            String reason = reportEntry.getValue();
            sb.append(new StringBuilder("Resource : ") //$NON-NLS-1$
                .append(report.getSourceResource().getAbsolutePath())
                .append(" - Reason : ") //$NON-NLS-1$
                .append(reason)
                .append(NEW_LINE_CHAR).toString());
            for(String warning : report.getWarnings()) {
                sb.append(new StringBuilder(" - ") //$NON-NLS-1$
                    .append(warning).append(NEW_LINE_CHAR).toString());
            }
            sb.append(NEW_LINE_CHAR);
        }



        return sb.toString();
    }

    public String getErrorsAndWarningsReport() {
        StringBuilder sb = new StringBuilder();

        sb.append(new StringBuilder("MIGRATION ERRORS AND WARNINGS").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
        
        // The general sections appear only when they have entries, and each is preceded by a blank
        // line.
        if(!m_warnings.isEmpty()) {
            sb.append(NEW_LINE_CHAR);
            sb.append("General Warnings"); //$NON-NLS-1$
            sb.append(NEW_LINE_CHAR);
            for(String warning: m_warnings) {
                sb.append(new StringBuilder(" - ").append(warning) //$NON-NLS-1$
                        .append(NEW_LINE_CHAR).toString());
            }
        }
        
        if(!m_errors.isEmpty()) {
            sb.append(NEW_LINE_CHAR);
            sb.append("General Errors"); //$NON-NLS-1$
            sb.append(NEW_LINE_CHAR);
            for(String error: m_errors) {
                sb.append(new StringBuilder(" - ").append(error) //$NON-NLS-1$
                        .append(NEW_LINE_CHAR).toString());
            }
        }
        
        // This heading is always written, even when no resource has messages, and despite its name
        // it also carries per-resource errors.
        sb.append(NEW_LINE_CHAR);
        sb.append("Resource Migration Warnings"); //$NON-NLS-1$
        sb.append(NEW_LINE_CHAR);
        for(ResourceMigrationReport report: m_resourceMigrationReports) {
            
            String path = report.getSourceResource().getAbsolutePath();
            List<String> warnings = report.getWarnings();
            List<String> errors = report.getErrors();
            
            // Resources with neither warnings nor errors are left out entirely; skipped resources
            // are never visited by this loop.
            if(warnings.isEmpty() && errors.isEmpty()) {
                continue;
            }
                        
            sb.append(new StringBuilder("Resource : ").append(path).append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
            if(!warnings.isEmpty()) {
                sb.append(new StringBuilder("Warnings").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
                for(String warning: warnings) {
                    sb.append(new StringBuilder(" - ").append(warning) //$NON-NLS-1$
                            .append(NEW_LINE_CHAR).toString());
                }
            }
            
            if(!errors.isEmpty()) {
                sb.append(new StringBuilder("Errors").append(NEW_LINE_CHAR).toString()); //$NON-NLS-1$
                for(String error : errors) {
                    sb.append(new StringBuilder(" - ").append(error) //$NON-NLS-1$
                            .append(NEW_LINE_CHAR).toString());
                }
            }
            sb.append(NEW_LINE_CHAR);
        }
        return sb.toString();
    }

    public void addError(String errorString) {
        m_errors.add(errorString);
    }
    
    public void addWarning(String warningString) {
        m_warnings.add(warningString);
    }
    
    /**
     * Returns the live list, not a copy, so a caller's changes alter what both reports count and
     * print.
     */
    public List<String> getErrors() {
        return m_errors;
    }

    public List<String> getWarnings() {
        return m_warnings;
    }
    
    private ResourceMigrationReport getReportForResource(File sourceResource) {
        
        for(ResourceMigrationReport reportInMigrated : m_resourceMigrationReports) {
            File file = reportInMigrated.getSourceResource();
            // File.equals compares path names, so the same file given once as a relative path and
            // once as an absolute path will not match.
            if(sourceResource.equals(file)) {
                return reportInMigrated;
            }
        }
        for(ResourceMigrationReport reportInUnmigrated : m_unmigratedResourceReports.keySet()) {
            File file = reportInUnmigrated.getSourceResource();
            if(sourceResource.equals(file)) {
                return reportInUnmigrated;
            }
        }
        return null;
    }

    /**
     * Sums warnings over migrated reports only; getSummary prints the result beside the migrated
     * count.
     */
    private int getTotalMigrationWarnings() {
        int total = 0;
        for(ResourceMigrationReport report : m_resourceMigrationReports) {
            total += report.getWarnings().size();
        }
        return total;
    }

    private int getTotalMigrationErrors() {
        int total = 0;
        for(ResourceMigrationReport report : m_resourceMigrationReports) {
            total += report.getErrors().size();
        }
        return total;
    }
    
}
