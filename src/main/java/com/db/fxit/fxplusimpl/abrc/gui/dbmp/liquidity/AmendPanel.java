/*
 * A LiquidityPanel set up to amend one order. setAmendOrder points the panel's controller at the
 * order's currency pair, switches to mode 0, picks the operation by side, sets the buy/sell flag
 * from the time in force and pre-fills the rate and remaining amount. A single left click on the
 * operation control calls submitOrder, which validates the input, builds the new order through the
 * controller and sends it asynchronously through the notification controller; on success it
 * disposes the enclosing AmendContainer. The bid, offer, buy and sell update hooks are overridden
 * to do nothing here.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abfx.cash.client.service.dbmp.MarketplaceController;
import com.db.abfx.cash.common.domain.dbmp.MarketplaceOrder;
import com.db.abfx.cash.common.domain.dbmp.TimeInForce;
import com.db.abrc.system.AbstractAsyncAction;
import com.db.fxit.fxplusimpl.abrc.FXCashApplication;
import com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.RateSpinnerModel;
import com.db.tradingplus.common.domain.MarketSide;

import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;

public class AmendPanel extends LiquidityPanel {

	private MarketplaceOrder amendOrder;
	private MarketplaceController notificationController;
	private boolean reSubmitted = false; 
	
		
	public AmendPanel() {
		super();
		getController().getScreenModel().setDisplayedDepth(-1);
		mainPanel.remove(middleDelemeter);
	}
	
	
	public MarketplaceOrder getAmendOrder() {
	    return amendOrder;
    }

	public void setAmendOrder(MarketplaceOrder amendOrder) {
	    this.amendOrder = amendOrder;
		
		// amendOrder must be non-null; a LiquidityModel is created for the pair when none exists
		// yet, before the controller is switched to it.
		if (!amendOrder.getCcyPair().equals(getController().getCcyPair())) {
			if (LiquidityModel.getFor(amendOrder.getCcyPair()) == null) {
				LiquidityModel.createFor(amendOrder.getCcyPair());
			} 
			getController().setCcyPair(amendOrder.getCcyPair());
		}
		
		if (getController().getMode() != 0) {
			getController().setMode(0);
		}
		
		// BID maps to operation 3; any other side maps to 4.
		if (amendOrder.getMarketSide() == MarketSide.BID)
			getController().setOperation(3);
		else
			getController().setOperation(4);
		
		// Any other time in force leaves the flag as it was.
		if (amendOrder.getTimeInForce() == TimeInForce.GOOD_TILL_WEEK)
			getController().getScreenModel().setWBBuySell(true);
		else if (amendOrder.getTimeInForce() == TimeInForce.FILL_AND_KILL)
			getController().getScreenModel().setWBBuySell(false);
		
		setRate(amendOrder.getRate());
		// Pre-fills the quantity still open, e.g. amount 5,000,000 with 2,000,000 dealt gives
		// 3,000,000.
		setAmount(amendOrder.getAmount() - amendOrder.getTotalDealtAmount());
    }

	public void setController(MarketplaceController notificationController) {
	    this.notificationController = notificationController;
    }

	protected void updateCcyPair(){
    			
		if(getController().getCcyPair() == null){
			setCcyPair("Select ccy pair");
			// The pair widget is disabled on both branches, so the amended order's pair cannot be
			// changed here.
			ccyPair.setEnabled(false);
		}else{
			setCcyPair(	getController().getCcyPair().getCode());
			RateSpinnerModel rateSpinnerModel = (RateSpinnerModel)rateSpinner.getModel();
			
			// The spinner model is replaced only when tick size or decimals differ, so an
			// unchanged pair keeps the spinner's current value.
			if(	rateSpinnerModel.getTickSize() != getController().getLiquidityModel().getTickSize() || 
				rateSpinnerModel.getDecimals() != getController().getLiquidityModel().getDecimals() ){
				rateSpinner.setModel(new RateSpinnerModel(getController().getLiquidityModel().getTickSize(),getController().getLiquidityModel().getDecimals()));
			}
			ccyPair.setEnabled(false);
			updateRates();
			updatePredefAmounts();
		}
    }

	
    
     void operationMouseClicked(MouseEvent evt){
		if(operation.isEnabled()){
			
			// reSubmitted records success so AmendContainer.panelClosing skips its prompt;
			// getParent() must be the AmendContainer for the cast.
			if(evt.getClickCount() == 1 && evt.getButton() == MouseEvent.BUTTON1){
				reSubmitted = submitOrder();
				if (reSubmitted) {
					FXCashApplication.getInstance().getWindowManager().disposePanel((AmendContainer)getParent());
				}
			}
		}
    }
     
    
	/**
	 * Returns false for a zero rate, which makes the spinner blink, or for an amount that fails
	 * verification. True only means the asynchronous submit was started; a failed submit is shown
	 * as an error after the window has closed.
	 */
	protected boolean submitOrder(){
    	
    	//validate here
    	if((Double)rateSpinner.getValue() == 0.0){
    		rateSpinner.blink();
    		return false;
    	}else if(!operationAmountInput.getInputVerifier().verify(operationAmountInput)){
    		return false;
    	}
    	
    	// The order is built on the calling thread and captured as final for the asynchronous
    	// action.
    	final MarketplaceOrder newOrder = getController().createOrder((Double)rateSpinner.getValue(),
    			((Double)((JFormattedTextField)operationAmountInput).getValue()));
    	
    	new AbstractAsyncAction() {
    		
    		public void processFailure(Exception exception) {
    			getController().showError("Can't submit order due to error", exception);
    		}
    		
    		public void processResult() {}
    		
    		public void perform() throws Exception {
    			// Needs setController to have been called first, or notificationController is
    			// null.
    			notificationController.submitOrder(newOrder);
    		}
    	}.execute();
    	
    	return true;
    }
    
    /**
     * Set only by operationMouseClicked; a submission made from AmendContainer.panelClosing does
     * not set it.
     */
    public boolean isReSubmitted() {
		return reSubmitted;
	}
    
    protected void updateBuy(){
    }
    
    
    protected void updateSell(){
    }
    
    
    
    protected void updateBid(){
    }
    
        
    protected void updateOffer(){
    }
   
}
