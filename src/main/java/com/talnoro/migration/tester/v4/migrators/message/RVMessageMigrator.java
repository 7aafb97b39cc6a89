/*
 * Adds a subscriber-only step to the shared message migration. Unless a system property turns it
 * off, a subscriber subject that uses non-environment tags is copied into an equality filter on
 * the header's subject node. The subject itself is then cut back to a wildcard prefix. The filter
 * is always attached before the subject is rewritten, and the rewrite is skipped when no filter
 * could be attached.
 */
package com.talnoro.migration.tester.v4.migrators.message;

import com.talnoro.config.Config;
import com.talnoro.config.ConfigUtils;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.fieldactions.FieldActionGroup;
import com.talnoro.fieldactions.validate.equality.EqualityAction;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.MessageAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.tags.Tag;
import com.talnoro.tags.TagType;
import com.talnoro.tags.TagUtils;
import com.google.common.base.Predicate;

import java.util.Iterator;
import java.util.Set;

public class RVMessageMigrator extends MessageMigrator {

	@Override
	protected void migrateMessage(MessageAsset asset, MigrationContext ctx) throws MigrationException {
		super.migrateMessage(asset, ctx);

		// Boolean.valueOf gives true only for the text "true" in any case; an unset property gives
		// false, so substitution runs by default.
		boolean disableSubstition = Boolean.valueOf(System.getProperty("migration.rv.disableSubjectTagSubtitution"));
		if ( disableSubstition == false){
			if(asset.isPublisher()==false){
				X_replaceSubjectTagsWithFilter( asset );
			}
		}
	}

	
	/**
	 * A subscriber RV subject can be made dynamic through the use of non-environment tags.
	 * 
	 * To keep that behaviour, the original subject is added as a subject filter and the subject
	 * itself is cut off at the first segment that uses a non-environment tag and replaced with a wild card.
	 * 
	 * Example:
	 * - the subject "theMessage.A.%%BLAH%%"
	 * - will be migrated to "theMessage.A.>" with the filter "theMessage.A.%%BLAH%%"
	 * 
	 * @param mAsset
	 */
	private void X_replaceSubjectTagsWithFilter( MessageAsset mAsset ) {
		final Config subConfig = mAsset.getSubscriberConfig();
		if ( subConfig != null ){
			final String subject = subConfig.getString("subject");
			
			// The predicate keeps every tag whose type is not ENVIRONMENT, so the set holds only
			// the tag names that make the subject dynamic.
			Set<String> nonEnvironmentTags = TagUtils.extractTagNames(subject, mAsset.getTagDataStore(), new Predicate<Tag>(){
				@Override
				public boolean apply(Tag t) {
					if(TagType.ENVIRONMENT != t.getType()){
						return true;
					}
					return false;
				}
			});

			if (!nonEnvironmentTags.isEmpty()){
				// The wildcard is applied only when the filter was attached, so a header without a
				// subject node keeps its original subject.
				if (X_addSubjectFilter(subject, mAsset)){
					X_wildcardNonEnvironmentTags(nonEnvironmentTags, subject, mAsset);
				}
			}
		}
	}

	private void X_wildcardNonEnvironmentTags(Set<String> nonEnvironmentTags, final String subject, MessageAsset mAsset) {
		final StringBuilder sb = new StringBuilder(subject.length());
		
		for ( Iterator<String> itr = nonEnvironmentTags.iterator(); itr.hasNext(); ){
			// Each name is wrapped in \Q...\E so any regex metacharacters in a tag name match
			// literally; the names are joined with | into one alternation.
			sb.append("\\Q" + itr.next() + "\\E");
			if(itr.hasNext()) {
				sb.append("|");
			}
		}
		
		// This drops everything from the start of the first dot-separated segment holding %%tag%%
		// to the end. For example, "theMessage.A.%%BLAH%%" becomes "theMessage.A.", and a ">" is
		// then appended.
		final String subjectPrefix = subject.replaceFirst( "[^.]*%%(?:"+ sb.toString() +")%%.*", "");
		mAsset.getSubscriberConfig().set("subject", subjectPrefix + ">");		

	}

	private boolean X_addSubjectFilter(String subject, MessageAsset mAsset) {
		Config header = mAsset.getHeader();
		
		// This is the header's "_c" child whose name is "subject"; without it, false tells the
		// caller to leave the subject alone.
		Config subjectConfig = ConfigUtils.getChildWithNameAndValue(header, "_c", "name", "subject");
		if(subjectConfig == null) return false;
		
		Config oldFilter = subjectConfig.getChild("filterActionGroup");
		
		// An existing filter is replaced, not merged, and a warning records the new expression.
		if (oldFilter != null) {
			subjectConfig.removeChild(oldFilter);
			getReporter().addResourceMigrationWarning(mAsset.getFile(),
					"Warning, replacing RV subject filter with '" + subject + "'");
		}
		
		FieldActionGroup fag = new FieldActionGroup();
		EqualityAction filter = new EqualityAction();
		filter.setExpression(subject);
		
		fag.add(filter);
		SimpleXMLConfig fagConfig = new SimpleXMLConfig();
		// The group is saved under the name "filterActionGroup" so it takes the place of the
		// removed child.
		fag.saveState(fagConfig, "filterActionGroup");
		subjectConfig.addChild(fagConfig);
		
		return true;
	}

	@Override
	public Migrator createMigrator() {
		return new RVMessageMigrator();
	}
}
