/*
 * Carries an instruction for one failed order: the order id, a leg number and a FailedOrderAction.
 * No constructor takes these values, so all three must be set through their setters before use.
 * Until then the id and action are null and the leg number is 0.
 */
package com.db.fxit.fxplusimpl.coreserver.clientmanagement.command;

import com.db.fxit.fxplusimpl.coreserver.clientmanagement.FailedOrderAction;
import com.db.tradingplus.common.command.AbstractServerCommand;

public class UpdateFailedOrderCommand extends AbstractServerCommand {
    private static final long serialVersionUID = 1L;

    private String orderId;
    /**
     * Defaults to 0 when setLegNum is never called. Nothing here checks its range.
     */
    private int legNum;
    private FailedOrderAction orderAction;
    
    public FailedOrderAction getOrderAction() {
        return orderAction;
    }

    public void setOrderAction(FailedOrderAction orderAction) {
        this.orderAction = orderAction;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getLegNum() {
        return legNum;
    }

    public void setLegNum(int legNum) {
        this.legNum = legNum;
    }

    public String formatArguments() {
        // Prints all three fields, separated by commas. For example, id "O1" with leg 2 gives
        // "orderId: O1, legNum: 2, orderAction: " followed by the action's toString. Unset fields
        // print as "null" and 0.
        return new StringBuffer("orderId: ").append(orderId).append(", legNum: ").append(legNum).append(", orderAction: ").append(orderAction).toString();
    }

}
