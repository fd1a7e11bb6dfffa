/*
 * Request with no inputs. Its result, an array of annotation objects, is stored through
 * setAvailableParentsList and read back with the getter. The array is held by reference, not
 * copied.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class GetAvailableParentsCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    /**
     * Null until the setter runs.
     */
    private AnnotationTO[] availableParentsList;
    
    public AnnotationTO[] getAvailableParentsList() {
        return availableParentsList;
    }

    public void setAvailableParentsList(AnnotationTO[] availableParentsList) {
        this.availableParentsList = availableParentsList;
    }

    /**
     * There is nothing to log, so the text is empty.
     */
    public String formatArguments() {
        return "";
    }
}
