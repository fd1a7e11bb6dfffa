package com.db.fxplus.coreserver.rfs;

import java.io.Serializable;

public interface Request extends Serializable {

	/**
	 * For this source, request is received as a result of a KO and is not an
	 * actual RFS or RDS and as such, the spread must not be reapplied by CoreFX
	 */
	public static final char ORDER_SOURCE = 'O';

	public static final char CLIENT_SOURCE = 'C';

	public static final char TPM_SOURCE = 'T';

	/**
	 * Built from CLIENT_SOURCE alone, so 'C' is the only source in the external list.
	 */
	public static final String externalRequestSourceList = CLIENT_SOURCE + "";

	public static final char OPTIONS_SOURCE = 'P';

	public static final char DBPM_SOURCE = 'D';

	public static final char HEDGE_SOURCE = 'H';

	public static final char FAST_ORDER_SOURCE = 'F';

	public static final char UPLOAD_SOURCE = 'U';

	public abstract String getClientId();

	public abstract String getUserId();

	public abstract boolean isSpreadApplied();
	
	/**
	 * Returns a source char, as declared in the *_SOURCE constants above.
	 */
	public  char getSource();
	
	public boolean isExternalRequest();
	
	public boolean isPartOfFwdOrSwap();
	
	/**
	 * If spot is from an RFS or Indicatives, the Id used to communicate with this stream on level2 is returned.
	 * If spot is from an order request, the clientId is returned
	 */
	public String getL2StreamId();
}
