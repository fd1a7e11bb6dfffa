/*
 * Holds one price subscription: its session and subscription ids, user, client, product and
 * currency pair, and optional near and far legs given as amounts, tenors or value dates. Required
 * fields are guarded both ways: setters reject null (or Long.MIN_VALUE for the session), and
 * getters throw IllegalArgumentException while the field is still unset, so callers must set them
 * before reading. Optional fields use sentinels instead, NaN for amounts and null for tenors and
 * dates, which the is...Specified methods test. format builds a one-line display string from these
 * fields, and the copy constructor copies every field, sharing the referenced objects.
 */
package com.db.abfx.fix.server.domain.price;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.UserPK;
import com.db.tradingplus.common.util.Format;
import com.db.tradingplus.common.util.Stringifier;

/**
 * A domain entity representing a fix price subscription.
 */
public class FixSubscription {
    /**
     * Unlike the other fields this flag has no unset state; it starts false and both accessors
     * accept any value.
     */
    private boolean persisted;
    private String subscriptionId;
    /**
     * Long.MIN_VALUE marks the session as not yet set; setSessionId refuses it and getSessionId
     * throws while it remains.
     */
    private long sessionId = Long.MIN_VALUE;
    private UserPK userPk;
    private ClientPK clientPk;
    private Product product;
    private CcyPair ccyPair;
    private Ccy amountCcy;
    /**
     * NaN marks a leg amount as not given, which isNearAmountSpecified and isFarAmountSpecified
     * test; their setters take any double, so assigning NaN clears the amount again.
     */
    private double nearAmount = Double.NaN;
    private double farAmount = Double.NaN;
    private String nearTenor;
    private String farTenor;
    private FinDate nearValueDate;
    private FinDate farValueDate;

    /**
     * Constructs a <code>FixSubscription</code>.
     */
    public FixSubscription() {
    }

    /**
     * Constructs a <code>FixSubscription</code>.
     * @param fixSubscription the fix subscription to copy.
     */
    public FixSubscription(FixSubscription fixSubscription) {
        // Fields are read directly rather than through the throwing getters, so a partly built
        // source, still holding null, NaN or Long.MIN_VALUE, copies without error.
        this.persisted = fixSubscription.persisted;
        this.subscriptionId = fixSubscription.subscriptionId;
        this.sessionId = fixSubscription.sessionId;
        this.userPk = fixSubscription.userPk;
        this.clientPk = fixSubscription.clientPk;
        this.product = fixSubscription.product;
        this.ccyPair = fixSubscription.ccyPair;
        this.amountCcy = fixSubscription.amountCcy;
        this.nearAmount = fixSubscription.nearAmount;
        this.farAmount = fixSubscription.farAmount;
        this.nearTenor = fixSubscription.nearTenor;
        this.farTenor = fixSubscription.farTenor;
        this.nearValueDate = fixSubscription.nearValueDate;
        this.farValueDate = fixSubscription.farValueDate;
    }

    /**
     * Returns a string representation of this object. Useful for debug
     * purposes.
     */
    public String toString() {
        // Fields are also read directly here, so toString works on an incomplete subscription and
        // hands its sentinel values to Stringifier unchanged.
        Stringifier s = new Stringifier(this);
        s.add("subscriptionId", subscriptionId);
        s.add("persisted", persisted);
        s.add("sessionId", sessionId);
        s.add("userPk", userPk);
        s.add("clientPk", clientPk);
        s.add("product", product);
        s.add("ccyPair", ccyPair);
        s.add("amountCcy", amountCcy);
        s.add("nearAmount", nearAmount);
        s.add("farAmount", farAmount);
        s.add("nearTenor", nearTenor);
        s.add("farTenor", farTenor);
        s.add("nearValueDate", nearValueDate);
        s.add("farValueDate", farValueDate);
        return s.toString();
    }

    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------
    
    /**
     * Formats this subscription into a human readable display name.
     * 
     * Example:
     * FXSPOT USDJPY JPY 10000/20000 TODAY/TOMORROW [user1][12345#1345]
     * 
     * @return this subscription's display name.
     */
    public String format() {
        // product, ccyPair, amountCcy and userPk are dereferenced without the getters' checks, so
        // all four must be set first or this throws NullPointerException instead of
        // IllegalArgumentException.
        StringBuffer s = new StringBuffer();
        s.append(product.getName());
        s.append(" ");
        s.append(ccyPair.getCode());
        // The amount currency is appended only when it differs from the pair's base currency, as
        // in the javadoc example where JPY follows USDJPY.
        if (!amountCcy.equals(ccyPair.getBaseCcy())) {
            s.append(" ");
            s.append(amountCcy.getCode());
        }
        if (isNearAmountSpecified()) {
            String front = Format.toUnits(nearAmount);
            s.append(" ");
            s.append(front);
        }
        // The far amount is appended after "/" whether or not a near amount was printed, so far
        // 20000 with near NaN gives "USDJPY/" followed by the formatted far amount, with no space
        // before the slash.
        if (isFarAmountSpecified()) {
            String back = Format.toUnits(farAmount);
            s.append("/");
            s.append(back);
        }
        // For each leg an explicit value date wins over a tenor; the tenor is printed only when no
        // date is set, and nothing is printed when both are absent.
        if (isNearValueDateSpecified()) {
            String front = nearValueDate.format();
            s.append(" ");
            s.append(front);
        } else {
            if (nearTenor != null) {
                s.append(" ");
                s.append(nearTenor);
            }
        }
        // Same precedence for the far leg; as with amounts, a far part with no near part still
        // starts with "/" and no leading space.
        if (isFarValueDateSpecified()) {
            String back = farValueDate.format();
            s.append("/");
            s.append(back);
        } else {
            if (farTenor != null) {
                s.append("/");
                s.append(farTenor);
            }
        }
        // The bracketed suffix prints an unset session as the decimal value of Long.MIN_VALUE and
        // an unset subscription id as "null", since StringBuffer appends a null String that way.
        s.append(" [");
        s.append(userPk.getUserId());
        s.append("][");
        s.append(sessionId);
        s.append("#");
        s.append(subscriptionId);
        s.append("]");
        return s.toString();
    }        

    // -------------------------------------------------------------------------
    // Get and set methods for private instance attributes
    // -------------------------------------------------------------------------
    
    public boolean isPersisted() {
        return persisted;
    }

    public void setPersisted(boolean persisted) {
        this.persisted = persisted;
    }
    
    /**
     * There is no is...Specified check for this field, so callers must know it was set before
     * reading it.
     */
    public String getSubscriptionId() {
        if (subscriptionId == null) {
            throw new IllegalArgumentException("this.subscriptionId should not be null");
        }
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        if (subscriptionId == null) {
            throw new IllegalArgumentException("subscriptionId should not be null");
        }
        this.subscriptionId = subscriptionId;
    }

    public long getSessionId() {
        if (sessionId == Long.MIN_VALUE) {
            throw new IllegalArgumentException("this.sessionId should not be Long.MIN_VALUE");
        }
        return sessionId;
    }

    /**
     * Rejecting the sentinel here means that once set, the session cannot be marked unset again
     * through this setter.
     */
    public void setSessionId(long sessionId) {
        if (sessionId == Long.MIN_VALUE) {
            throw new IllegalArgumentException("sessionId should not be Long.MIN_VALUE");
        }
        this.sessionId = sessionId;
    }
    
    public UserPK getUserPk() {
        if (userPk == null) {
            throw new IllegalArgumentException("this.userPk should not be null");
        }
        return userPk;
    }

    public void setUserPk(UserPK userPk) {
        if (userPk == null) {
            throw new IllegalArgumentException("userPk should not be null");
        }
        this.userPk = userPk;
    }

    public ClientPK getClientPk() {
        if (clientPk == null) {
            throw new IllegalArgumentException("this.clientPk should not be null");
        }
        return clientPk;
    }

    public void setClientPk(ClientPK clientPk) {
        if (clientPk == null) {
            throw new IllegalArgumentException("clientPk should not be null");
        }
        this.clientPk = clientPk;
    }

    public Product getProduct() {
        if (product == null) {
            throw new IllegalArgumentException("this.product should not be null");
        }
        return product;
    }

    public void setProduct(Product product) {
        if (product == null) {
            throw new IllegalArgumentException("product should not be null");
        }
        this.product = product;
    }

    public CcyPair getCcyPair() {
        if (ccyPair == null) {
            throw new IllegalArgumentException("this.ccyPair should not be null");
        }
        return ccyPair;
    }

    public void setCcyPair(CcyPair ccyPair) {
        if (ccyPair == null) {
            throw new IllegalArgumentException("ccyPair should not be null");
        }
        this.ccyPair = ccyPair;
    }

    public Ccy getAmountCcy() {
    	if (amountCcy==null) {
    		throw new IllegalArgumentException("this.amountCcy should not be null");
		}
		return amountCcy;
	}

    public void setAmountCcy(Ccy amountCcy) {
    	if (amountCcy==null) {
    		throw new IllegalArgumentException("amountCcy should not be null");
		}
		this.amountCcy = amountCcy;
	}

    /**
     * Tenors and value dates have similar checks; calling them before the getters avoids those
     * getters' exceptions.
     */
    public boolean isNearAmountSpecified() {
		return !Double.isNaN(nearAmount); 
	}
    
    /**
     * Returns NaN when the amount was never set instead of throwing, unlike the guarded getters.
     */
    public double getNearAmount() {
		return nearAmount;
	}

    /**
     * Any value is stored, NaN included; storing NaN makes isNearAmountSpecified return false.
     */
    public void setNearAmount(double nearAmount) {
		this.nearAmount = nearAmount;
	}

    public boolean isFarAmountSpecified() {
		return !Double.isNaN(farAmount); 
	}
    
    public double getFarAmount() {
		return farAmount;
	}
    
    public void setFarAmount(double farAmount) {
		this.farAmount = farAmount;
	}

    public boolean isNearTenorSpecified() {
		return nearTenor != null;
	}
    
    /**
     * Call isNearTenorSpecified first when the tenor is optional, since this throws while it is
     * null.
     */
    public String getNearTenor() {
    	if (nearTenor==null) {
    		throw new IllegalArgumentException("this.nearTenor should not be null");
    	}
		return nearTenor;
	}

    /**
     * A tenor cannot be cleared back to null through this setter once assigned; the same holds for
     * the far tenor and both value dates.
     */
    public void setNearTenor(String nearTenor) {
    	if (nearTenor==null) {
    		throw new IllegalArgumentException("nearTenor should not be null");
    	}
		this.nearTenor = nearTenor;
	}

    public boolean isFarTenorSpecified() {
		return farTenor != null;
	}
    
    public String getFarTenor() {
    	if (farTenor==null) {
    		throw new IllegalArgumentException("this.farTenor should not be null");
    	}
		return farTenor;
	}

    public void setFarTenor(String farTenor) {
    	if (farTenor==null) {
    		throw new IllegalArgumentException("farTenor should not be null");
    	}
		this.farTenor = farTenor;
	}
    
    public boolean isNearValueDateSpecified() {
		return nearValueDate != null;
	}
    
    /**
     * format checks isNearValueDateSpecified before using the date, so an unset date falls back to
     * the tenor there rather than reaching this throw.
     */
    public FinDate getNearValueDate() {
    	if (nearValueDate==null) {
    		throw new IllegalArgumentException("this.nearValueDate should not be null");
    	}
		return nearValueDate;
	}
    
    public void setNearValueDate(FinDate nearValueDate) {
    	if (nearValueDate==null) {
    		throw new IllegalArgumentException("nearValueDate should not be null");
    	}
		this.nearValueDate = nearValueDate;
	}

    public boolean isFarValueDateSpecified() {
		return farValueDate != null;
	}
    
    public FinDate getFarValueDate() {
    	if (farValueDate==null) {
    		throw new IllegalArgumentException("this.farValueDate should not be null");
    	}
		return farValueDate;
	}
    
    /**
     * format prints this date after "/" in place of farTenor whenever it is set.
     */
    public void setFarValueDate(FinDate farValueDate) {
    	if (farValueDate==null) {
    		throw new IllegalArgumentException("farValueDate should not be null");
    	}
		this.farValueDate = farValueDate;
	}


}
