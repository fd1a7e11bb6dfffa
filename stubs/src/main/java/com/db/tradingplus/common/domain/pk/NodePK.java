/*
 * Stand-in for the trading platform's primary keys: shared part of the *PK value classes. A key
 * is an id unique within one server node plus that node's id. Keys are equal when they are of the
 * same class with the same id and node id.
 */
package com.db.tradingplus.common.domain.pk;

import java.io.Serializable;

abstract class NodePK implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    private final String nodeId;

    NodePK(String id, String nodeId) {
        if (id == null) {
            throw new IllegalArgumentException("id must not be null");
        }
        this.id = id;
        this.nodeId = nodeId;
    }

    public String getId() {
        return id;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * id@nodeId, e.g. AB0000001@node1.
     */
    public String format() {
        return id + "@" + nodeId;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        NodePK pk = (NodePK) o;
        return id.equals(pk.id) && (nodeId == null ? pk.nodeId == null : nodeId.equals(pk.nodeId));
    }

    public int hashCode() {
        return id.hashCode() * 31 + (nodeId == null ? 0 : nodeId.hashCode());
    }

    public String toString() {
        return format();
    }
}
