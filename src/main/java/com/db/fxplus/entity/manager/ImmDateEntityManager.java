package com.db.fxplus.entity.manager;

import com.db.fxplus.entity.EntityException;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * 
 * ImmDateManager provides services for manipulating the ImmDate entity.
 * 
 */
public interface ImmDateEntityManager extends EntityManager {
	/**
	 * Returns a Hashtable of the ImmDates stored in the ImmDate table. This
	 * is where the keys are the tenors and the values are the dates. 
	 * 
	 * 
	 * @return Hashtable of the IMM dates.
	 * @throws SQLException
	 */
	public Hashtable readAllImmDates() throws SQLException, EntityException;
}
