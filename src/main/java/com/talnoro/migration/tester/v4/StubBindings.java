/*
 * Immutable holder that pairs a stub identifier with its inbound and outbound Bindings. All three
 * values are set once in the constructor and are only read back afterwards.
 */
package com.talnoro.migration.tester.v4;

import com.talnoro.ghTester.gui.Bindings;

/**
 * Struct to hold inbound and outbound bindings for a stub.
 * 
 * 
 */
public class StubBindings {

    private final Bindings m_inboundBindings;
    private final Bindings m_outboundBindings;
    private final String m_stubId;

    /**
     * No argument is checked, so any of them may be null.
     */
    public StubBindings(String stubId, Bindings inboundBindings, Bindings outboundBindings) {
        m_stubId = stubId;
        m_inboundBindings = inboundBindings;
        m_outboundBindings = outboundBindings;
    }

    public Bindings getInboundBindings() {
        return m_inboundBindings;
    }

    public Bindings getOutboundBindings() {
        return m_outboundBindings;
    }

    public String getStubId() {
        return m_stubId;
    }

}
