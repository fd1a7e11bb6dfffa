/*
 * Stand-in for the desktop host's user message signal: asks the desktop to show an error message
 * (with the exception behind it, if any) to the user.
 */
package com.db.abrc.usermessage;

import com.db.abrc.bus.SwingThreadSignal;

public class ExceptionSignal extends SwingThreadSignal {

    private final String message;
    private final Throwable exception;

    public ExceptionSignal(String message, Throwable exception) {
        this.message = message;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    /**
     * @return the exception behind the message; null when there is none
     */
    public Throwable getException() {
        return exception;
    }
}
