/*
 * Stand-in for the desktop host's asynchronous action: execute() runs perform() on a worker
 * thread, then processResult() or, when perform() failed, processFailure(exception) on the Swing
 * event thread.
 */
package com.db.abrc.system;

import javax.swing.SwingUtilities;

public abstract class AbstractAsyncAction {

    public abstract void perform() throws Exception;

    public abstract void processResult();

    public abstract void processFailure(Exception exception);

    public void execute() {
        started();
        Thread worker = new Thread(new Runnable() {
            public void run() {
                Exception failure = null;
                try {
                    perform();
                } catch (Exception e) {
                    failure = e;
                } catch (Throwable t) {
                    failure = new Exception(t.toString(), t);
                }
                final Exception result = failure;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                        if (result == null) {
                            processResult();
                        } else {
                            processFailure(result);
                        }
                    }
                });
            }
        }, "AsyncAction");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Runs on the executing thread before perform().
     */
    protected void started() {
    }

    /**
     * Runs on the event thread after perform(), before the result is processed.
     */
    protected void finished() {
    }
}
