/*
 * Reads the legalEntity and client elements once in configure and later answers every query from
 * the lists and maps filled there. Entity names keep their configuration order. A client mnemonic
 * with no client element falls back to all entities.
 */
package com.db.abfx.cash.server.service.legalentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Legal entities from the configuration, registered as "LegalEntityRepository":
 * <pre>
 *   &lt;legalEntity name="DBAG" tradeBusCode="DBAG" localSettlement="false" default="true"/&gt;
 *   &lt;client mnemonic="CL1" legalEntities="DBAG"/&gt;
 * </pre>
 * A client without a client element may use every legal entity.
 */
public class LegalEntityRepositoryImpl implements LegalEntityRepository, Configurable {

    /**
     * A name configured twice appears twice here, while the maps keep its last attributes.
     */
    private final List names = new ArrayList();
    private final Map tradeBusCodes = new HashMap();
    private final Map localSettlement = new HashMap();
    private final Map allowedByClient = new HashMap();
    /**
     * When several entities are flagged default, the last one wins; the value is null when none is
     * flagged.
     */
    private String defaultLegalEntity;

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] entities = configuration.getChildren("legalEntity");
        for (int i = 0; i < entities.length; i++) {
            // getAttribute without a default throws ConfigurationException when the attribute is
            // missing, which aborts configuration.
            String name = entities[i].getAttribute("name");
            names.add(name);
            tradeBusCodes.put(name, entities[i].getAttribute("tradeBusCode"));
            localSettlement.put(name, Boolean.valueOf(entities[i].getAttributeAsBoolean("localSettlement", false)));
            if (entities[i].getAttributeAsBoolean("default", false)) {
                defaultLegalEntity = name;
            }
        }
        Configuration[] clients = configuration.getChildren("client");
        for (int i = 0; i < clients.length; i++) {
            List allowed = new ArrayList();
            // Splits on commas and trims, so "DBAG, DBUK" gives {"DBAG", "DBUK"}; empty tokens are
            // skipped, and names are not checked against the configured entities.
            StringTokenizer tokenizer = new StringTokenizer(clients[i].getAttribute("legalEntities"), ",");
            while (tokenizer.hasMoreTokens()) {
                allowed.add(tokenizer.nextToken().trim());
            }
            // A mnemonic configured twice keeps its last list.
            allowedByClient.put(clients[i].getAttribute("mnemonic"), allowed.toArray(new String[allowed.size()]));
        }
    }

    public String[] getAvailableLegalEntities() {
        return (String[]) names.toArray(new String[names.size()]);
    }

    public String getDefaultLegalEntity() {
        return defaultLegalEntity;
    }

    public String[] getAllowedLegalEntities(final String clientMnemonic) {
        String[] allowed = (String[]) allowedByClient.get(clientMnemonic);
        // Returns the stored array itself; a null or unknown mnemonic gets a fresh array of all
        // entities.
        return allowed != null ? allowed : getAvailableLegalEntities();
    }

    /**
     * @return null for an unknown legal entity
     */
    public String getTradeBusCode(final String legalEntity) {
        return (String) tradeBusCodes.get(legalEntity);
    }

    public boolean isLocalSettlementRequired(final String legalEntity) {
        // Unknown entities give false.
        return Boolean.TRUE.equals(localSettlement.get(legalEntity));
    }
}
