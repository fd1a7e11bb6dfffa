/*
 * Adds a process-wide sequence number and a readable toString to BaseException. Every constructor
 * except the no-argument one takes the next number from a static counter once the superclass part
 * is built, so numbers rise in creation order across all instances; the no-argument form leaves
 * the number at 0. toString lists the type, sequence number, message, nested cause, key and
 * parameters.
 */
package com.db.fxit.fxplusimpl.exception;

import com.db.fxplus.exception.ExceptionType;
import com.db.tradingplus.common.localisation.ResourceData;

/**
 * A class representing a sequenced formatted exception that is also
 * internationalized.
 */
public class FormattedException extends BaseException {

   private static final long serialVersionUID = 1L;

   /**
    * Shared by all instances and touched only inside the synchronized acquireNextSequenceNumber,
    * so two threads cannot read the same value between increments.
    */
   private static long sequenceNumber = 0;

   private long seqNumber;

   public FormattedException() {}

   public FormattedException(ExceptionType eType, String msg, Throwable nestedException) {
      super(eType, msg, nestedException);
      this.seqNumber = acquireNextSequenceNumber();
   }

   /**
    * Delegates to the five-argument constructor with a null cause, so the sequence number is
    * acquired there exactly once.
    */
   public FormattedException(ExceptionType eType, String msg, String i18nKey, Object[] params) {
      this(eType, msg, null, i18nKey, params);
   }

   public FormattedException(ExceptionType eType, String msg, Throwable nestedException,
         String i18nKey, Object[] params) {
      super(eType, msg, nestedException, i18nKey, params);

      this.seqNumber = acquireNextSequenceNumber();
   }

   public FormattedException(ExceptionType eType, ResourceData resourceData) {
      super(eType, resourceData);
      this.seqNumber = acquireNextSequenceNumber();
   }

   public FormattedException(ExceptionType eType, ResourceData resourceData, Throwable nestedException) {
      super(eType, resourceData, nestedException);
      this.seqNumber = acquireNextSequenceNumber();
   }

   public long getSequenceNumber() {
      return seqNumber;
   }

   public void log() {
      this.printStackTrace();
   }

   public String toString() {
      StringBuffer buff = new StringBuffer();

      buff.append("FormattedException [ Type=").append(getType());
      buff.append(", sequenceNumber = ").append(getSequenceNumber());
      buff.append(", message = ").append(getMessage());
      buff.append(", nestedException = ").append(getNestedException());
      buff.append(", internationalisationKey = ").append(getKey());

      buff.append(", parameters = ");
      appendParameters(buff);

      buff.append(']');

      return buff.toString();
   }

   /**
    * Appends "null" when there is no parameter array and "[]" for an empty one; for parameters
    * {"EUR", 5} it appends "[EUR, 5]".
    */
   private void appendParameters(StringBuffer buff) {
      Object[] params = getParameters();
      if (params == null) {
         buff.append("null");
      }
      else {
         buff.append('[');
         for (int i = 0; i < params.length; i++) {
            if (i > 0) {
               buff.append(", ");
            }

            buff.append(params[i]);
         }
         buff.append(']');
      }
   }

   // Wraps around to 1 once the maximum value is reached.
   private static synchronized long acquireNextSequenceNumber() {
      if (sequenceNumber == Long.MAX_VALUE)
         sequenceNumber = 1;
      else
         sequenceNumber++;

      return sequenceNumber;
   }
}
