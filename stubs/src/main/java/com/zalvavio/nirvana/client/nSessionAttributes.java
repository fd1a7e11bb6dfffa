/*
 * Stand-in for the messaging realm client's session attributes: the realm URL(s) a session
 * connects to. A realm here is a message broker (see com.zalvavio.nirvana.server.Realm):
 * nsp://host:port becomes tcp://host:port, several comma separated realms are tried in order, and
 * vm://name names a realm inside this process.
 */
package com.zalvavio.nirvana.client;

public class nSessionAttributes {

    private final String realm;
    private final String brokerUrl;

    public nSessionAttributes(String realm) throws nBaseClientException {
        if (realm == null || realm.trim().length() == 0) {
            throw new nBaseClientException("No realm URL given", null);
        }
        this.realm = realm;
        if (realm.startsWith("vm://")) {
            brokerUrl = realm;
            return;
        }
        String[] names = realm.split(",");
        StringBuffer sb = new StringBuffer("failover:(");
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            int at = name.indexOf("://");
            if (at < 0) {
                throw new nBaseClientException("Unsupported realm URL: " + name, null);
            }
            String protocol = name.substring(0, at);
            if (!(protocol.equals("nsp") || protocol.equals("nhp") || protocol.equals("nsps")
                    || protocol.equals("nhps") || protocol.equals("tcp"))) {
                throw new nBaseClientException("Unsupported realm URL: " + name, null);
            }
            if (i > 0) sb.append(',');
            sb.append("tcp").append(name.substring(at));
        }
        // The first connection must succeed at once; after that the session keeps reconnecting,
        // and a publish waits at most 5 s for the realm to come back.
        sb.append(")?randomize=false&startupMaxReconnectAttempts=0&initialReconnectDelay=100")
          .append("&maxReconnectDelay=5000&timeout=5000");
        brokerUrl = sb.toString();
    }

    String getRealm() {
        return realm;
    }

    String getBrokerUrl() {
        return brokerUrl;
    }
}
