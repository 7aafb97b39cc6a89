package com.talnoro.migration.tester.v4.appmodelmanager.updates;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.appmodelmanager.ResourceToAdd;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.throwable.GHException;

import java.io.File;

/**
 * An update that promotes a 'Test.tsq' or 'Test Sequence.tsq' to a test sequence
 * if it is the only item in its directory and its Run Profile meets certain criteria.
 *
 */
public final class TestPromotionUpdate implements PreAdditionUpdate {
	private final MigrationContext m_ctx;

	/**
	 * @param ctx, the migration context.
	 */
	public TestPromotionUpdate(MigrationContext ctx) {
		m_ctx = ctx;
	}

	/**
	 * If the 'Test.tsq' is the only item in its directory and its run profile
	 * is of run type forever, once only or n times then it is promoted to a Test Sequence.
	 */
	@Override
	public void update(ResourceToAdd addition) {
		File testFile = new File(m_ctx.getSourceProjectDir(), addition.getDestination());
		if(shouldBePromoted(testFile)) {
			// The sequence replaces its folder, e.g. ".../Login/Test.tsq" becomes ".../Login.tsq".
			addition.setDestination(new File(addition.getDestination()).getParent() + ".tsq");
		}
	}

	private boolean shouldBePromoted(File testFile) {
		String name = testFile.getName();
		if (name.equals("Test Sequence.tsq") 
				|| name.equals("Test.tsq")) {

			// Promotion requires a Run Profile in the same folder whose test path resolves to this
			// very file.
			File runProfile = new File(testFile.getParent(), "Run Profile.trp");
			if(!runProfile.exists()) {
				return false;
			}

			try {
				Config rpConfig = MigrationUtils.getConfigFromFile(runProfile);
				Config resConfig = rpConfig.getChild("resourceConfig");
				Config propsConfig = resConfig.getChild("properties");
				String absoluteTargetPath = MigrationUtils.resolveTargetResource(runProfile.getPath(), propsConfig.getString("runSettingsTestPath"), m_ctx.getSourceProjectDir());
				if(!new File(absoluteTargetPath).equals(testFile)) {
					return false;
				}
				String runType = propsConfig.getString("runSettingsRunType");
				if(!runType.equals("Forever") && !runType.equals("Once Only") && !runType.equals("N Times")) {
					return false;
				}
			} catch (GHException e) {
				return false;
			}

			// Any other .trp or .tsq file in the folder blocks promotion. Other file types and
			// subfolders do not.
			for (File file : testFile.getParentFile().listFiles()) {
				if(file.getName().equals("Run Profile.trp") 
						|| file.getName().equals(testFile.getName())) {
					continue;
				}
				String ext = FileUtilities.getExtension(file);
				if(file.isFile() && (ext.equals("trp") || ext.equals("tsq"))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
