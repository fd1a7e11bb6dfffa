/*
 * Stand-in for the desktop host's application close callbacks: before the application closes the
 * desktop shows each listener's question (or message) to the user and hands back the choice.
 */
package com.db.abrc.windowmanager.client;

public interface ApplicationCloseListener {

    /**
     * @return true when the user must choose one of getOptions(); false to only show the message
     */
    boolean isOption();

    String getTitle();

    String getMessage();

    String[] getOptions();

    /**
     * @param selectedOption the index in getOptions() of the user's choice
     */
    boolean processOption(int selectedOption);
}
