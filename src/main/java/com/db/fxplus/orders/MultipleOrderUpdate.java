/*
 * Describes one bulk action applied to several orders, giving one update for the internal view and
 * a collection of updates for the EUC view.
 */
package com.db.fxplus.orders;

import com.db.fxplus.entity.EntityException;
import com.db.fxplus.orders.lite.MultipleOrderLiteUpdate;

import java.util.Collection;

public interface MultipleOrderUpdate
{
	/**
	 * Values returned by getAction: NULL (-1) means no action, and the rest run from 0 to 8.
	 */
	int NULL           =-1;
	int BLACK_OUT_START=0;
	int BLACK_OUT_END  =1;
	int EXPIRY         =2;
	int CANCEL         =3;
	int TOGGLE         =4;
	int EXECUTE        =5;
	int REQUEST        =6;
	int ROUTE          =7;
	int ACCEPT		   =8;

	MultipleOrderLiteUpdate getUpdateForInternalView() throws EntityException;
	
	Collection getUpdatesForEucView() throws EntityException;

	int getNumOrders();
	
	int getAction();
}
