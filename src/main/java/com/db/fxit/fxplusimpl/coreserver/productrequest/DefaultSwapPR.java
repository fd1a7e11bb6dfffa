/*
 * Builds and validates an FX swap request made of three legs: a near leg, a far leg, and a spot
 * leg derived from the other two. The constructor checks the near tenor, then checks and may
 * rewrite the far tenor, then checks that the near date is before the far date. Only after that
 * does it build the legs. The near leg always takes the opposite side of the far leg. The spot
 * leg's side comes from either the far or the near leg, as chosen by isSpotInverted, and its
 * amount is the gap between the two leg amounts. defaultise rebuilds a request with the same dates
 * and tenors but a two-way side and NaN amounts, so validation runs again.
 */
package com.db.fxit.fxplusimpl.coreserver.productrequest;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxplus.coreserver.productrequest.PRLeg;
import com.db.fxplus.coreserver.productrequest.SpotPR;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.pricing.MaturityDate;
import com.db.fxplus.util.ValidationException;
import com.db.tradingplus.common.util.Utilities;

public class DefaultSwapPR extends DefaultPR implements SwapPR {
	
	private static final long serialVersionUID = 1L;
	private final PRLeg spotPRLeg;
	private final PRLeg nearPRLeg;
	private final PRLeg farPRLeg;

    /**
     * The near leg takes the opposite side of buySell; the spot leg is derived
     * from the near and far legs.
     */
    public DefaultSwapPR(String id,
    				     String ccyPair,
    				     char buySell,
					     char leftRight,
					     double nearAmt,
					     double farAmt,
					     MaturityDate nearMaturity,
					     String nearTenorId,
					     MaturityDate farMaturity,
					     String farTenorId) throws ValidationException {
    	super(id, ccyPair, "SWAP", leftRight);
        
        // Any side other than 'B' or 'S' is treated as two-way, so both legs get 'T' and the spot
        // leg ends up 'T' as well. For example, buySell 'B' gives a near leg of 'S' and a far leg
        // of 'B'.
        char nearBuySell;
        if (buySell == 'B') {
            nearBuySell = 'S';
        } else if (buySell == 'S') {
            nearBuySell = 'B';
        } else {
            nearBuySell = 'T';
        }    
        
        // The near tenor is checked against the far tenor as the caller gave it, before
        // validateFarTenor may replace it. For example, near "T" with far "TN" passes here, and
        // the far tenor then becomes "SPOT".
        validateNearTenor(nearTenorId, farTenorId, ccyPair);
        farTenorId = validateFarTenor(farTenorId, ccyPair, nearTenorId);
        
        // The dates are only compared when both are given. Equal dates are rejected as well,
        // because the check uses >=.
        if (nearMaturity != null && farMaturity != null) {
            if (nearMaturity.getTime() >= farMaturity.getTime()) {
                throw new ValidationException(ExceptionType.BUSINESS_NORMAL,
                                              new StringBuffer().append("Near Maturity Date(")
                                              .append(nearMaturity.format()).append(") must be before Far Maturity Date(")
                                              .append(farMaturity.format()).append(")").toString(),
                                              "server.nearDateBeforeFarDate");
            }
        }

        // The near and far legs must be assigned before the spot leg, because isSpotInverted and
        // the spot amount read them.
        nearPRLeg = new DefaultPRLeg(nearMaturity, nearTenorId, nearBuySell, nearAmt, false);
        farPRLeg = new DefaultPRLeg(farMaturity, farTenorId, buySell, farAmt, false);
        // Example: near 1,000,000 and far 1,500,000 are not round and the near amount is smaller,
        // so the spot leg is inverted and takes the far side, with amount 500,000. With the NaN
        // amounts from the short constructors, the difference is NaN.
        spotPRLeg = new DefaultPRLeg(null, "SPOT", 
                isSpotInverted() ? farPRLeg.getBuySell() : nearPRLeg.getBuySell(), 
                Math.abs(farPRLeg.getAmount() - nearPRLeg.getAmount()), true);
    }

    /**
     * Handy constructor for when you know the tenor ids for the near and far legs
     * @param id
     * @param ccyPair
     * @param nearTenorId
     * @param farTenorId
     * @throws ValidationException
     */
    public DefaultSwapPR(String id,
    				     String ccyPair,
					     String nearTenorId,
					     String farTenorId) throws ValidationException {
    	// Two-way, 'U', NaN amounts and no dates: the legs are known only by their tenors.
    	this(id, ccyPair, 'T', 'U', Double.NaN, Double.NaN, null, nearTenorId, null, farTenorId);    	
    }

    /**
     * Handy constructor for when you know the far maturity date; the near leg is spot.
     * @param id
     * @param ccyPair
     * @param farMaturity
     * @throws ValidationException
     */
    public DefaultSwapPR(String id,
    				     String ccyPair,
					     MaturityDate farMaturity) throws ValidationException {
    	// The near leg is fixed to the "SPOT" tenor. The far tenor is null, so validateFarTenor
    	// returns null and only the dates are compared.
    	this(id, ccyPair, 'T', 'U', Double.NaN, Double.NaN, null, "SPOT", farMaturity, null);    	
    }

    /**
     * "ON" and "TN" are always rejected as near tenors. When the pair has one spot value day, "T"
     * is rejected as well. A near tenor equal to the far tenor fails first, whatever its value.
     */
    private void validateNearTenor(String nearTenorId, String farTenorId, String ccyPair) throws ValidationException {
		if(nearTenorId != null && farTenorId != null && nearTenorId.equals(farTenorId)) {
			throw new ValidationException(ExceptionType.BUSINESS_NORMAL,
										  new StringBuffer().append("Near TenorId(")
										  .append(nearTenorId).append(") cannot be same as Far TenorId (").append(farTenorId).append(")").toString(),
										  "server.nearAndFarTenorsNotSame",
										  new String[] {nearTenorId, farTenorId});
		}

		if (nearTenorId != null) {
			if (nearTenorId.equals("ON")
					|| nearTenorId.equals("TN")) {
				throw new ValidationException(ExceptionType.BUSINESS_NORMAL,
											  new StringBuffer().append("Tenor(")
											  .append(nearTenorId).append(") is not valid as Near Tenor for Swap Request").toString(),
											  "server.nearTenorNotValid");

			}
			//T and TN are not valid near tenors for pairs with one spot value day
			if(Utilities.getSpotValueDays(ccyPair)==1) {
				if(nearTenorId.equals("T")
						|| nearTenorId.equals("TN")) {
					throw new ValidationException(ExceptionType.BUSINESS_NORMAL,
							new StringBuffer().append("Tenor(")
							.append(nearTenorId).append(") is not valid as Near Tenor for ccyPair(")
							.append(ccyPair).append(") Swap Request").toString(),
							"server.nearTenorNotValid");
				}
			}		        	
		}
    }
    
    /**
     * Returns the far tenor to store. "ON" and "TN" are replaced by the leg they end on. "O" is
     * always rejected. A null near tenor skips the near-must-match checks.
     */
    private String validateFarTenor(String farTenorId, String ccyPair, String nearTenorId) throws ValidationException {
    	String resultantFarTenorId = farTenorId;
		if (farTenorId != null) {
			//T and TN are not valid far tenors for pairs with one spot value day
			if(Utilities.getSpotValueDays(ccyPair)==1) {
				if(farTenorId.equals("T")
						|| farTenorId.equals("TN")) {
					throw new ValidationException(ExceptionType.BUSINESS_NORMAL,
							new StringBuffer().append("Tenor(")
							.append(farTenorId).append(") is not valid as Far Tenor for ccyPair(")
							.append(ccyPair).append(") Swap Request").toString(),
							"server.farTenorNotValid");
				}
			} 
			if (farTenorId.equals("O")) {
				throw new ValidationException(ExceptionType.BUSINESS_NORMAL, new StringBuffer()
						.append("Tenor(").append(farTenorId).append(") is not valid as Far Tenor for Swap Request").toString(),
						"server.farTenorNotValid");
			} else if (farTenorId.equals("ON")) {
				if(nearTenorId != null && !nearTenorId.equals("O")) {
					throw new ValidationException(ExceptionType.BUSINESS_NORMAL,
							new StringBuffer().append("Near Tenor must be ")
							.append("O").append(" if Far Tenor is ")
							.append(farTenorId).toString(), "server.nearTenorNotValid");
				} 
				// For example, near "O" with far "ON" stores a far tenor of "SPOT" for a pair with
				// one spot value day, and "T" for a pair with two.
				resultantFarTenorId = Utilities.getSpotValueDays(ccyPair) == 1 ? "SPOT" : "T";
			} else if (farTenorId.equals("TN")) {
				if(nearTenorId != null && !nearTenorId.equals("T")) {
					throw new ValidationException(ExceptionType.BUSINESS_NORMAL,
							new StringBuffer().append("Near Tenor must be ")
							.append("T").append(" if Far Tenor is ")
							.append(farTenorId).toString(), "server.nearTenorNotValid");
				} 
				resultantFarTenorId = "SPOT";
			} else if(farTenorId.equals("SPOT") && nearTenorId != null &&
					(!nearTenorId.equals("O") && !nearTenorId.equals("T"))) {
				throw new ValidationException(ExceptionType.BUSINESS_NORMAL,
						new StringBuffer().append("Near Tenor must be (").append("O")
						.append(") or (").append("T").append(") if Far Tenor is (")
						.append(farTenorId).append(")").toString(), "server.nearTenorNotValid");
			}
		}
		return resultantFarTenorId;
    }    
    
    /**
     * Returns a new instance of SpotPR which is the combined spot leg of this Swap Request.
     * @return
     */
    public SpotPR getSpotPR() {
		// A new SpotPR is built on each call from the spot leg's side and amount, with a null id.
		return new DefaultSpotPR(null, getCcyPair(), getSpotPRLeg().getBuySell(), getLeftRight(), getSpotPRLeg().getAmount(), null, true);
    }
    
    public PRLeg getSpotPRLeg() {
		return spotPRLeg;
    }
    
    public PRLeg getNearPRLeg() {
		return nearPRLeg;
    }
    
    public PRLeg getFarPRLeg() {
		return farPRLeg;
    }
    
    /**
     * A two-way request, whose spot side is 'T', is not one-way.
     */
    public boolean isOneWay() {
		return (spotPRLeg.getBuySell() == 'B' ||
			    spotPRLeg.getBuySell() == 'S');
    }
    
    public boolean isRound() {
		return Utilities.equals(nearPRLeg.getAmount(), farPRLeg.getAmount());
    }
    
    public boolean isYenTrade() {
		return (FxPlusUtilities.getCcy2(getCcyPair()).equals("JPY") &&
			    getLeftRight() == 'R');
    }
    
    public boolean isSpotInverted() {
    	// Example: equal amounts with a JPY counter currency and leftRight 'R' give true. Unequal
    	// amounts give true only when the near amount is smaller. Equal amounts in a non-yen pair
    	// give false.
    	return (isRound() && isYenTrade()) || (!isRound() && isNearAmountSmaller());
    }
    
	/**
	 * True if near part of Swap Leg has smaller amount than far part.
	 * @return
	 */
	public boolean isNearAmountSmaller() {
		return Utilities.compare(nearPRLeg.getAmount(), farPRLeg.getAmount()) < 0;
    }
    
	/**
	 * Returns string representation of Object.
	 * @return
	 */
	public String toString() {
		return new StringBuffer().append("[SwapPR(")
								 .append("spot=").append(spotPRLeg).append(",")
								 .append("near=").append(nearPRLeg).append(",")
								 .append("far=").append(farPRLeg).append(",")
								 .append("id=").append(getId()).append(",")
								 .append("ccy=").append(getCcyPair()).append(",")
								 .append("l/r=").append(getLeftRight()).append(")")
								 .append("]").toString();
    }
    
    /**
     * A near maturity date, when present, decides the result ahead of the tenor id. A request with
     * neither a date nor a tenor on the near leg throws instead of guessing.
     */
    public boolean isFwdFwd() {
    	if (nearPRLeg.getMaturityDate()!=null){
    		return(!nearPRLeg.getMaturityDate().isSpot());
    	}
    	if (nearPRLeg.getTenorId()!=null){
    		return(!nearPRLeg.getTenorId().equals("SPOT"));
    	}
		throw new IllegalStateException(new StringBuffer().append("Swap PR nearLeg has neither")
				.append(" tenor nor maturity date: ").append(toString()).toString());
    }

    /**
     * This uses the far tenor as stored, which may already be rewritten. For example, "TN" becomes
     * "SPOT", and that value passes the SPOT rule when the near tenor is "T".
     */
    public SwapPR defaultise() throws ValidationException {
		return new DefaultSwapPR(getId(), 
								 getCcyPair(), 
								 'T', 
								 'U', 
								 Double.NaN, /* nearAmt */
								 Double.NaN, /* farAmt*/
								 getNearPRLeg().getMaturityDate(),
								 getNearPRLeg().getTenorId(),
								 getFarPRLeg().getMaturityDate(),
								 getFarPRLeg().getTenorId());
    }
    
    /**
     * Defaultises the supplied SwapPRs. If SwapPRs is null then returns null.
     */
    public static SwapPR[] defaultise(SwapPR[] swapPRs) throws ValidationException {
		// A null array gives null and an empty array gives an empty array. A null element would
		// make the loop throw a NullPointerException.
		if(swapPRs==null){
			return null;
		}
		SwapPR[] defaultedSwapPRs = new DefaultSwapPR[swapPRs.length];
		for(int i=0; i<swapPRs.length; i++) {
			defaultedSwapPRs[i] = swapPRs[i].defaultise();
		}
		return defaultedSwapPRs;
    }
}
