package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.RiskSettlementSchedule;
import com.db.fxplus.transaction.Transaction;

import java.util.Date;
import java.util.Vector;

/**
 * For each day in the week this holds a list of the times (represented as minutes after 
 * midnight) when users will be permitted to settle their open risk instruments.
 */

public interface RiskSettlementEntityManager extends EntityManager {
	public void create(RiskSettlementSchedule schedule, String userId, Transaction tran) throws EntityException ;
	public void create(RiskSettlementSchedule schedule, String userId) throws EntityException ;
	public boolean isNoRiskTaken() throws EntityException ;
	/**
	 * Schedule times are minutes after midnight, so a Date at 13:30 is checked against 810 (13 ×
	 * 60 + 30).
	 */
	public boolean isSettlementAllowed(Date time) throws EntityException ;
	public Vector getRiskSettlementSchedules() throws EntityException ;
	/**
	 * The schedules arrive as a raw Vector with no declared element type.
	 */
	public void updateRiskSettlementSchedules(Vector riskSettlements, String userId) throws EntityException;
	public void updateRiskSettlementSchedules(Vector riskSettlements, String userId, Transaction tran ) throws EntityException ;
}
