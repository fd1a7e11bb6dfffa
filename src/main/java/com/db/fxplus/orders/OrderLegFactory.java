/*
 * Creates OrderLeg instances from submitted leg details with a leg number, from an OrderLegLite,
 * or from every stored column.
 */
package com.db.fxplus.orders;

import com.db.fxplus.orders.lite.OrderLegLite;

import java.util.Date;

public interface OrderLegFactory {
	public OrderLeg createOrderLeg(OrderLegDetails legDetails, int legNum, Order parentOrder) throws OrderException;
	
	public OrderLeg createOrderLeg(OrderLegLite orderLegLite, Order order) throws OrderException;
	
	/**
	 * The numbered comments count the parameters from 0 to 21 starting at legNum; the leading
	 * Order parameter, named orderLeg, is not counted.
	 */
	public OrderLeg createOrderLeg( 
			Order orderLeg, 
			// 0 
			int legNum, 
			// 1 
			int origLegNum,
			// 2
			int legStatus,
			// 3
			String ccyPair,
			// 4
			double amount,
			// 5
			double origAmount,
			// 6
			char amountSide,
			// 7
			char buySell,
			// 8
			double targetRate,
			// 9
			int calculatedRateDecimals, 
			// 10
			Date valueDate,
			// 11
			double dealtRate,
			// 12
			String executedBy,
			// 13
			boolean failedOrderFlag,
			// 14
			String failedOrderReason,
			// 15
			String watchedBy,
			// 16
			String eucExecutedBy,
			// 17
			Date updateTime,
			// 18
			String lastUpdatedBy,
			// 19
			String eucWatchedBy,
			// 20
			boolean updated,
			// 21
			String riskPortfolio
		)  throws OrderException ;
	
	/**
	 * Same as the overload above, with two more trailing values, rmsSystemId (22) and rmsVersion
	 * (23). These match getRmsSystemId and getRmsVersion on OrderLeg.
	 */
	public OrderLeg createOrderLeg( 
			Order orderLeg, 
			// 0 
			int legNum, 
			// 1 
			int origLegNum,
			// 2
			int legStatus,
			// 3
			String ccyPair,
			// 4
			double amount,
			// 5
			double origAmount,
			// 6
			char amountSide,
			// 7
			char buySell,
			// 8
			double targetRate,
			// 9
			int calculatedRateDecimals, 
			// 10
			Date valueDate,
			// 11
			double dealtRate,
			// 12
			String executedBy,
			// 13
			boolean failedOrderFlag,
			// 14
			String failedOrderReason,
			// 15
			String watchedBy,
			// 16
			String eucExecutedBy,
			// 17
			Date updateTime,
			// 18
			String lastUpdatedBy,
			// 19
			String eucWatchedBy,
			// 20
			boolean updated,
			// 21
			String riskPortfolio,
			// 22
			int rmsSystemId,
			// 23
			int rmsVersion
		)  throws OrderException ;
}
