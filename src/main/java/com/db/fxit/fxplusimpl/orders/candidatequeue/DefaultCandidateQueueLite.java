package com.db.fxit.fxplusimpl.orders.candidatequeue;

import com.db.fxplus.orders.candidatequeue.CandidateQueueLeg;
import com.db.fxplus.orders.candidatequeue.CandidateQueueLite;
import com.db.fxplus.orders.lite.OrderLegLite;
import com.db.tradingplus.common.util.Utilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* A default implementation of the lite candidate queues
*/
public class DefaultCandidateQueueLite implements CandidateQueueLite
{
    private static final char KEY_MAKER = ':';
    private static final int ADD_ABOVE = 1;
    private static final int DONT_ADD = 0;
    private static final int ADD_BELOW = -1;
    /**
     * whatToRebuild only ever returns BUILD_BOTH or BUILD_NONE.
     */
    private static final int BUILD_BOTH = 0;
    private static final int BUILD_NONE = 2;
    private static final int SUBTRACT = -1;
    private static final int ADDITION = 1;

    private Vector above;
    private Vector below;
    private double midRate;
    private int maxRows;

    private String ccyPair;
    private int ccyPairDecimalDisplay;
    // this is the high water mark for the orders 'above', it will be 0 if there
    // are no orders above
    private double highestAboveRate = 0;

    // this is the lowest rate of the orders 'above', it will be 0 if there
    // are no orders above
    private double lowestAboveRate = 0;

    // this is the highest rate of the orders 'below', it will be 0 if there
    // are no orders below
    private double highestBelowRate = 0;

    // this is the lowest rate of the orders 'below', it will be 0 if there
    // are no orders below
    private double lowestBelowRate = 0;

    private boolean rateChanged = false;
    private boolean aboveChanged = false;
    private boolean belowChanged = false;

    private int targetPipsWithin;

    private Hashtable ordersAvailable;

    /** Constructs the candidate queue for the given currency pair */
    public DefaultCandidateQueueLite( String ccyPair, int maxRows, int targetPipsWithin, String decimalDisplay )
    {
        this.ccyPair = ccyPair;
        this.targetPipsWithin = targetPipsWithin;
        // maxRows caps above and below together, not each side separately.
        this.maxRows = maxRows;
        above = new Vector();
        below = new Vector();
        // decimalDisplay must be an integer string, otherwise Integer.parseInt throws
        // NumberFormatException.
        ccyPairDecimalDisplay = Integer.parseInt( decimalDisplay );
        ordersAvailable = new Hashtable();
    }

    /** Adds an OrderLeg into the queue.
    If the MidRate lies within the values of this order leg
    then the order leg is added to the queue.
    In the case where the MidRate lies outside the value
    of the order leg, either the order leg added, or another
    order leg is subtracted depending on the distance from
    the MidRate. */
    public synchronized void addOrderLeg( OrderLegLite orderLeg )
    {
        // Keyed by order id and leg number, so order 42 leg 1 gives "42:1"; re-adding the same leg
        // replaces the stored one, and its queued entry is removed before it is placed by its
        // current rate.
        ordersAvailable.put( createKey( orderLeg.getParentOrderId(), orderLeg.getLegNum() ), orderLeg );
        addOrderLeg( orderLeg, true );
    }

    /** Removes an OrderLeg from the queue */
    public synchronized void removeOrderLeg( OrderLegLite orderLeg )
    {
        // The leg leaves the available table before the queue so the refill in
        // removeIfAlreadyExists cannot pick this same leg again.
        if ( ordersAvailable.containsKey( createKey( orderLeg.getParentOrderId(), orderLeg.getLegNum() ) ) )
        {
            ordersAvailable.remove( createKey( orderLeg.getParentOrderId(), orderLeg.getLegNum() ) );
        }

        removeIfAlreadyExists( orderLeg );
    }

    /** Returns the MidRate */
    public double getMidRate()
    {
        return midRate;
    }

    /** Returns a vector of CandidateQueueLegs that are above the mid rate */
    public synchronized Vector getAbove()
    {
        // This is the live vector, not a copy, so it reflects later adds, removals and rebuilds.
        return above;
    }

    /** Returns a vector of CandidateQueueLegs that are below the mid rate */
    public synchronized Vector getBelow()
    {
        return below;
    }

    /** Returns the CcyPair */
    public String getCcyPair()
    {
        return ccyPair;
    }

    /** Sets the MidRate */
    public synchronized void setMidRate(double midRate)
    {
        // An equal rate is a no-op, so rateChanged is left as it is and nothing is rebuilt. The
        // previous rate is kept for whatToRebuild's window check.
        if (this.midRate != midRate)
        {
            double previousMidRate = this.midRate;

            this.midRate=midRate;

            rateChanged = true;
            reEvaluateQueue(previousMidRate);
        }
    }

    /** Returns the status of the queue as an int
    One of
    NONE (0),
    ABOVE_UPDATED (1),
    RATE_UPDATED (2),
    BELOW_UPDATED (3),
    BELOW_AND_ABOVE_UPDATED (4),
    RATE_AND_ABOVE_UPDATED (5),
    RATE_AND_BELOW_UPDATED (6),
    ALL_UPDATED (7) */
    public synchronized int getStatus()
    {
        // Each of the eight flag combinations maps to exactly one code from the list above. The
        // flags stay set until publishedChanges clears them.
        if (rateChanged && !belowChanged && !aboveChanged)
        {
            return 2;
        }
        else if (!rateChanged && belowChanged && !aboveChanged)
        {
            return 3;
        }
        else if (!rateChanged && !belowChanged && aboveChanged)
        {
            return 1;
        }
        else if (rateChanged && belowChanged && !aboveChanged)
        {
            return 6;
        }
        else if (rateChanged && !belowChanged && aboveChanged)
        {
            return 5;
        }
        else if (!rateChanged && belowChanged && aboveChanged)
        {
            return 4;
        }
        else if (rateChanged && belowChanged && aboveChanged)
        {
            return 7;
        }
        else
        {
            return 0;
        }
    }

    /** Tells the queue that the above, below and rate values
    have been published and any to be published are now
    considered new */
    public void publishedChanges()
    {
        // Clears all three flags together, so getStatus reports 0 until the next change.
        rateChanged = false;
        aboveChanged = false;
        belowChanged = false;
    }

    /** Returns a snapshot of the orders available for
    this currency pair at the time of the call */
    public synchronized OrderLegLite[] getAllAvailableLegs()
    {
        OrderLegLite[] orderLegsArray = new OrderLegLite[ordersAvailable.size()];
        int index = 0;

        // Array order follows the Hashtable enumeration and is unspecified.
        for (Enumeration e = ordersAvailable.elements(); e.hasMoreElements();)
        {
            orderLegsArray[index] = ((OrderLegLite)e.nextElement());
            index++;
        }

        return orderLegsArray;
    }

    /** Returns true if this leg lies within the target pip range
    of the passed in order leg below the mid rate */
    private boolean isLegWithinTargetRangeBelow(OrderLegLite orderLeg)
    {
        return isLegWithinTargetRange(orderLeg, false);
    }

    /** Returns true if this leg lies within the target pip range
    of the passed in order leg above the mid rate */
    private boolean isLegWithinTargetRangeAbove(OrderLegLite orderLeg)
    {
        return isLegWithinTargetRange(orderLeg, true);
    }

    /**
     * Measures the leg's distance from the mid rate in units of multiple and compares it with
     * targetPipsWithin inclusively. A leg on the other side of the mid gives a negative distance
     * and counts as within.
     */
    private boolean isLegWithinTargetRange(OrderLegLite orderLeg, boolean isAbove)
    {
        double multiple = Utilities.getDecimalValue(-ccyPairDecimalDisplay);
        double multipliedRate = 0;

        if (isAbove)
        {
            multipliedRate = orderLeg.getTargetRate() * multiple - (midRate * multiple);
        }
        else
        {
            multipliedRate = midRate * multiple - (orderLeg.getTargetRate() * multiple);
        }

        if (multipliedRate <= targetPipsWithin)
        {
            return true;
        }

        return false;
    }

    /** Returns target pips taken away from the passed in rate */
    private double subtractTargetPips(double rate)
    {
        return calculationWithTargetPips(rate, SUBTRACT);
    }

    /** Returns target pips added to the passed in rate */
    private double addTargetPips(double rate)
    {
        return calculationWithTargetPips(rate, ADDITION);
    }

    /**
     * Works out to rate plus or minus targetPipsWithin / multiple; with a multiple of 10000 and 5
     * target pips, 1.2000 becomes 1.2005 or 1.1995.
     */
    private double calculationWithTargetPips(double rate, int operator)
    {
        double multiple = Utilities.getDecimalValue(-ccyPairDecimalDisplay);
        double multipliedRate = 0;

        if (operator == ADDITION)
        {
            multipliedRate = rate * multiple + targetPipsWithin;
        }
        else
        {
            multipliedRate = rate * multiple - targetPipsWithin;
        }

        return multipliedRate / multiple;
    }

    private void addOrderLeg( OrderLegLite orderLeg, boolean removeIfExists)
    {
        if (removeIfExists)
        {
            removeFromQueue(orderLeg);
        }

        int whereToAdd = whereToAddInQueue(orderLeg.getTargetRate(), orderLeg.getLegType(), orderLeg.getBuySell());

        if (whereToAdd == ADD_ABOVE)
        {
            addLegToAbove(orderLeg);
        }
        else if (whereToAdd == ADD_BELOW)
        {
            addLegToBelow(orderLeg);
        }
    }
    
  /** calculates where best to add the rate (above or below) */
    private int whereToAddInQueue(double rateBeingAdded, char legType, char buySell)
    {
        int whereToAdd = 0;

        // if this is above the mid rate, then it should be added in above,
        // otherwise it is below
        //
        // the only case left open is when rate = mid rate, therefore the other information
        // needs to be checked (i.e. the type and whether it is a buy or sell)
        if ((rateBeingAdded > midRate) || ((rateBeingAdded == midRate) && (((legType == 'S') && (buySell == 'B')) || ((legType == 'T') && (buySell == 'S')))))
        {
            // A leg exactly at the mid rate lands here only for leg type 'S' with buy/sell 'B', or
            // leg type 'T' with 'S'; every other tie goes below.
            whereToAdd = ADD_ABOVE;
        }
        else
        {
            whereToAdd = ADD_BELOW;
        }

        // When the queue is full this method may evict a leg itself before returning, so it must
        // run before the new leg is stored or the total would pass maxRows.
        if (isQueueAtMaxSize())
        {
            // The new leg lies beyond every above leg: it replaces the farthest below leg only if
            // it is strictly closer to the mid rate, and on a tie it is dropped.
            if ((whereToAdd == ADD_ABOVE) && (rateBeingAdded >= highestAboveRate))
            {
                // remove the lowest below leg if the rate being added is closer
                // to the mid rate than the lowest below rate, otherwise don't add it
                if ((rateBeingAdded - midRate) < (midRate - lowestBelowRate))
                {
                    removeLowest(lowestBelowRate);
                }
                else
                {
                    whereToAdd = DONT_ADD;
                }
            }
            else if ((whereToAdd == ADD_BELOW) && (below.isEmpty() || (rateBeingAdded <= lowestBelowRate)))
            {
                if ((midRate - rateBeingAdded) < (highestAboveRate - midRate))
                {
                    removeHighest(highestAboveRate);
                }
                else
                {
                    whereToAdd = DONT_ADD;
                }
            }
            else if ((whereToAdd == ADD_ABOVE) && (rateBeingAdded < highestAboveRate))
            {
                // The new leg falls inside the current span, so it is always kept and the farther
                // of the two outermost legs is evicted; on equal distance the highest above leg
                // goes.
                if (!below.isEmpty() && ((highestAboveRate - midRate) < (midRate - lowestBelowRate)))
                {
                    removeLowest(lowestBelowRate);
                }
                else
                {
                    removeHighest(highestAboveRate);
                }
            }
            else if ((whereToAdd == ADD_BELOW) && (rateBeingAdded > lowestBelowRate))
            {
                if ((highestAboveRate - midRate) < (midRate - lowestBelowRate))
                {
                    removeLowest(lowestBelowRate);
                }
                else
                {
                    removeHighest(highestAboveRate);
                }
            }
        }

        return whereToAdd;
    }

    private boolean isQueueAtMaxSize()
    {
        return ((above.size() + below.size()) == maxRows);
    }

    private boolean areAllOrdersInQueue()
    {
        // Compares counts only, so this is true when the queued total equals the number of
        // available legs.
        return ((above.size() + below.size()) == ordersAvailable.size());
    }

    /** Called when the mid rate has changed so that both sides can be rebuilt if needed */
    private void reEvaluateQueue(double previousMidRate)
    {
        int howToBuild = whatToRebuild(previousMidRate);

        if (howToBuild != BUILD_NONE)
        {
            // Both sides and all four marks are cleared so the re-adds start from empty;
            // removeIfExists is false because nothing is queued any more. The re-add order follows
            // the Hashtable and is unspecified.
            above.removeAllElements();
            aboveChanged = true;

            below.removeAllElements();
            belowChanged = true;

            // reset the 'highest' and 'lowest' marks for the above
            // and below sides
            highestAboveRate = 0;
            lowestAboveRate = 0;
            highestBelowRate = 0;
            lowestBelowRate = 0;

            for (Enumeration e = ordersAvailable.elements(); e.hasMoreElements();)
            {
                OrderLegLite orderLeg = (OrderLegLite)e.nextElement();
                addOrderLeg(orderLeg, false);
            }
        }
    }

    /** Returns what needs to be rebuilt i.e. both sides or none */
    private int whatToRebuild(double previousMidRate)
    {
        // withinTarget flags are fixed when a leg is added, so both sides are rebuilt whenever the
        // mid passes a side's nearest leg or either target window overlaps it. A mark of 0 means
        // that side is empty and is skipped.
        int howToBuild = BUILD_NONE;

        // check whether the new mid rate is outside the range
        if (((lowestAboveRate > 0) && (midRate > lowestAboveRate)) ||
        ((highestBelowRate > 0) && (midRate < highestBelowRate)))
        {
            howToBuild = BUILD_BOTH;
        }
        // otherwise check whether the new mid rate + the target pips
        // are outside the range
        else if (((lowestAboveRate > 0) && (addTargetPips(midRate) > lowestAboveRate)) ||
        ((highestBelowRate > 0) && (subtractTargetPips(midRate) < highestBelowRate)))
        {
            howToBuild = BUILD_BOTH;
        }
        // otherwise check whether the old mid rate + the target pips
        // are outside the range
        else if (((lowestAboveRate > 0) && (addTargetPips(previousMidRate) > lowestAboveRate)) ||
        ((highestBelowRate > 0) && (subtractTargetPips(previousMidRate) < highestBelowRate)))
        {
            // Checks the previous mid's window too, because legs flagged within target under the
            // old mid may fall outside it after the move.
            howToBuild = BUILD_BOTH;
        }

        return howToBuild;
    }

    private void addLegToAbove(OrderLegLite orderLeg)
    {
        // A mark of 0 stands for an empty side, so the first leg sets both marks; a target rate of
        // exactly 0 cannot be told apart from empty.
        if ((highestAboveRate == 0) || (orderLeg.getTargetRate() > highestAboveRate))
        {
            highestAboveRate = orderLeg.getTargetRate();
        }

        if ((lowestAboveRate == 0) || (orderLeg.getTargetRate() < lowestAboveRate))
        {
            lowestAboveRate = orderLeg.getTargetRate();
        }

        above.addElement(new DefaultCandidateQueueLeg(orderLeg, isLegWithinTargetRangeAbove(orderLeg)));
        aboveChanged = true;
    }

    private void addLegToBelow(OrderLegLite orderLeg)
    {
        if ((highestBelowRate == 0) || (orderLeg.getTargetRate() > highestBelowRate))
        {
            highestBelowRate = orderLeg.getTargetRate();
        }

        if ((lowestBelowRate == 0) || (orderLeg.getTargetRate() < lowestBelowRate))
        {
            lowestBelowRate = orderLeg.getTargetRate();
        }

        below.addElement(new DefaultCandidateQueueLeg(orderLeg, isLegWithinTargetRangeBelow(orderLeg)));
        belowChanged = true;
    }

    private void removeLegFromAbove( int index, OrderLegLite orderLeg )
    {
        above.removeElementAt( index );
        aboveChanged = true;

        // Marks are rescanned only when the removed rate was one of them; otherwise they still
        // hold.
        if ( ( highestAboveRate == orderLeg.getTargetRate() ) ||
        ( lowestAboveRate == orderLeg.getTargetRate() ) )
        {
            refreshAboveHighsAndLows();
        }
    }

    private void removeLegFromBelow( int index, OrderLegLite orderLeg )
    {
        below.removeElementAt(index);
        belowChanged = true;

        if ( ( lowestBelowRate == orderLeg.getTargetRate() ) ||
        ( highestBelowRate == orderLeg.getTargetRate() ) )
        {
            refreshBelowHighsAndLows();
        }
    }

    /** This will remove the leg from the below or above vectors and update the highest and lowest */
    private void removeFromQueue(OrderLegLite orderLeg)
    {
        int locationInAboveVector = legInVector(above, orderLeg);
        int locationInBelowVector = legInVector(below, orderLeg);

        if (locationInAboveVector >= 0)
        {
            removeLegFromAbove( locationInAboveVector, orderLeg );
        }
        else if (locationInBelowVector >= 0)
        {
            removeLegFromBelow(locationInBelowVector, orderLeg);
        }
    }

    /** If the order leg, is already in the queue then remove it and request the closest order leg for replacement */
    private void removeIfAlreadyExists(OrderLegLite orderLeg)
    {
        int locationInAboveVector = legInVector(above, orderLeg);
        int locationInBelowVector = legInVector(below, orderLeg);
        // Taken before the removal, since afterwards the count is one below maxRows. A refill is
        // wanted only when a full queue loses a leg and some available leg is still outside the
        // queue.
        boolean isQueueFullBeforeChange = isQueueAtMaxSize();

        if (locationInAboveVector >= 0)
        {
            removeLegFromAbove(locationInAboveVector, orderLeg);

            // Only the closest leg outside the queue is pulled in, which restores the count to
            // maxRows.
            if (isQueueFullBeforeChange && !areAllOrdersInQueue())
            {
                // get the order leg closest to the mid rate
                addOrderLeg(getNextClosestOrder(), false);
            }
        }
        else if (locationInBelowVector >= 0)
        {
            removeLegFromBelow(locationInBelowVector, orderLeg);

            if (isQueueFullBeforeChange && !areAllOrdersInQueue())
            {
                // get the order leg closest to the mid rate
                addOrderLeg(getNextClosestOrder(), false);
            }
        }
    }

    /**  Need to check the remaining vector for the highest and lowest target
    * rates and then set the class level variables with these
    */
    private void refreshAboveHighsAndLows()
    {
        double highest = 0;
        double lowest = 0;

        for ( int i=0, size=above.size(); i<size; i++ )
        {
            CandidateQueueLeg candidateQueueLeg = (CandidateQueueLeg) above.elementAt( i );

            if ( candidateQueueLeg.getOrderLeg().getTargetRate() > highest )
            {
                highest = candidateQueueLeg.getOrderLeg().getTargetRate();
            }

            // The lowest == 0 test lets the first leg seed the minimum, because 0 stands for no
            // value; an empty side leaves both marks at 0.
            if ( ( candidateQueueLeg.getOrderLeg().getTargetRate() < lowest ) || ( lowest == 0 ) )
            {
                lowest = candidateQueueLeg.getOrderLeg().getTargetRate();
            }
        }

        highestAboveRate = highest;
        lowestAboveRate = lowest;
    }

    private void refreshBelowHighsAndLows()
    {
        double highest = 0;
        double lowest = 0;

        for ( int i=0, size=below.size(); i<size; i++ )
        {
            CandidateQueueLeg candidateQueueLeg = (CandidateQueueLeg) below.elementAt( i );

            if ( candidateQueueLeg.getOrderLeg().getTargetRate() > highest )
            {
                highest = candidateQueueLeg.getOrderLeg().getTargetRate();
            }

            if ( ( candidateQueueLeg.getOrderLeg().getTargetRate() < lowest ) || ( lowest == 0 ) )
            {
                lowest = candidateQueueLeg.getOrderLeg().getTargetRate();
            }
        }

        highestBelowRate = highest;
        lowestBelowRate = lowest;
    }

    /** Returns the order leg closest to the mid rate
    * lying in the range of the queue. This will be the
    * closest to either the highestAboveRate or
    * lowestBelowRate
    */
    private OrderLegLite getNextClosestOrder()
    {
        // Candidates are legs at or above highestAboveRate that are not yet above, and legs at or
        // below lowestBelowRate that are not yet below. Returns null when neither kind exists.
        OrderLegLite closestOrderLegAbove = null;
        OrderLegLite closestOrderLegBelow = null;

        for (Enumeration enumeration = ordersAvailable.elements(); enumeration.hasMoreElements();)
        {
            OrderLegLite orderLeg = (OrderLegLite)enumeration.nextElement();

            // check if this is in the correct range first
            if ((orderLeg.getTargetRate() >= highestAboveRate) &&
            ((closestOrderLegAbove == null) ||
            (orderLeg.getTargetRate() < closestOrderLegAbove.getTargetRate())))
            {
                // check whether it is already in the queue, if it
                // is then ignore it
                if (legInVector(above, orderLeg) < 0)
                {
                    closestOrderLegAbove = orderLeg;
                }
            }
            else if ((orderLeg.getTargetRate() <= lowestBelowRate) &&
            ((closestOrderLegBelow == null) ||
            (orderLeg.getTargetRate() > closestOrderLegBelow.getTargetRate())))
            {
                // check whether it is already in the queue, if it
                // is then ignore it
                if (legInVector(below, orderLeg) < 0)
                {
                    closestOrderLegBelow = orderLeg;
                }
            }
        }

        // deal with whether, there is 1 that hasn't been added
        // (whether above or below) or whether there was 1
        // from the above and below lists, so the closest to
        // the mid rate must be returned
        if ((closestOrderLegAbove != null) && (closestOrderLegBelow != null)){
            // On equal distance from the mid rate the below candidate is returned.
            if ((closestOrderLegAbove.getTargetRate() - midRate) <
            (midRate - closestOrderLegBelow.getTargetRate()))
            {
                return closestOrderLegAbove;
            }
            else
            {
                return closestOrderLegBelow;
            }
        }
        else if (closestOrderLegAbove != null)
        {
            return closestOrderLegAbove;
        }
        else
        {
            return closestOrderLegBelow;
        }
    }

    /** Returns the index of the leg currently in the passed in vector or -1 if not found */
    private static int legInVector(Vector vectorScan, OrderLegLite orderLegToCheck)
    {
        int index = -1;
        int size = vectorScan.size();

        if (size > 0)
        {
            for (int i=0; i<size; i++ )
            {
                // Identity is order id plus leg number, not rate, so a leg re-sent with a new rate
                // is still found.
                if (sameOrderAndLeg((((CandidateQueueLeg)vectorScan.elementAt(i)).getOrderLeg()), orderLegToCheck))
                {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /** Returns true if both legs have the same parent order id and leg number */
    private static boolean sameOrderAndLeg(OrderLegLite leg, OrderLegLite legToCheck)
    {
        boolean isSameOrderAndLeg = false;

        // The queued leg's parent order id must be non-null.
        if (leg.getParentOrderId().equals(legToCheck.getParentOrderId()) &&
        (leg.getLegNum() == legToCheck.getLegNum()))
        {
            isSameOrderAndLeg = true;
        }

        return isSameOrderAndLeg;
    }

    /** removes the highest above leg */
    private void removeHighest(double highestRate)
    {
        // Removes only the first leg whose rate equals the mark, so other legs at the same rate
        // stay. Exact double equality holds because the mark was copied from a leg's rate.
        for (int i=0, size=above.size(); i<size; i++ )
        {
            OrderLegLite orderLeg = ((CandidateQueueLeg) above.elementAt(i)).getOrderLeg();

            if (orderLeg.getTargetRate() == highestRate)
            {
                removeLegFromAbove(i, orderLeg);
                break;
            }
        }
    }

    /** removes the lowest below leg */
    private void removeLowest(double lowestRate)
    {
        // Same rule as removeHighest, applied to the below side.
        for (int i=0, size=below.size(); i<size; i++)
        {
            OrderLegLite orderLeg = ((CandidateQueueLeg) below.elementAt(i)).getOrderLeg();

            if (orderLeg.getTargetRate() == lowestRate)
            {
                removeLegFromBelow(i, orderLeg);
                break;
            }
        }
    }

    // creates a key based on this model object data to store against
    private String createKey( String orderId, int legNumber )
    {
        StringBuffer sb = new StringBuffer();
        return sb.append( orderId ).append( KEY_MAKER ).append( legNumber ).toString();
    }
}
