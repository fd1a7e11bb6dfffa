/*
 * Stand-in for the trading platform's ManageableGroup: runs the life cycle of several Manageables
 * as one. Members are initialised and started in the order added, each once, so a group can be
 * initialised again after members were added; they are shut down in reverse order.
 */
package com.db.tradingplus.common.system;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ManageableGroup implements Manageable {

    private final List members = new ArrayList();
    private final Set initialised = new HashSet();

    public ManageableGroup(Manageable[] members) {
        for (int i = 0; i < members.length; i++) {
            addManageableToGroup(members[i]);
        }
    }

    public synchronized void addManageableToGroup(Manageable member) {
        members.add(member);
    }

    /**
     * The members' ids, e.g. "[a, b]".
     */
    public synchronized String getId() {
        StringBuffer id = new StringBuffer("[");
        for (int i = 0; i < members.size(); i++) {
            id.append(i > 0 ? ", " : "").append(((Manageable) members.get(i)).getId());
        }
        return id.append("]").toString();
    }

    public synchronized void init() throws Exception {
        for (int i = 0; i < members.size(); i++) {
            Manageable member = (Manageable) members.get(i);
            if (initialised.add(member)) {
                member.init();
            }
        }
    }

    public synchronized void start() throws Exception {
        for (int i = 0; i < members.size(); i++) {
            Manageable member = (Manageable) members.get(i);
            if (!member.isRunning()) {
                member.start();
            }
        }
    }

    public synchronized void shutdown() {
        for (int i = members.size() - 1; i >= 0; i--) {
            ((Manageable) members.get(i)).shutdown();
        }
    }

    /**
     * True when every member runs.
     */
    public synchronized boolean isRunning() {
        for (int i = 0; i < members.size(); i++) {
            if (!((Manageable) members.get(i)).isRunning()) {
                return false;
            }
        }
        return true;
    }

    public synchronized void addStateChangeListener(StateChangeListener listener) {
        for (int i = 0; i < members.size(); i++) {
            ((Manageable) members.get(i)).addStateChangeListener(listener);
        }
    }

    public synchronized void removeStateChangeListener(StateChangeListener listener) {
        for (int i = 0; i < members.size(); i++) {
            ((Manageable) members.get(i)).removeStateChangeListener(listener);
        }
    }
}
