/*
 * Gives callers one shared set of the six migrator factories through an eagerly built singleton.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

public final class MigratorFactoryProvider{
	/**
	 * Built during class initialisation, before any caller can reach getInstance, so getInstance
	 * never returns null.
	 */
	private final static MigratorFactoryProvider s_instance = new MigratorFactoryProvider();
	public static MigratorFactoryProvider getInstance(){
		return s_instance;
	}

	/**
	 * Creating each factory instance triggers that factory's static table setup, so obtaining the
	 * provider registers all six tables. The getters return the MigratorFactory interface, which
	 * leaves callers to cast the Migrator they get back.
	 */
	private final MigratorFactory m_resourceFactory = new ResourceMigratorFactory();
	private final MigratorFactory m_actionFactory = new ActionMigratorFactory();
	private final MigratorFactory m_transportFactory = new TransportMigratorFactory();
	private final MigratorFactory m_formatterFactory = new FormatterMigratorFactory();
	private final MigratorFactory m_schemaFactory = new SchemaSourceMigratorFactory();
	private final MigratorFactory m_msgFactory = new MessageMigratorFactory();

	public MigratorFactory getResourceMigratorFactory(){
		return m_resourceFactory;
	}

	public MigratorFactory getActionMigratorFactory(){
		return m_actionFactory;
	}

	public MigratorFactory getTransportMigratorFactory(){
		return m_transportFactory;
	}

	public MigratorFactory getFormatterMigratorFactory(){
		return m_formatterFactory;
	}

	public MigratorFactory getSchemaSourceMigratorFactory() {
		return m_schemaFactory;
	}

	public MigratorFactory getMessageMigratorFactory() {
		return m_msgFactory;
	}

}
