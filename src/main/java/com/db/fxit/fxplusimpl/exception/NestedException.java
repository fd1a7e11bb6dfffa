/*
 * Exception that keeps a cause and, when given one, saves its full stack trace as text at
 * construction, cause chain included. printStackTrace writes that saved text to standard error;
 * without a cause the text stays null and default printing is used.
 */
package com.db.fxit.fxplusimpl.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NestedException extends Exception {

    private static final long serialVersionUID = 1L;
    private Throwable cause;
    private String stackTrace;

    public NestedException() {
    }

    public NestedException(String message) {
        super(message);
        this.cause = null;
    }

    public NestedException(String message, Throwable cause) {
        super(message, cause);
        this.cause = cause;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Runs after super(message, cause), so the saved text already includes the cause section.
        super.printStackTrace(pw);
        stackTrace = sw.getBuffer().toString();
    }

    public NestedException(Throwable cause) {
        this("NestedException, nested exception is ", cause);
    }

    public Throwable getNestedException() {
        return cause;
    }

    public void printStackTrace() {
      if (stackTrace == null)
      	super.printStackTrace();
      else
      	System.err.println(stackTrace);
    }
}
