/*
 * Mutable holder for an interface's input and output modes and tag name lists; it starts with NONE
 * modes and empty lists, which the setters replace.
 */
package com.talnoro.migration.tester.v4.configurationfile;

import com.talnoro.tags.user.InterfaceMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A model to store the properties parsed from the interface in a migration script.
 */
public class MigrationInterfaceProperties {
  private InterfaceMode m_inputMode;
  private InterfaceMode m_outputMode;
  private List<String> m_inputTagNames;
  private List<String> m_outputTagNames;

  public MigrationInterfaceProperties() {
    m_inputMode  = InterfaceMode.NONE;
    m_outputMode = InterfaceMode.NONE;
    m_inputTagNames = new ArrayList<String>();
    m_outputTagNames = new ArrayList<String>();
  }

  public InterfaceMode getInputMode() {
    return m_inputMode;
  }

  public void setInputMode(final InterfaceMode inputMode) {
    // Null is ignored rather than stored, so an unknown mode parsed from a script leaves NONE in
    // place.
    if (inputMode != null) {
      m_inputMode = inputMode;
    }
  }

  public InterfaceMode getOutputMode() {
    return m_outputMode;
  }

  public void setOutputMode(final InterfaceMode outputMode) {
    if (outputMode != null) {
      m_outputMode = outputMode;
    }
  }

  /**
   * Returns the stored list itself, not a copy; lists set by the script parser are fixed-size.
   */
  public List<String> getInputTagNames() {
    return m_inputTagNames;
  }

  /**
   * Unlike the mode setters, this rejects a null list; a given list is stored by reference.
   */
  public void setInputTagNames(final List<String> inputTagNames) {
    if (inputTagNames == null) {
      throw new IllegalArgumentException("Cannot set Input Tag List to null.");
    }

    m_inputTagNames = inputTagNames;
  }

  public List<String> getOutputTagNames() {
    return m_outputTagNames;
  }

  public void setOutputTagNames(final List<String> outputTagsNames) {
    if (outputTagsNames == null) {
      throw new IllegalArgumentException("Cannot set Output Tag List to null.");
    }
    m_outputTagNames = outputTagsNames;
  }

}
