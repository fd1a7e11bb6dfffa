/*
 * Builds Order instances from one of three sources: submitted OrderDetails, an OrderLite, or every
 * stored field passed one by one.
 */
package com.db.fxplus.orders;

import com.db.fxplus.orders.lite.OrderLite;

import java.util.Date;
import java.util.Vector;

public interface OrderFactory {
	public Order createOrder(OrderDetails details) throws OrderException;

	public Order createOrder(OrderLite orderLite) throws OrderException;

	/**
	 * The numbered comments give each argument's position, from 0 to 28. Positions 5 and 8 both
	 * take an expiry timezone string, under names that differ only in case (expyTz, expyTZ).
	 * orderLegs is a raw Vector.
	 */
	public Order createOrder(
			// 0 
			int orderType,
			// 1 
			String clientId,
			// 2 
			int matchType,
			// 3 
			int orderStatus,
			// 4 
			String bo_Tz, 
			// 5  
			String expyTz, 
			// 6  
			Date boStartTime, 
			// 7 
			Date boEndTime, 
			// 8  
			String expyTZ,
			// 9 
			Date expyDate, 
			// 10 
			Date entryTime, 
			// 11 
			String originator, 
			// 12
			Date updateTimeGmt,
			// 13 
			String contactUserId, 
			// 14 
			String contactName, 
			// 15 
			String contactPhone, 
			// 16 
			String contactAlternatePhone, 
			// 17 
			String memo,
			// 18
			String acceptedBy,
			// 19
			String lastUpdatedBy,
			// 20
			String assignedBy,
			// 21
			boolean createBTB,
			// 22
			boolean riskSite,
			// 23
			String parentOrderId,
			// 24 
			String childOrderId,
			// 25
			String onBehalfOfClientId,
			// 26
			Date externalUpdateTime,
			// 27
			String requiredOperation,
			// 28
			Vector orderLegs
		) throws OrderException ;
}
