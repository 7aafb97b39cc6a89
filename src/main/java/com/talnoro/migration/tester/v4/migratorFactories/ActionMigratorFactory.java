/*
 * Picks the migrator for one test action by the action's fully qualified type name. A static table
 * is filled once when the class is initialised and maps each known name to a registered migrator.
 * getMigrator looks the name up and falls back to an UnsupportedActionMigrator when nothing
 * matches. It then returns whatever createMigrator() yields from the chosen migrator, not the
 * registered object itself. Several names share a migrator class, so one action type can be
 * migrated like another without writing a new migrator.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.actions.ActionGroupMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.ActionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.AssertTrueActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.DecisionActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.DecisionPathDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.ExecuteResourceActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.FailActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.FailurePathDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.FunctionActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.LoggingActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.PassActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.PassPathMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.RunCommandMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.SQLCommandMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.SQLQueryMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.SleepActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.SubscriberFailurePathDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.TestDataLookupMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.TestDataLookupPathMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.UnsupportedActionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.UserInteractionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.message.PublishActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.message.ReceiveReplyActionDefinitionMirgator;
import com.talnoro.migration.tester.v4.migrators.actions.message.ReceiveRequestActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.message.SendReplyActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.message.SendRequestActionDefinitionMigrator;
import com.talnoro.migration.tester.v4.migrators.actions.message.SubscriberActionDefinitionMigrator;

import java.util.HashMap;
import java.util.Map;

public class ActionMigratorFactory implements MigratorFactory {

	/**
	 * Keyed by exact, case-sensitive type name. The static block is the only code that writes to
	 * the table; getMigrator only reads it, so every call starts from the same registered objects
	 * for the life of the class.
	 */
	private static final Map<String, ActionMigrator> m_migrators = new HashMap<String, ActionMigrator>();

	static{
		// A key must match the stored type string character for character. A key that differs in
		// any character is never hit, and that action falls to the unsupported migrator.
		m_migrators.put("com.talnoro.ghTester.gui.SendRequestActionDefinition", new SendRequestActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.SubscribeActionDefinition", new SubscriberActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.ReceiveReplyActionDefinition", new ReceiveReplyActionDefinitionMirgator());
		m_migrators.put("com.talnoro.ghTester.gui.PublishActionDefinition", new PublishActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.ReceiveRequestActionDefinition", new ReceiveRequestActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.SendReplyActionDefintion", new SendReplyActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.ExecuteResourceDefinition", new ExecuteResourceActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.FunctionActionDefinition", new FunctionActionDefinitionMigrator());
		// FunctionActionDefinition and FunctionDefinition are both migrated by
		// FunctionActionDefinitionMigrator. Each key gets its own instance, so the two entries
		// share behaviour but not an object.
		m_migrators.put("com.talnoro.ghTester.gui.FunctionDefinition", new FunctionActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.PassActionDefinition", new PassActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.DecisionActionDefinition", new DecisionActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.DecisionPathDefinition", new DecisionPathDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.AssertTrueActionDefinition", new AssertTrueActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.SleepActionDefinition", new SleepActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.LoggingActionDefinition", new LoggingActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.FailActionDefinition", new FailActionDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.FailurePathDefinition", new FailurePathDefinitionMigrator());
		// "com.talnoro.ghTester.gui.MB" is migrated exactly like FailurePathDefinition. Removing this
		// key sends such actions to the unsupported fallback.
		m_migrators.put("com.talnoro.ghTester.gui.MB", new FailurePathDefinitionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.SubscriberFailurePathDefinition", new SubscriberFailurePathDefinitionMigrator());
		// Likewise, "com.talnoro.ghTester.gui.c" is migrated as a SubscriberFailurePathDefinition.
		m_migrators.put("com.talnoro.ghTester.gui.c", new SubscriberFailurePathDefinitionMigrator());

		m_migrators.put("com.talnoro.ghTester.gui.UserInteractionActionDefinition", new UserInteractionMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.TestDataLookupDefinition", new TestDataLookupMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.TestDataLookupPathDefinition", new TestDataLookupPathMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.PassPathDefinition", new PassPathMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.SQLQueryActionDefinition", new SQLQueryMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.SQLCommandActionDefinition", new SQLCommandMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.RunCommandActionDefinition", new RunCommandMigrator());
		m_migrators.put("com.talnoro.ghTester.gui.ActionGroupDefinition", new ActionGroupMigrator());
	}

	@Override
	public ActionMigrator getMigrator(String actionType){
		// A null actionType also ends up with m == null, since HashMap.get(null) finds nothing
		// when no null key was put. It therefore gets the unsupported migrator rather than an
		// exception.
		Migrator m = m_migrators.get(actionType);
		if (m == null){
			// Built fresh on each miss and never cached in the map, so unknown types leave the
			// table unchanged. For example, "com.talnoro.ghTester.gui.Unknown" reaches this line
			// every time it is asked for.
			m = new UnsupportedActionMigrator();
		}
		// The cast assumes createMigrator() of every registered migrator, and of
		// UnsupportedActionMigrator, yields an ActionMigrator. If one did not, the call would fail
		// here with ClassCastException rather than at the caller.
		return (ActionMigrator)m.createMigrator();
	}
}
