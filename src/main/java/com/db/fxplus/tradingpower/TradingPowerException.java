package com.db.fxplus.tradingpower;

/**
 * All exceptions thrown by the Trading Power Manager will be of this class.
 * There are several factors that make up this exception, including:
 * 
 * - The originating service - The cause of the exception - A full error message
 * 
 * All exceptions thrown will follow the following general pattern: ERROR - TPM
 * - <originating service>: <inner error message>
 * 
 * <originating service> is generally a text description of the method that
 * generated the exception <inner error message> is generally the exception
 * message from an underlying application, or a custom message created by the
 * TPM itself
 */

public class TradingPowerException extends Exception {

	/**
	 * Keep this fixed so serialized exceptions still read back across builds.
	 */
	private static final long serialVersionUID = 1;
	private static final String EXCEPTION_MSG_HEADER = "ERROR - TPM - ";

	public TradingPowerException(String context, String messageOfCause) {

		// For example, context "getCreditStatus" and cause "no scheme" give "ERROR - TPM -
		// getCreditStatus: no scheme".
		super((EXCEPTION_MSG_HEADER + context + ": " + messageOfCause));

	}

	public TradingPowerException() {

		super();

	}

	/**
	 * Unlike the two-argument form, the message is used unchanged, with no header or context
	 * added.
	 */
	public TradingPowerException(String errorMessage) {

		super(errorMessage);

	}

}
