package com.db.fxplus.util;

/**
 *
 * Allows for an operation to be suspended and resumed.
 *
 *
 */

public interface Suspendable {

    /**
     * Check whether this operation is suspended.
     *
     *
     * @return True if the operation is suspended, false otherwise.
     */

    public boolean isSuspended();

    /**
     * Suspend the underlying service or operation.
     *
     *
     * @exception Exception Thrown if the service is already suspended, or
     * another error occurred.
     */

    public void suspend()
        throws Exception;

    /**
     * Resume the underlying service or operation.
     *
     *
     * @exception Exception Thrown if the service isn't suspended, or another
     * error occurred.
     */

    public void resume()
        throws Exception;

}
