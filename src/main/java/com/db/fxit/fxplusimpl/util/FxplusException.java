package com.db.fxit.fxplusimpl.util;

/**
 * Each <code>FxplusException</code> must have a so-called error ID which can be used to load the
 * respective error message.
 */
public class FxplusException extends Exception {

    private static final long serialVersionUID = 1L;

    private String errorId;
    private String[] parameters;
    private boolean isRecoverable;

    /**
     * Creates a new FxplusException based on the given error ID. The error ID will be used to obtain an error
     * message.
     * 
     * @param errorId
     *            The error ID to build up the exception.
     */
    public FxplusException(String errorId) {
        // No parameters (null), and the exception is not recoverable.
        this(errorId, null, false);
    }

    /**
     * Creates a new FxplusException based on the given error ID and user parameters. The parameters should contain
     * additional data to be built into the resulting error message.
     * 
     * @param errorId
     *            The error ID to build up the exception.
     * @param aParameters
     *            List of parameters which have to be put in the output message. The parameters are put in the output
     *            message as follows: <code>'value of element <i>i</i> is {<i>i</i>}'</code>
     */
    public FxplusException(String errorId, String[] aParameters) {
        this(errorId, aParameters, false);
    }

    public FxplusException(String errorId, String[] aParameters, boolean aRecoverable) {
        // The error id also becomes the Throwable message, so getMessage returns the id, not
        // resolved text.
        super(errorId);
        this.errorId = errorId;
        this.parameters = aParameters;
        this.isRecoverable = aRecoverable;
    }

    /**
     * @return Error ID.
     * @uml.property name="errorId"
     */
    public String getErrorId() {
        return this.errorId;
    }

    /**
     * @return Error parameters.
     * @uml.property name="parameters"
     */
    public String[] getErrorParameters() {
        // Returns the stored array itself, which may be null.
        return this.parameters;
    }

    /**
     * Returns true if the throwable indicates a recoverable error.
     * 
     * @return true if the throwable indicates a recoverable error.
     * @uml.property name="isRecoverable"
     */
    public boolean isRecoverable() {
        return this.isRecoverable;
    }

}
