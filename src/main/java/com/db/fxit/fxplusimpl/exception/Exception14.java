package com.db.fxit.fxplusimpl.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Exception14 extends Exception {

    private static final long serialVersionUID = 1L;
    private Throwable cause;
    private String stackTrace;

    public Exception14() {
    }

    public Exception14(String message) {
        super(message);
        this.cause = null;
    }

    public Exception14(String message, Throwable cause) {
        super(message, cause);
        this.cause = cause;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        super.printStackTrace(pw);
        stackTrace = sw.getBuffer().toString();
    }

    public Exception14(Throwable cause) {
        this("Exception14, nested exception is ", cause);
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
