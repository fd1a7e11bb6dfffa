/*
 * Converts a damped spot rate between its domain form and a flat transfer form. The domain form
 * keeps, per ladder name, an array of rungs, each holding a trading limit and four bid/ask prices.
 * The transfer form flattens this into parallel ladder-name and rung-count arrays plus one double
 * array with nine values per rung. Both methods must use the same nine-value order and walk the
 * ladders in array order.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.DampedSpotRate;
import com.db.reflex.damping.LadderedDampedSpotRate;
import com.db.reflex.damping.RungedDampedSpotRate;
import com.db.reflex.damping.SpotPrice;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.services.systemdate.SystemDate;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DampedSpotRateConverter {

    /**
     * Rebuilds the ladders by reading rungComponents in sequence, with i as a running offset that
     * advances by nine per rung. For example, with rung counts {2, 1}, the first ladder's rungs
     * start at offsets 0 and 9 and the second ladder's rung starts at 18. The array must therefore
     * hold 27 values; a shorter one throws ArrayIndexOutOfBoundsException.
     */
    public static DampedSpotRate convertDampedSpotRateTO (DampedSpotRateTO dampedSpotRateTO) {
        String ladderNames[] = dampedSpotRateTO.getLadderNames();
        int[] rungsNumberForLadder = dampedSpotRateTO.getRungsNumberForLadder();
        double[] rungComponents = dampedSpotRateTO.getRungComponents();
        HashMap rungedDampedRateByLadderName = new HashMap();
        int i = 0;
        int j;
        int k;
        //rungComponents {maxTradingLimit / dampedRateWithOddPip.bid, .ask / undampedRateWithOddPip.bid, .ask / dampedRate.bid, .ask / undampedRate.bid, .ask}
        for (j = 0; j < ladderNames.length; j++) {
            RungedDampedSpotRate rDSR[] = new RungedDampedSpotRate[rungsNumberForLadder[j]];
            for (k = 0; k < rungsNumberForLadder[j]; k++) {
                rDSR[k] = new RungedDampedSpotRate(rungComponents[i],
                        new SpotPrice(rungComponents[i+1],rungComponents[i+2]),
                        new SpotPrice(rungComponents[i+3],rungComponents[i+4]),
                        new SpotPrice(rungComponents[i+5],rungComponents[i+6]),
                        new SpotPrice(rungComponents[i+7],rungComponents[i+8]));
                i+=9;
            }
            // If a ladder name appears twice, the later rung array replaces the earlier one in the
            // map, while i has already moved past both.
            rungedDampedRateByLadderName.put(ladderNames[j], rDSR);
        }
        LadderedDampedSpotRate ladderedDampedSpotRate = new LadderedDampedSpotRate(
                dampedSpotRateTO.getLastSpotUpdateTime(),
                rungedDampedRateByLadderName,
                dampedSpotRateTO.getIntervalsPassed());
        DampedSpotRate dsr = new DampedSpotRate(
                CcyPair.createCcyPair(dampedSpotRateTO.getCcyPair()),
                ladderedDampedSpotRate,
                0L,
                dampedSpotRateTO.getValid());
        dsr.setTimerOffsetInMillis(dampedSpotRateTO.getTimerOffsetInMillis());
        return dsr;
    }

    public static DampedSpotRateTO convertDampedSpotRate (DampedSpotRate dampedSpotRate) {
        DampedSpotRateTO
                dampedSpotRateTO = new DampedSpotRateTO();
        // Gets the current time in milliseconds from the SystemDate service held by the Registry.
        // A missing entry fails with NullPointerException, and an entry of another type fails with
        // ClassCastException.
        long ts = ((SystemDate)Registry.getInstance().lookup("SystemDate")).getTimestamp().getTime();
        // The offset is the tick's age at conversion time: with now at 10,000 and a tick stamp of
        // 9,200, it is 800.
        dampedSpotRateTO.setTimerOffsetInMillis(ts - dampedSpotRate.getDampedSpotRateTickTimeStamp());
        dampedSpotRateTO.setCcyPair(dampedSpotRate.getCcyPair().getCode());
        dampedSpotRateTO.setValid(dampedSpotRate.isValid());
        LadderedDampedSpotRate ladderedDampedSpotRate = dampedSpotRate.getLadderedDampedSpotRate();
        dampedSpotRateTO.setIntervalsPassed(ladderedDampedSpotRate.getIntervalsPassed());
        dampedSpotRateTO.setLastSpotUpdateTime(ladderedDampedSpotRate.getLastSpotUpdateTime());
        Set entrySet = ladderedDampedSpotRate.getRungedDampedRateByLadderName().entrySet();
        int nLadders = ladderedDampedSpotRate.getRungedDampedRateByLadderName().size();
        String[] ladderNames = new String[nLadders];
        int[] rungsNumberForLadders = new int[nLadders];
        int nRungs=0;
        // This first pass only counts rungs across all ladders, so the flat array can be sized
        // exactly before it is filled.
        for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            nRungs += ((RungedDampedSpotRate[])entry.getValue()).length;
        }
        double[] rungComponents = new double[nRungs*9];
        int nLadder=0;
        int k=0;
        for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            RungedDampedSpotRate[] rungedDampedSpotRates = (RungedDampedSpotRate[])entry.getValue();
            // The name, the rung count and the rung block are filled in the same iteration, so
            // index n in each array refers to the same ladder.
            ladderNames[nLadder] = (String)entry.getKey();
            rungsNumberForLadders[nLadder] = rungedDampedSpotRates.length;
            for (int i=0; i<rungedDampedSpotRates.length;i++) {
                // These nine slots must match the argument order used in convertDampedSpotRateTO.
                rungComponents[k] = rungedDampedSpotRates[i].getMaxTradingLimit();
                rungComponents[k+1] = rungedDampedSpotRates[i].getDampedRateWithOddPip().getBid();
                rungComponents[k+2] = rungedDampedSpotRates[i].getDampedRateWithOddPip().getAsk();
                rungComponents[k+3] = rungedDampedSpotRates[i].getUndampedRateWithOddPip().getBid();
                rungComponents[k+4] = rungedDampedSpotRates[i].getUndampedRateWithOddPip().getAsk();
                rungComponents[k+5] = rungedDampedSpotRates[i].getDampedRate().getBid();
                rungComponents[k+6] = rungedDampedSpotRates[i].getDampedRate().getAsk();
                rungComponents[k+7] = rungedDampedSpotRates[i].getUndampedRate().getBid();
                rungComponents[k+8] = rungedDampedSpotRates[i].getUndampedRate().getAsk();
                k += 9;
            }
            nLadder++;
        }
        dampedSpotRateTO.setLadderNames(ladderNames);
        dampedSpotRateTO.setRungsNumberForLadder(rungsNumberForLadders);
        dampedSpotRateTO.setRungComponents(rungComponents);
        return dampedSpotRateTO;
    }

}
