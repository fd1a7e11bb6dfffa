package com.db.fxit.fxplusimpl.guiserver;

import com.db.fxplus.exception.ExceptionType;
import com.db.fxplus.guiserver.AuthenticationException;

/**
 * Thrown when user authentication fails
 * 
 */
public class DefaultAuthenticationException extends AuthenticationException  {
		
		/** serial version id used for serialisation */
		private static final long serialVersionUID = 1L;

		/** UserID supplied in auth attempt */
		String userId;
		
		/** Reason supplied for authentication failure */
		String reason;
		

		/**
		 * Constructor
		 * 
		 * @param userId
		 * @param reason
		 */
		public DefaultAuthenticationException(String userId, String reason) {
			// This constructor passes nothing to the superclass, so the failure details live only
			// in userId and reason.
			this.userId = userId;
			this.reason = reason;
		}

		/**
		 * Constructor
		 * @param type
		 * @param message
		 * @param cause
		 */
		public DefaultAuthenticationException(ExceptionType type, String message, Throwable cause) {
			// This leaves userId and reason null, so toString prints "null" for both.
			super(type, message, cause);
		}

		
		/**
		 * Getter : userId
		 * 
		 * @return Returns the userId.
		 */
		public String getUserId() {
			return userId;
		}

		/**
		 * Getter : Reason
		 * 
		 * @return Returns the reason.
		 */
		public String getReason() {
			return reason;
		}

		/**
		 * Only userId and reason are reported, not the message, type or cause given to the other
		 * constructor.
		 */
		public String toString() {
			return (new StringBuffer())
			.append("[DefaultAuthenticationException(")
			.append("userId=").append(userId)
			.append(",")
			.append("reason=").append(reason)
			.append(")]")
			.toString();
		}

}
