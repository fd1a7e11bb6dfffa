/*
 * Returns the list of spot spread group annotations as an `AnnotationTO` array that is empty until
 * set. `formatArguments` renders the array through `Stringifier`.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class GetSpotSpreadGroupListCommand extends AbstractServerCommand
{
    private static final long serialVersionUID = 1L;

    /**
     * Empty by default so formatting or iterating an unanswered command needs no null check.
     */
    private AnnotationTO[] spotSpreadGroupAnnotationTOs = new AnnotationTO[0];

    public GetSpotSpreadGroupListCommand()
    {
    }

    public AnnotationTO[] getSpotSpreadGroupAnnotationTOs()
    {
        return spotSpreadGroupAnnotationTOs;
    }

    public void setSpotSpreadGroupAnnotationTOs(
            AnnotationTO[] spotSpreadGroupAnnotationTOs)
    {
        this.spotSpreadGroupAnnotationTOs = spotSpreadGroupAnnotationTOs;
    }

    public String formatArguments()
    {
        return new StringBuffer().append("spotSpreadGroupAnnotationTOs: ")
                .append(Stringifier.toString(spotSpreadGroupAnnotationTOs)).toString();
    }
}
