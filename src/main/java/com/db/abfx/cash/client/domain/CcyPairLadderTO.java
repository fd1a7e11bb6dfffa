/*
 * Holds the ladder setting for one currency pair. The ladder is either a named ladder tied to a
 * specific pair, or the default ladder. The defaultLadder flag guards both pair accessors, so
 * callers must set the pair before turning the flag on. toString shows all three fields and also
 * feeds the exception messages.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class CcyPairLadderTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ccyPair;
    private boolean defaultLadder;
    private String ladderName;

    public CcyPairLadderTO() {
    }

    public String getCcyPair() {
        // Touching the pair of a default ladder counts as a programming error. The message embeds
        // toString, which reads the field directly and so does not re-enter this check.
        if (defaultLadder) {
            throw new IllegalStateException(
                    new StringBuffer()
                            .append("Illegal call to getCcyPair() when default == true; ")
                            .append(this)
                            .toString());
        }
        return ccyPair;
    }

    public void setCcyPair(String ccyPair) {
        if (defaultLadder) {
            throw new IllegalStateException(
                    new StringBuffer()
                            .append("Illegal call to setCcyPair(")
                            .append(ccyPair)
                            .append(") when default == true; ")
                            .append(this)
                            .toString());
        }

        this.ccyPair = ccyPair;
    }

    public boolean isDefaultLadder() {
        return defaultLadder;
    }

    /**
     * Turning the flag on does not clear ccyPair, so a pair set earlier stays in the field and
     * still shows in toString.
     */
    public void setDefaultLadder(boolean defaultLadder) {
        this.defaultLadder = defaultLadder;
    }

    public String getLadderName() {
        return ladderName;
    }

    public void setLadderName(String ladderName) {
        this.ladderName = ladderName;
    }

    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("ccyPair", this.ccyPair);
        stringifier.add("defaultLadder", this.defaultLadder);
        stringifier.add("ladderName", this.ladderName);
        return stringifier.toString();
    }

}
