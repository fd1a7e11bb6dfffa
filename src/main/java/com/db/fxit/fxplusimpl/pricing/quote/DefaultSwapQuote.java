package com.db.fxit.fxplusimpl.pricing.quote;

import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxplus.coreserver.productrequest.SwapPR;
import com.db.fxplus.pricing.quote.PointsLeg;
import com.db.fxplus.pricing.quote.PriceLeg;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.fxplus.pricing.quote.SwapQuote;
import com.db.tradingplus.common.util.Utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DefaultSwapQuote extends DefaultQuote implements SwapQuote{

    private static final long serialVersionUID = 1L;
    private PriceLeg spotLeg;
    private PointsLeg nearLeg;
    private PointsLeg farLeg;

    // Public constructor based on Ids and Legs
    public DefaultSwapQuote(String id, PriceLeg spotLeg, PointsLeg nearLeg, PointsLeg farLeg) {
        super(id);
        // spotLeg, nearLeg and farLeg must not be null here. A null spot leg can only come from
        // deserialization or setSpotLeg.
        if(!spotLeg.getTenorId().equals("SPOT") )
            throw new RuntimeException("The spot leg tenor Id has to be SPOT, not "+spotLeg.getTenorId());
        if(spotLeg.getLeftRight()!=nearLeg.getLeftRight())
            throw new RuntimeException("Assert failed : Left/Right flags on spot and near Quote legs must match. Spot leg:"+spotLeg.getLeftRight());
        if(spotLeg.getLeftRight()!=farLeg.getLeftRight())
            throw new RuntimeException("Assert failed : Left/Right flags on spot and far Quote legs must match. Spot leg:"+spotLeg.getLeftRight());
        this.spotLeg = spotLeg;
        this.nearLeg = nearLeg;
        this.farLeg = farLeg;
    }

    // Constructors based on existing quotes
    public DefaultSwapQuote(SwapQuote quote) {
        // The legs are copied but the quote set is not, so callers that need it attach it
        // afterwards.
        this(
                quote.getId(),
                new DefaultPriceLeg(quote.getSpotLeg()),
                new DefaultPointsLeg(quote.getNearLeg()),
                new DefaultPointsLeg(quote.getFarLeg())
        );
    }

    public DefaultSwapQuote(SwapQuote quote, PriceLeg priceLeg) { // Uses the given leg as spot leg
        this(
                quote.getId(),
                priceLeg,
                new DefaultPointsLeg(quote.getNearLeg()),
                new DefaultPointsLeg(quote.getFarLeg())
        );
    }

    public DefaultSwapQuote(SwapQuote quote, QuoteSet quoteSet, PriceLeg priceLeg) { // Uses the given leg as spot leg and attaches the given quote set
        this(
                quote.getId(),
                priceLeg,
                new DefaultPointsLeg(quote.getNearLeg()),
                new DefaultPointsLeg(quote.getFarLeg())
        );
        // The quote set is attached after the legs have been validated.
        setQuoteSet(quoteSet);
    }

    public DefaultSwapQuote(SwapQuote quote, QuoteSet quoteSet) { // Copies the quote and attaches the given quote set
        this(quote);
        setQuoteSet(quoteSet);
    }

    public PriceLeg getSpotLeg() {
        // A null spot leg requires an attached quote set; its spot quote supplies the leg.
        return (spotLeg!=null)?spotLeg:getQuoteSet().getSpot().getSpotLeg(); // If no spot was passed we query the spot from the quote set containing this swap quote
    }

    // Package-level setter, though spot is normally set via constructor
    void setSpotLeg(PriceLeg spotLeg){this.spotLeg = spotLeg;}

    public PointsLeg getNearLeg() {
        return nearLeg;
    }

    public PointsLeg getFarLeg() {
        return farLeg;
    }

    // Just a shorthand way of creating a price leg from the near points
    public PriceLeg createNearPriceLeg(){
        PriceLeg item = null;
        PointsLeg sourceLeg = getNearLeg();
        return new DefaultPriceLeg(
                sourceLeg.getMaturityDate(),
                sourceLeg.getTenorId(),
                sourceLeg.getLeftRight(),
                sourceLeg.getAmount(),
                sourceLeg.getMinLimit(),
                sourceLeg.getMaxLimit(),
                sourceLeg.isBidTradable(),
                sourceLeg.isAskTradable(),
                getBidSideNearPrice(),
                getAskSideNearPrice(),
                sourceLeg.getRoutingInfo(),
                sourceLeg.isPriceIntervention()
        );
    }

    // Just a shorthand way of creating a price leg from the far points
    public PriceLeg createFarPriceLeg(){
        PriceLeg item = null;
        PointsLeg sourceLeg = getFarLeg();
        return new DefaultPriceLeg(
                sourceLeg.getMaturityDate(),
                sourceLeg.getTenorId(),
                sourceLeg.getLeftRight(),
                sourceLeg.getAmount(),
                sourceLeg.getMinLimit(),
                sourceLeg.getMaxLimit(),
                sourceLeg.isBidTradable(),
                sourceLeg.isAskTradable(),
                getBidSideFarPrice(),
                getAskSideFarPrice(),
                sourceLeg.getRoutingInfo(),
                sourceLeg.isPriceIntervention()
        );
    }

    // For a left dealt round Yen swap quote, returns a copy with the LeftRight flag of all legs set to 'R'; otherwise returns this
    public SwapQuote getRightHandSideDealtSwapQuote(){
        SwapQuote returnQuote = null;
        // Only left-dealt round swaps on JPY-second pairs are rewritten. All other quotes return
        // this.
        if(getSpotLeg().getLeftRight()=='L' && isRound() && FxPlusUtilities.getCcy2(getCcyPair()).equals("JPY")){
            DefaultPriceLeg newSpotLeg = new DefaultPriceLeg(getSpotLeg());
            newSpotLeg.setLeftRight('R');
            // Near and far legs need the same flag as the spot leg
            DefaultPointsLeg newNearLeg = new DefaultPointsLeg(getNearLeg());
            newNearLeg.setLeftRight('R');
            DefaultPointsLeg newFarLeg = new DefaultPointsLeg(getFarLeg());
            newFarLeg.setLeftRight('R');
            // Going through the main constructor re-checks that the flags match, so all three legs
            // are set to 'R' before this call.
            DefaultSwapQuote newSwapQuote = new DefaultSwapQuote(getId(), newSpotLeg, newNearLeg, newFarLeg);
            newSwapQuote.setQuoteSet(getQuoteSet());
            returnQuote = newSwapQuote;
        }
        else{
            // Else return this
            returnQuote = this;
        }
        return returnQuote;
    }

    public String getProductClass() {
        return "SWAP";
    }

    public char getLeftRight() {
        return getSpotLeg().getLeftRight();
    }

    public boolean isRound(){
        return Utilities.equals(getNearLeg().getAmount(),getFarLeg().getAmount());
    }

    public boolean isFwdFwd(){
        // A swap is fwd-fwd when its near leg is not spot.
        return !getNearLeg().getMaturityDate().isSpot();
    }

    public boolean isRHSPriceDifferent(){
        // Only pairs whose second currency is JPY count as having a different right-hand price.
        return FxPlusUtilities.getCcy2(getCcyPair()).equals("JPY");
    }

    public boolean isYenTrade(){
        return isRHSPriceDifferent() && getLeftRight()=='R';
    }

    public boolean isSpotInverted(){
        // Round Yen trades and non-round quotes whose near amount is below the far amount use the
        // spot bid on the bid side. For example, near 1m and far 2m gives true, while near 2m and
        // far 1m gives false.
        return (isRound() && isYenTrade()) || (!isRound() && isNearAmountSmaller());
    }

    public boolean isNearAmountSmaller(){
        return Utilities.compare(getNearLeg().getAmount(),getFarLeg().getAmount())<0;
    }

    public boolean isFarLegSpot(){
        return getFarLeg().getMaturityDate().isSpot();
    }

    // Tradeability checks and prices of the swap quote components on bid/ask sides

    public boolean isBidSideSpotPriceTradable(){
        return isSpotBidPriceUsedInBidSidePrice() ?
                getSpotLeg().isBidTradable() :
                getSpotLeg().isAskTradable();
    }

    public boolean isAskSideSpotPriceTradable(){
        return isSpotBidPriceUsedInBidSidePrice() ?
                getSpotLeg().isAskTradable() :
                getSpotLeg().isBidTradable();
    }

    public double getBidSideSpotPrice(){
        return isSpotBidPriceUsedInBidSidePrice() ?
                getSpotLeg().getBidPrice() :
                getSpotLeg().getAskPrice();
    }

    public double getAskSideSpotPrice(){
        return isSpotBidPriceUsedInBidSidePrice() ?
                getSpotLeg().getAskPrice() :
                getSpotLeg().getBidPrice();
    }

    public boolean isSpotBidPriceUsedInBidSidePrice(){
        return isSpotInverted();
    }

    public boolean isBidSideNearPointsTradable(){
        // The near leg's points are always crossed: the bid side of the swap reads the near ask
        // points.
        return getNearLeg().isBeforeSpotAdjustedAskPointsTradable();
    }

    public boolean isAskSideNearPointsTradable(){
        return getNearLeg().isBeforeSpotAdjustedBidPointsTradable();
    }

    public double getBidSideNearPoints(){
        return getNearLeg().getBeforeSpotAdjustedAskPoints();
    }

    public double getAskSideNearPoints(){
        return getNearLeg().getBeforeSpotAdjustedBidPoints();
    }

    public boolean isNearBidPointsUsedInBidSidePrice(){
        return getNearLeg().isBeforeSpot();
    }


    public boolean isBidSideFarPointsTradable(){
        // The far leg's points are only crossed when the far leg is before spot.
        return getFarLeg().isBeforeSpot() ?
                getFarLeg().isBeforeSpotAdjustedAskPointsTradable() :
                getFarLeg().isBeforeSpotAdjustedBidPointsTradable();
    }

    public boolean isAskSideFarPointsTradable(){
        return getFarLeg().isBeforeSpot() ?
                getFarLeg().isBeforeSpotAdjustedBidPointsTradable() :
                getFarLeg().isBeforeSpotAdjustedAskPointsTradable();
    }

    public double getBidSideFarPoints(){
        return getFarLeg().isBeforeSpot() ?
                getFarLeg().getBeforeSpotAdjustedAskPoints() :
                getFarLeg().getBeforeSpotAdjustedBidPoints();
    }

    public double getAskSideFarPoints(){
        return getFarLeg().isBeforeSpot() ?
                getFarLeg().getBeforeSpotAdjustedBidPoints() :
                getFarLeg().getBeforeSpotAdjustedAskPoints();
    }

    public boolean isFarBidPointsUsedInBidSidePrice(){
        return true;
    }

    // Swap points and prices

    public double getBidSideSwapPoints(){
        // For example, far bid-side points of 25 and near bid-side points of 10 give 15 swap
        // points.
        return getBidSideFarPoints() - getBidSideNearPoints();
    }

    public double getAskSideSwapPoints(){
        return getAskSideFarPoints() - getAskSideNearPoints();
    }

    public void setSwapPoints(double newBidPoints, double newAskPoints){
        // Here we only update the points on far Leg
        double newFarBidPoints = getBidSideNearPoints() + newBidPoints;
        double newFarAskPoints = getAskSideNearPoints() + newAskPoints;
        double newNearBidPoints = Double.NaN;
        double newNearAskPoints = Double.NaN;
        double farBidPoints;
        double farAskPoints;
        if(getFarLeg().isBeforeSpot()){ // Before spot far legs hold the points inverted
            farBidPoints = -newFarBidPoints; // Invert the points
            farAskPoints = -newFarAskPoints; // Invert the points
        }
        else{
            farBidPoints = newFarBidPoints;
            farAskPoints = newFarAskPoints;
        }
        getFarLeg().setPoints(farBidPoints,farAskPoints);
    }


    // Tradeability checks and prices on client/market sides
    public boolean isBidSideTradable(){
        return isBidSideSpotPriceTradable()
            && isBidSideNearPointsTradable()
            && isBidSideFarPointsTradable();
    }

    public boolean isAskSideTradable(){
        return isAskSideSpotPriceTradable()
            && isAskSideNearPointsTradable()
            && isAskSideFarPointsTradable();
    }

    public void setBidSideNonTradable(){
        // The leg sides switched off here must match the sides read by isBidSideSpotPriceTradable,
        // isBidSideNearPointsTradable and isBidSideFarPointsTradable. The casts need the Default
        // leg implementations, or a ClassCastException is thrown.
        if(isSpotBidPriceUsedInBidSidePrice())
            ((DefaultPriceLeg) getSpotLeg()).setBidNonTradable();
        else
            ((DefaultPriceLeg) getSpotLeg()).setAskNonTradable();
        ((DefaultPointsLeg)getNearLeg()).setBeforeSpotAdjustedAskPointsNonTradable(); // Near leg points used on the bid side (Ask side Bef. spot adjusted)
        // The far leg side has its ask/bid points inverted if it is before spot
        if(getFarLeg().isBeforeSpot())
            ((DefaultPointsLeg)getFarLeg()).setBeforeSpotAdjustedAskPointsNonTradable(); // Far leg points used on the bid side (Ask side Bef. spot adjusted)
        else
            ((DefaultPointsLeg)getFarLeg()).setBeforeSpotAdjustedBidPointsNonTradable(); // Far leg points used on the bid side (Bid side Bef. spot adjusted)
    }

    public void setAskSideNonTradable(){
        if(isSpotBidPriceUsedInBidSidePrice())
            ((DefaultPriceLeg) getSpotLeg()).setAskNonTradable();
        else
            ((DefaultPriceLeg) getSpotLeg()).setBidNonTradable();
        ((DefaultPointsLeg)getNearLeg()).setBeforeSpotAdjustedBidPointsNonTradable(); // Near leg points used on the ask side (Bid side Bef. spot adjusted)
        // The far leg side has its ask/bid points inverted if it is before spot
        if(getFarLeg().isBeforeSpot())
            ((DefaultPointsLeg)getFarLeg()).setBeforeSpotAdjustedBidPointsNonTradable(); // Far leg points used on the ask side (Bid side Bef. spot adjusted)
        else
            ((DefaultPointsLeg)getFarLeg()).setBeforeSpotAdjustedAskPointsNonTradable(); // Far leg points used on the ask side (Ask side Bef. spot adjusted)
    }

    public void setTradable(){
        ((DefaultPriceLeg) getSpotLeg()).setTradable();
        ((DefaultPointsLeg)getNearLeg()).setTradable();
        ((DefaultPointsLeg)getFarLeg()).setTradable();
    }

    // Prices of forward legs of the swap quote on near/far bid/ask swap prices
    public double getBidSideNearPrice(){
        // Points are scaled by the forward tick value. For example, spot 1.1000 plus 12.5 points
        // at 0.0001 gives 1.10125.
        return getBidSideSpotPrice() + getBidSideNearPoints()* getCcyPairData().getFwdTickValue();
    }
    
    public double getAskSideNearPrice(){
        return getAskSideSpotPrice() + getAskSideNearPoints()* getCcyPairData().getFwdTickValue();
    }

    public double getBidSideFarPrice(){
        return getBidSideSpotPrice() + getBidSideFarPoints()* getCcyPairData().getFwdTickValue();
    }
    
    public double getAskSideFarPrice(){
        return getAskSideSpotPrice() + getAskSideFarPoints()* getCcyPairData().getFwdTickValue();
    }

    /**
     * The generic price of a swap quote is the far price.
     */
    public double getGenericBidSidePrice(){
        return getBidSideFarPrice();
    }
    public double getGenericAskSidePrice(){
        return getAskSideFarPrice();
    }

    // ************************************ Methods for handling trade limit checks ************************************

    public boolean isWithinTradableLimits(double nearAmount, double farAmount, char leftRight, boolean isSplitNeeded){


        // For default streams make sure we convert to left hand side before comparing
        // 1 - equal near and far amounts are checked as a round swap
        if(Utilities.compare(nearAmount,farAmount)==0){
            return isWithinTradableLimits(farAmount, leftRight);
        }
        // 2 - non-round amounts on a round quote only for split swaps
        else if(isRound() && !isSplitNeeded){
            // This throws rather than returning false, so callers must only pass non-round amounts
            // on a round quote for split swaps.
            throw new IllegalArgumentException("Invalid Operation. Trading non-round amount on round swap quote not allowed, isSplitSwap="+isSplitNeeded);
        }
        // 3a - non-round amounts
        else{

            if(isRFS() && getLeftRight()!= leftRight)
                throw new IllegalArgumentException("Specified LeftRight Flag for isWithinTradableLimits check does not match the RFS quote");

            double scaledNearAmount = nearAmount;
            double scaledFarAmount = farAmount;
            if(isDefaultStream()&&leftRight=='R'){
                // Right-hand amounts are turned into left-hand amounts by dividing by the spot
                // mid. For example, 110,000,000 at a mid of 110.0 gives 1,000,000.
                scaledNearAmount = nearAmount/getSpotLeg().getMidPrice(); // Converting to LHS.
                scaledFarAmount = farAmount/getSpotLeg().getMidPrice(); // Converting to LHS.
            }


            boolean ruleA = true;
            boolean ruleB = true;

            // 3b - Check for clip rules
            if(isSplitNeeded){
                // For split swaps the near size may be smaller than the near clip. The far size is
                // never checked.
                ruleA = !isFwdFwd() || Utilities.compare(scaledNearAmount, getNearLeg().getAmount())<=0; // In case of split swaps with fwd-fwd dates, trading near sizes no more than base near clip size is allowed.
                // No far clip check for split swaps.
                ruleB = true;
            }
            else{
                // 3c - Check for Trading non round amounts
                ruleA = !isFwdFwd() || Utilities.compare(scaledNearAmount, getNearLeg().getAmount())==0; // In case of swaps with fwd-fwd dates, trading near sizes other than base near clip size is not allowed.
                ruleB = isFarLegSpot() || Utilities.compare(scaledFarAmount, getFarLeg().getAmount())==0; // In case of swaps with a forward far leg, trading far sizes other than base far clip size is not allowed.
            }

            return ruleA && ruleB;
        }
    }

    public boolean isWithinTradableLimits(double nearAmount, double farAmount, char leftRight){
        return isWithinTradableLimits( nearAmount,  farAmount,  leftRight,  false);
    }

    public boolean isWithinTradableLimits(double amount, char leftRight){

        if(isRFS() && getLeftRight()!= leftRight)
            throw new IllegalArgumentException("Specified LeftRight Flag for isWithinTradableLimits check does not match the RFS quote");

        double scaledAmount = amount;
        if(isDefaultStream()&&leftRight=='R'){
            scaledAmount = amount/getSpotLeg().getMidPrice(); // Converting to LHS.
        }

        if(isRound()){
            // The minimum is only enforced for fwd-fwd swaps, and the maximum only when the far
            // leg is not spot.
            boolean ruleA = !isFwdFwd() || Utilities.compare(scaledAmount, getMinTradableLimit())>=0; // In case of Fwd-fwd swaps, trading less than the min size not allowed.
            boolean ruleB = isFarLegSpot() || Utilities.compare(scaledAmount, getMaxTradableLimit())<=0; // In case of swap far legs, trading above the max size not allowed.
            return ruleA && ruleB;
        }
        else{
            throw new IllegalArgumentException("Invalid Operation. Auto-Tradable Limits not defined for Non-round swaps.");
        }

    }

    public double getMaxTradableLimit(){
        // Non-round quotes have no single limit, so NaN is returned.
        if(!isRound())
            return Double.NaN;
        else{
            return ( isDefaultStream() ) ?
                    ( isFwdFwd() ?
                            Math.min(getNearLeg().getMaxTradableLimit(),(isFarLegSpot())?getNearLeg().getMaxTradableLimit():getFarLeg().getMaxTradableLimit()) :
                            getFarLeg().getMaxTradableLimit() ) :
                    getFarLeg().getMaxTradableLimit();
        }
    }

    public double getMinTradableLimit(){
        if(!isRound())
            return Double.NaN;
        else{
            return ( isDefaultStream() ) ?
                    ( isFwdFwd() ?
                            Math.max(getNearLeg().getMinTradableLimit(),(isFarLegSpot())?getNearLeg().getMinTradableLimit():getFarLeg().getMinTradableLimit()) :
                            getFarLeg().getMinTradableLimit() ) :
                    getFarLeg().getMinTradableLimit();
        }
    }

    public double getMaxTradableLimit(char leftRight){ // Returns the limit in the amount of the given side
        // This is the inverse of the conversion in isWithinTradableLimits: the left-hand limit is
        // multiplied by the spot mid. For example, 1,000,000 at a mid of 110.0 gives 110,000,000.
        return (isDefaultStream()&&leftRight=='R') ? getMaxTradableLimit() * getSpotLeg().getMidPrice() : getMaxTradableLimit();
    }

    public double getMinTradableLimit(char leftRight){ // Returns the limit in the amount of the given side
        return (isDefaultStream()&&leftRight=='R') ? getMinTradableLimit() * getSpotLeg().getMidPrice() : getMinTradableLimit();
    }

    public boolean isSpotPriceIntervention(){
        return getSpotLeg().isPriceIntervention();
    }

    public boolean isFwdPriceIntervention(){
        return getNearLeg().isPriceIntervention() || getFarLeg().isPriceIntervention();
    }

    // String representation of the quote
    public String toString(){
        return format(new StringBuffer(20)).toString();
    }

    public StringBuffer format(StringBuffer buffer) {

        buffer.append(getId()).append("|");
        // The spot leg is written from the field, so a spot resolved from the quote set is not
        // printed.
        if(getQuoteSet()==null || !isDefaultStream()){
            buffer.append("S=(");
            format(buffer, spotLeg).append(")|");
        }
        if(getQuoteSet()!=null && (isRFS()||isFwdFwd())){ // Only include near in case of RFS or fwd-fwd quotes
            buffer.append("Near=(");
            format(buffer, getNearLeg()).append(")|");
        }
        buffer.append("Far=(");
        format(buffer, getFarLeg()).append(")");
        return buffer;
    }

    // Convenience method listing quote attributes for debugging purposes
    public String debugToString() {

        StringBuffer buffer = new StringBuffer("[DefaultSwapQuote(");
        // The field is read directly so that debugging never triggers a quote set lookup.
        buffer.append("spotLeg=");buffer.append(spotLeg == null ? "null" : spotLeg.debugToString());
        buffer.append(", nearLeg=");buffer.append(getNearLeg() == null ? "null" : getNearLeg().debugToString());
        buffer.append(", farLeg=");buffer.append(getFarLeg() == null ? "null" : getFarLeg().debugToString());
        buffer.append(") extends ");buffer.append(super.debugToString());
        buffer.append("]");
        return buffer.toString();
    }


    // Serialization

    protected DefaultSwapQuote() { }

    public void readExternal(DataInput input) throws IOException ,ClassNotFoundException{
        super.readExternal(input);
        // The read order must match writeExternal: superclass data, presence flag, spot, near,
        // far. A false flag leaves spot to be resolved from the quote set.
        if(input.readBoolean()){
            // for spot
            spotLeg = new DefaultPriceLeg();
            spotLeg.readExternal(input);
        }
        // for near leg
        nearLeg = new DefaultPointsLeg();
        nearLeg.readExternal(input);
        // for far leg
        farLeg = new DefaultPointsLeg();
        farLeg.readExternal(input);
    }

    public void writeExternal(DataOutput output) throws IOException {
        super.writeExternal(output);
        boolean hasSpotLeg = spotLeg != null;
        // The flag records whether a spot leg follows, because a quote may rely on its quote set
        // for spot.
        output.writeBoolean(hasSpotLeg);
        if(hasSpotLeg) {
            // for spot leg
            spotLeg.writeExternal(output);
        }
        // for near leg
        nearLeg.writeExternal(output);
        // for far leg
        farLeg.writeExternal(output);
    }

    // Modifying method for PR Swap
    public SwapQuote adjustForPR(SwapPR swapPR){
        // Copy quote and quoteset
        DefaultSwapQuote newQuote = new DefaultSwapQuote(this);
        QuoteSet existingQuoteSet = getQuoteSet();
        // The source quote must have a quote set. The base and client spot links are carried over
        // to the new set.
        DefaultQuoteSet newQuoteSet = new DefaultQuoteSet(existingQuoteSet.getId(), existingQuoteSet.getStreamId(), existingQuoteSet.getCcyPair(), existingQuoteSet.getCcyPairData(), existingQuoteSet.getTTL(), false, existingQuoteSet.getQuoteType());
        newQuoteSet.setBaseFwdQuoteSet(existingQuoteSet.getBaseFwdQuoteSet());
        newQuoteSet.setBaseSpotQuoteSet(existingQuoteSet.getBaseSpotQuoteSet());
        newQuoteSet.setClientSpotQuoteSetId(existingQuoteSet.getClientSpotQuoteSetId());
        newQuote.setQuoteSet(newQuoteSet);
        // Make non-tradable sides
        return newQuote.adjustForPRinSitu(swapPR);
    }

    public SwapQuote adjustForPRinSitu(SwapPR swapPR){

        // All three flags are set together to keep the rule the constructor enforces. When spotLeg
        // is null, the spot leg changed here is the one held by the quote set.
        getSpotLeg().setLeftRight(swapPR.getLeftRight());
        getNearLeg().setLeftRight(swapPR.getLeftRight());
        getFarLeg().setLeftRight(swapPR.getLeftRight());

        // Product-request quotes carry no clip limits.
        getSpotLeg().setMaxLimit(Double.NaN);
        getSpotLeg().setMinLimit(Double.NaN);

        getNearLeg().setMaxLimit(Double.NaN);
        getNearLeg().setMinLimit(Double.NaN);

        getFarLeg().setMaxLimit(Double.NaN);
        getFarLeg().setMinLimit(Double.NaN);

        getSpotLeg().setAmount(swapPR.getSpotPRLeg().getAmount());
        getNearLeg().setAmount(swapPR.getNearPRLeg().getAmount());
        getFarLeg().setAmount(swapPR.getFarPRLeg().getAmount());

        // The side comes from the far product request leg: 'B' disables the bid side, 'S' the ask
        // side, and any other value leaves both sides tradable. This must run after the flags and
        // amounts above are set, because choosing the spot side depends on isRound, getLeftRight
        // and isNearAmountSmaller.
        char buySell = swapPR.getFarPRLeg().getBuySell();
        if(buySell=='B')
            setBidSideNonTradable();
        else if(buySell=='S')
            setAskSideNonTradable();
        return this;
    }
}
