/*
 * Serializable summary of one client: its identifier, full name, enabled flag, relationship
 * manager and sales person id, each stored and returned as given with no checks. toString hands
 * every field by name to a Stringifier built on this instance.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class ClientAnnotationTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String clientId;
    private String fullName;
    /**
     * Defaults to false, so a new instance reads as disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    private String relationshipManager;
    private String salesPersonId;


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getRelationshipManager() {
        return relationshipManager;
    }

    public void setRelationshipManager(String relationshipManager) {
        this.relationshipManager = relationshipManager;
    }

    public String getSalesPersonId() {
        return salesPersonId;
    }

    public void setSalesPersonId(String salesPersonId) {
        this.salesPersonId = salesPersonId;
    }
    
    /**
    * @see Object#toString()
    */
   public String toString() {
       // Fields are added in declaration order, with enabled passed as a boolean rather than as
       // text; null strings are passed on as they are.
       Stringifier stringifier = new Stringifier(this);
       stringifier.add("clientId", clientId);
       stringifier.add("fullName", fullName);
       stringifier.add("enabled",  enabled);
       stringifier.add("relationshipManager",  relationshipManager);
       stringifier.add("salesPersonId",  salesPersonId);
       return stringifier.toString();
   }
}
