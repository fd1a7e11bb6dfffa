/*
 * Carries an exception type plus an optional localisation key and parameter array, alongside the
 * plain message and nested cause. Every constructor funnels into the three- or five-argument form,
 * so type, message and cause are passed up before the key and parameters are set. The ResourceData
 * forms pre-render the message for ProductType.FX and keep the raw key and data so it can be
 * localised again later.
 */
package com.db.fxit.fxplusimpl.exception;

import com.db.fxplus.exception.ExceptionType;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.localisation.ResourceData;

public class BaseException extends NestedException {

   private static final long serialVersionUID = 1L;

   protected ExceptionType type;

   private String i18nKey;
   private Object[] parameters;

   public BaseException() {}

   public BaseException(ExceptionType type, String msg) {
      this(type, msg, null);
   }

   public BaseException(ExceptionType type, String msg, Throwable nesting) {
      super(msg, nesting);
      this.type = type;
   }

   public BaseException(ExceptionType type, String msg, Throwable nesting, String i18nKey,
         Object[] params) {
      this(type, msg, nesting);
      this.i18nKey = i18nKey;
      this.parameters = params;
   }

   public BaseException(ExceptionType eType, String msg, String i18nKey, Object[] params) {
      this(eType, msg, null, i18nKey, params);
   }

   public BaseException(ExceptionType eType, ResourceData resourceData) {
      this(eType, resourceData.getLocalisedMessage(ProductType.FX), null, //
            resourceData.getKey(), resourceData.getData());
   }

   public BaseException(ExceptionType eType, ResourceData resourceData, Throwable nestedException) {
      this(eType, resourceData.getLocalisedMessage(ProductType.FX), nestedException, //
            resourceData.getKey(), resourceData.getData());
   }

   public ExceptionType getType() {
      return type;
   }

   public String getKey() {
      return i18nKey;
   }

   public Object[] getParameters() {
      return parameters;
   }

   /**
    * Builds a new ResourceData on each call, so the stored key and parameters can be rendered for
    * any product type, not just FX.
    */
   public String getLocalizedMessage(ProductType productType) {
      return new ResourceData(i18nKey, parameters).getLocalisedMessage(productType);
   }

   /**
    * Returns a ResourceData when a key exists and otherwise the plain message String, so callers
    * must check the runtime type.
    */
   public Object getLocalizedData() {
      if (null != i18nKey)
         return new ResourceData(i18nKey, parameters);
      return getMessage();
   }

}
