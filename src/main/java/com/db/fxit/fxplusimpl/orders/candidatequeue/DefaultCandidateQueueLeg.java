package com.db.fxit.fxplusimpl.orders.candidatequeue;

import com.db.fxplus.orders.candidatequeue.CandidateQueueLeg;
import com.db.fxplus.orders.lite.OrderLegLite;

/**
 * Pairs an order leg with its within-target flag; nothing shown changes either value after
 * construction, so the flag is not recomputed when the mid rate moves.
 */
public class DefaultCandidateQueueLeg implements CandidateQueueLeg
{
    private OrderLegLite orderLeg;
    private boolean withinTarget;

    /** Constructs a queue leg with the given arguments */
    public DefaultCandidateQueueLeg( OrderLegLite orderLeg, boolean withinTarget )
    {
        this.orderLeg = orderLeg;
        this.withinTarget = withinTarget;
    }

    /** returns an order leg */
    public OrderLegLite getOrderLeg()
    {
        return orderLeg;
    }

    /** returns a boolean of whether the leg is within the target pip range */
    public boolean isWithinTarget()
    {
        return withinTarget;
    }
}
