/*
 * Holds the forward-point curve of a rate message. unPackBody reads a point count and then that
 * many ReflexFwdPointRecord entries from the XDR stream. setSpotValueDays may later rename or drop
 * short-dated tenors in place. The count and the array are replaced together under one private
 * lock, and every getter takes the same lock, so readers see a matching pair. getFwdPoint hands
 * out single points by index, while getFwdCurve returns the live internal array.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.fxplus.exception.ExceptionType;

public class ReflexFwdPointArray extends ReflexRecord
{
    private ReflexFwdPointRecord[] fwdCurve;
    private int numberOfPoints;
    private Object lock = new Object();
    public void
    unPackBody(ReflexXDRUnpacker unpacker)
    {
        int nPoints = unpacker.readUnsigned();

        // A count of zero or above MAX_PERIODS (200) leaves the previous curve and count
        // untouched, so a fresh instance keeps zero points and a null array.
        if (nPoints > 0 && nPoints <= MAX_PERIODS) {
            synchronized(lock){
                numberOfPoints = nPoints;
                fwdCurve = new ReflexFwdPointRecord[nPoints];
                for (int idx = 0; idx < nPoints; idx++) {
                    fwdCurve[idx] = new ReflexFwdPointRecord();
                    fwdCurve[idx].unPack(unpacker);
                }
            }
        }
    }
    public void setSpotValueDays(int spotValueDays) {

        // The rules are as follows:
        //
        //  ON      T+0
        //  TN      T+1
        //  T       T+2

        boolean seenON = false;
        synchronized(lock){
            for(int idx=0;idx<numberOfPoints;idx++){

                boolean isTomNext = false;

                String periodName = fwdCurve[idx].getTenorId();

                // The flag is computed from the name before any renaming: TN is always tom-next,
                // and ON counts as tom-next only when spot is T+1.
                if((spotValueDays==1 && periodName.equals("ON")) || (periodName.equals("TN"))) {
                    isTomNext = true;
                }

                // Worked case for spot at T+1: [O, T, TN, SPOT] keeps O and sets seenON, drops T,
                // renames TN to ON with isTomNext true and leaves SPOT, giving three points.
                if(spotValueDays==1) {
                    if(periodName.equals("O")) {
                        seenON = true;
                    } else if(periodName.equals("T")) {
                        if(seenON) {
                            // remove this point from the curve
                            ReflexFwdPointRecord[] reduced = new ReflexFwdPointRecord[numberOfPoints-1];

                            System.arraycopy(fwdCurve,0,reduced,0,idx);
                            System.arraycopy(fwdCurve,idx+1,reduced,idx,numberOfPoints-1-idx);

                            numberOfPoints = numberOfPoints-1;
                            fwdCurve = reduced;
                            // the next point has moved into this index
                            idx--;
                            continue;
                        } else {
                            // rename T -> O
                            periodName = "O";                    
                        }
                    } else if(periodName.equals("TN")) {
                        // rename TN -> ON
                        periodName = "ON";
                    }
                }
                fwdCurve[idx].adjustTenorIdAccordingToSpotValueDays(periodName,isTomNext);
            }
        }
    }

    public int
    getNumberOfPoints()
    {
        synchronized(lock){return numberOfPoints;}
    }

    public ReflexFwdPointRecord[]
    getFwdCurve(){synchronized(lock){return fwdCurve;}}

    public ReflexFwdPointRecord getFwdPoint(int index) throws ReflexMessageException
    {
        synchronized(lock){
            // Zero points raises the business-level ReflexMessageException, while an index at or
            // past the count raises a plain RuntimeException instead.
            if(numberOfPoints <= 0){
                throw new ReflexMessageException(ExceptionType.BUSINESS_NORMAL,"No forward points for this XDR rate");
            }else if(index >=  numberOfPoints){
                throw new RuntimeException("Invalid point requested: index " + index);
            }else{ //ok
                return fwdCurve[index];
            }
        }
        
      
    }
    
}
