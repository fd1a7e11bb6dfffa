package com.db.fxplus.util;

import com.db.fxit.fxplusimpl.util.FxplusException;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A base class for exceptions that wrap a nested exception.
 *
 *
 */

public abstract class ExceptionWrapper
    extends FxplusException {

    /**
     * Serialisation identifier
     */

    private static final long serialVersionUID = 1L;

    /**
     * Nested exception details.
     */

    private String nested;

    /**
     * Stack trace from original exception.
     */

    private String nestedStackTrace;

    /**
     * Creates a new <code>ExceptionWrapper</code> instance.
     *
     *
     * @param code The error code.  May be null.
     */

    public ExceptionWrapper(final String code) {

        super(code);

    }

    /**
     * Creates a new <code>ExceptionWrapper</code> instance.
     *
     *
     * @param code The error code.  May be null.
     *
     *
     *
     * @param params Parameters used to generate a more detailed object.
     */

    public ExceptionWrapper(final String code, final String[] params) {

        super(code, params);

    }

    /**
     * Creates a new <code>ExceptionWrapper</code> instance.
     *
     *
     *
     * @param nested The original exception.
     */

    public ExceptionWrapper(final Throwable nested) {

        // params is always null here, and the two-argument form ignores it anyway.
        this(nested, null);

    }

    /**
     * Creates a new <code>ExceptionWrapper</code> instance.
     *
     *
     *
     * @param nested The original exception.
     *
     *
     * @param params Ignored.
     */

    public ExceptionWrapper(final Throwable nested, final String[] params) {

        // The error code is set to the empty string, not to the nested message. nested must not be
        // null here, or toString throws NullPointerException.
        super("");

        this.nested = nested.toString();

        // The nested trace is captured as text now, so printStackTrace can print it later without
        // keeping the Throwable itself.
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);

        nested.printStackTrace(writer);

        // Stored layout is the nested toString(), a tab, then the full printed trace.
        this.nestedStackTrace = new StringBuffer().append(nested.toString()).append("\t").append(stringWriter.getBuffer()).toString();

    }

    /**
     * Creates a new <code>ExceptionWrapper</code> instance.
     *
     *
     *
     * @param code The error code.  May be null.
     *
     *
     *
     * @param nested The original exception.  May be null.
     */

    public ExceptionWrapper(final String code, final Throwable nested) {

        this(code, nested, null);

    }

    /**
     * Creates a new <code>ExceptionWrapper</code> instance.
     *
     *
     *
     * @param code The error code.  May be null.
     *
     *
     *
     * @param nested The original exception.  May be null.
     *
     *
     * @param params Parameters used to generate a more detailed object.
     */

    public ExceptionWrapper(final String code, final Throwable nested, final String[] params) {

        super(code, params);

        // A null nested leaves both fields null, so getMessage, toString and printStackTrace fall
        // back to the parent's output.
        if (nested != null) {
            
            this.nested = nested.toString();

            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);

            nested.printStackTrace(writer);

            this.nestedStackTrace = new StringBuffer().append(nested.toString()).append("\t").append(stringWriter.getBuffer()).toString();
            
        }

    }

    /**
     * @see Exception#getMessage
     */

    public String getMessage() {

        if (this.nested == null) {

            return (super.getMessage());

        }

        // Example: parent message "X" with nested "java.io.IOException: y" gives "X\t\tnested
        // exception\t:\tjava.io.IOException: y".
        return (new StringBuffer().append(super.getMessage()).append("\t\tnested exception\t:\t").append(this.nested.toString()).toString());

    }

    /**
     * @see Exception#toString
     */

    public String toString() {

        if (this.nested == null) {

            return (super.toString());

        }

        return (new StringBuffer().append(super.toString()).append("\t\tnested exception\t:\t").append(this.nested.toString()).toString());

    }

    /**
     * @see Exception#printStackTrace
     */

    public void printStackTrace() {

        super.printStackTrace();

        if (this.nestedStackTrace != null) {

            // The nested trace follows the parent's trace on System.err.
            System.err.println(this.nestedStackTrace);

        }

    }

    /**
     * @see Exception#printStackTrace
     */

    public void printStackTrace(final PrintWriter writer) {

        super.printStackTrace(writer);

        if (this.nestedStackTrace != null) {

            // Written straight after the parent's trace with no trailing newline, and the writer
            // is not flushed here.
            writer.write(this.nestedStackTrace);

        }

    }

}
