// Stand-in for the host program: "-name value" command line options.
package com.talnoro.utils;

public class CommandLineArguments {

	private final String[] m_args;

	public CommandLineArguments(String[] args) {
		m_args = args == null ? new String[0] : args;
	}

	public String[] getCommandLineArguments() {
		return m_args;
	}

	public String getOption(String name) {
		for (int i = 0; i < m_args.length - 1; i++) {
			if (m_args[i].equals("-" + name)) {
				return m_args[i + 1];
			}
		}
		return null;
	}
}
