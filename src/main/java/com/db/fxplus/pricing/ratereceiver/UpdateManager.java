package com.db.fxplus.pricing.ratereceiver;

import com.db.fxplus.pricing.QuoteCustomizer;
import com.db.fxplus.util.Suspendable;
import com.db.tradingplus.common.system.Manageable;

/**
 * UpdateManager hands out the update threads for individual sources and
 * keeps the stream details they deliver updates to.
 */
public interface UpdateManager extends Manageable, Suspendable {

    /**
     * Fixed id; any code that compares against it must use this constant so the text stays in one
     * place.
     */
    public static final String UPDATE_MANAGER_TERMINATION_ID = "_UM_TERM";

    /**
     * One update thread is handed out per source name.
     */
    public UpdateThread getUpdateThread(String source);

    /**
     * @param ccyPair
     * @param name
     * @param streamID
     * @param customizer
     */
    public void addRFDSStreamDetails(final String ccyPair, final String name, final String streamID,
            final QuoteCustomizer customizer);

    /**
     * The shorter form, without the userNameRef, customizerName and ndf details of the overload
     * below.
     */
    public void addRFSStreamDetails(String ccyPair, String userID, String streamID, QuoteCustomizer refresher);

    public void addRFSStreamDetails(String ccyPair, String userID, String streamID, QuoteCustomizer refresher,
            String userNameRef, String customizerName, boolean ndf);

    /**
     * Affects every user of the named RFDS; spot selects spot over forward.
     */
    public void removeRFDSForAllUsers(String ccyPair, String name, boolean spot);

    /**
     * Limited to one user, where removeRFDSForAllUsers reaches all users of a name.
     */
    public void removeRFDSForUser(String userID, String ccyPair, boolean spot);

    /**
     * The request flag is passed through with the stream id for this removal.
     */
    public void removeRFSStreamDetails(String ccyPair, boolean request, String streamID);
}
