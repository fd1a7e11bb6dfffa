/*
 * Holds an array of annotation transfer objects for interest API clients and formats it with
 * Stringifier for argument text.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class GetInterestApiClientsCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 9211957795908149390L;

    /**
     * Starts null and has no guard, so the getter returns null until the setter is called.
     */
    private AnnotationTO[] interestApiClients;

    public AnnotationTO[] getInterestApiClients() {
        return interestApiClients;
    }

    public void setInterestApiClients( AnnotationTO[] interestApiClients ) {
        this.interestApiClients = interestApiClients;
    }

    
    /**
     * Builds the text through a Stringifier bound to this object, adding the array under its field
     * name.
     */
    public String formatArguments() {
        Stringifier stringifier = new Stringifier( this ); 
        stringifier.add( "interestApiClients", interestApiClients );
        return stringifier.toString();
    }

}
