package com.db.abfx.cash.common.domain;

import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.LadderRung;
import com.db.reflex.messages.config.SubLadder;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Pricing configuration of one pair: the Reflex ccy config plus the ABFX static data (forward
 * tick size and decimals, amount decimals, NDF flag), the owning Reflex dealer and the EFP part.
 * A config read in the 8.1 layout has no ccy config; its pair, spot date and spot tick size are
 * then set directly.
 */
public class PriceConfig extends AbstractRateComponent {

	private static final long serialVersionUID = 1L;

	private static final Set MAJORS = new HashSet(Arrays.asList(new String[] {
			"EURUSD", "USDJPY", "GBPUSD", "USDCHF", "AUDUSD", "USDCAD", "NZDUSD" }));

	private CcyConfig ccyConfig;
	private CcyPair ccyPair;
	private FinDate spotDate;
	private int spotTickSize = -1;
	private String reflexDealer;
	private double spotRounding;
	private int fwdTicksize;
	private int fwdDecimals;
	private Map amountDecimals = new HashMap();
	private boolean ndf;
	private EfpConfig efpConfig;
	private String invalidityReason;

	public CcyConfig getCcyConfig() {
		return ccyConfig;
	}

	public void setCcyConfig(CcyConfig ccyConfig) {
		this.ccyConfig = ccyConfig;
	}

	/**
	 * The pair set directly, else the one named by the ccy config.
	 */
	public CcyPair getCcyPair() {
		if (ccyPair == null && ccyConfig != null) {
			ccyPair = CcyPair.createCcyPair(ccyConfig.getCcyPair());
		}
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair) {
		this.ccyPair = ccyPair;
	}

	/**
	 * The spot date set directly, else the ccy config's value date (yyyy-MM-dd; only its digits
	 * are read).
	 */
	public FinDate getSpotDate() {
		if (spotDate == null && ccyConfig != null && ccyConfig.getValueDate() != null) {
			String digits = ccyConfig.getValueDate().replaceAll("[^0-9]", "");
			if (digits.length() != 8) {
				throw new IllegalStateException("Bad value date " + ccyConfig.getValueDate() + " for " + getCcyPair());
			}
			spotDate = FinDate.forYMD(Integer.parseInt(digits.substring(0, 4)),
					Integer.parseInt(digits.substring(4, 6)), Integer.parseInt(digits.substring(6, 8)));
		}
		return spotDate;
	}

	public void setSpotDate(FinDate spotDate) {
		this.spotDate = spotDate;
	}

	/**
	 * Position of the pip: 4 for a tick size of 0.0001. Taken from the ccy config when there is
	 * one.
	 */
	public int getSpotTicksize() {
		if (ccyConfig != null) {
			return (int) Math.floor(-(Math.log(ccyConfig.getTicksize()) / Math.log(10)) + 0.1);
		}
		return spotTickSize;
	}

	public void setSpotTickSize(int spotTickSize) {
		this.spotTickSize = spotTickSize;
	}

	/**
	 * Display decimals of the ccy config; without one (decimal pricing) one digit past the pip.
	 */
	public int getSpotDecimals() {
		if (ccyConfig != null) {
			return ccyConfig.getDispayDecimals();
		}
		return getSpotTicksize() + 1;
	}

	/**
	 * True when the ccy config shows more decimals than the pip, i.e. a half pip digit.
	 */
	public boolean isShowingHalfPip() {
		return ccyConfig != null && getSpotDecimals() > getSpotTicksize();
	}

	public boolean isMajor() {
		return getCcyPair() != null && MAJORS.contains(getCcyPair().getCode());
	}

	public String getReflexDealer() {
		return reflexDealer;
	}

	public void setReflexDealer(String reflexDealer) {
		this.reflexDealer = reflexDealer;
	}

	public boolean isOwnedByReflexDealer() {
		return reflexDealer != null;
	}

	public double getSpotRounding() {
		return spotRounding;
	}

	public void setSpotRounding(double spotRounding) {
		this.spotRounding = spotRounding;
	}

	public int getFwdTicksize() {
		return fwdTicksize;
	}

	public void setFwdTicksize(int fwdTicksize) {
		this.fwdTicksize = fwdTicksize;
	}

	public int getFwdDecimals() {
		return fwdDecimals;
	}

	public void setFwdDecimals(int fwdDecimals) {
		this.fwdDecimals = fwdDecimals;
	}

	/**
	 * Amount decimals of either ccy of the pair; 0 when none was set.
	 */
	public int getAmountDecimals(Ccy ccy) {
		Integer decimals = (Integer) amountDecimals.get(ccy.getCode());
		return decimals == null ? 0 : decimals.intValue();
	}

	public void setAmountDecimals(Ccy ccy, int decimals) {
		amountDecimals.put(ccy.getCode(), new Integer(decimals));
	}

	public boolean isNdf() {
		return ndf;
	}

	public void setNdf(boolean ndf) {
		this.ndf = ndf;
	}

	public boolean isEfp() {
		return efpConfig != null;
	}

	public EfpConfig getEfpConfig() {
		return efpConfig;
	}

	public void setEfpConfig(EfpConfig efpConfig) {
		this.efpConfig = efpConfig;
	}

	public String getInvalidityReason() {
		return invalidityReason;
	}

	public void setInvalidityReason(String invalidityReason) {
		this.invalidityReason = invalidityReason;
	}

	public String format() {
		StringBuffer sb = new StringBuffer().append(getCcyPair());
		formatCommon(sb);
		if (!isValid()) {
			sb.append(" (").append(invalidityReason).append(')');
		}
		sb.append(" spotDate=").append(getSpotDate()).append(" spotTicksize=").append(getSpotTicksize())
				.append(" spotRounding=").append(spotRounding).append(" fwdTicksize=").append(fwdTicksize)
				.append(" fwdDecimals=").append(fwdDecimals).append(" amountDecimals=").append(amountDecimals)
				.append(" ndf=").append(ndf).append(" efp=").append(isEfp()).append(" dealer=").append(reflexDealer);
		if (ccyConfig != null) {
			sb.append(" source=").append(ccyConfig.getSource()).append(" tradeable=").append(ccyConfig.getManualTradeable())
					.append(" manualShade=").append(ccyConfig.getManualShade());
		}
		return sb.toString();
	}

	public String formatRung(LadderGroup ladderGroup, SubLadder subLadder, LadderRung rung) {
		return new StringBuffer().append(getCcyPair()).append(" ladder=").append(ladderGroup.getName())
				.append(" subLadder=").append(subLadder).append(" rung=").append(rung).toString();
	}
}
