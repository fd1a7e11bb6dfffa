/*
 * Stand-in for the market-data system's client library: an editable copy of a sub ladder, as the
 * administration side works on it (the damping factor phi can be set).
 */
package com.db.reflex.messages.config.admin;

import com.db.reflex.messages.config.SubLadder;

public class AdminSubLadder extends SubLadder {

    public AdminSubLadder(SubLadder subLadder) {
        super(subLadder);
    }

    public void setPhi(double phi) {
        super.setPhi(phi);
    }
}
