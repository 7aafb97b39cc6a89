/*
 * A checked exception whose message carries a WARNING or ERROR severity; the one-argument
 * constructor defaults to ERROR, and a null level is rejected when the exception is built.
 */
package com.talnoro.migration.tester.v4;

public class MigrationException extends Exception {

    public enum LEVEL {
        WARNING,
        ERROR
    }
    private LEVEL m_level;

    public MigrationException(String msg) {
        this(LEVEL.ERROR, msg);
    }

    public MigrationException(LEVEL level, String msg) {
        super(msg);
        if (level == null) {
            throw new IllegalArgumentException("MigrationException level cannot be null");
        }
        m_level = level;
    }

	public LEVEL getLevel() {
		return m_level;
	}
}
