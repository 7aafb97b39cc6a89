/*
 * Run types a profile can name. fromString matches each type against its label case-insensitively
 * and returns null for null or unknown text.
 */
package com.talnoro.migration.tester.v4.migrators.runprofile;

enum RunType{
	RUN_ONCE("Once Only"),
	RUN_FOREVER("Forever"),
	RUN_N_TIMES("N Times"),
	RUN_ITERATIONS("Iterations");

	private final String m_text;

	private RunType(String text) {
		m_text = text;
	}

	public static RunType fromString(String s){
		if(s != null){
			for(RunType e : RunType.values()){
				if(s.equalsIgnoreCase(e.m_text)){
					return e;
				}
			}
		}
		return null;
	}
}
