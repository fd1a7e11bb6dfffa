package com.db.fxplus.orders;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;
import com.db.tradingplus.common.localisation.ResourceData;

/**
 * Exception in OrderManager operations e.g cancel, toggle, execute etc
 * @see com.db.fxplus.orders.OrderManager
 */
public class OrderOperationException extends BaseException {

    /**
     * Constructs a new OrderOperationException object
     *
     * @param type one of the {@link com.db.fxplus.exception.ExceptionType}
     * @param msg  user-friendly message
     */
    public OrderOperationException(ExceptionType type, String msg)
    {
        // Neither a root cause nor localisation data is given, so msg is the only text carried.
        super(type,msg);                
    }

    /**
     * Constructs a new OrderOperationException object with exception chain
     *
     * @param type one of the {@link com.db.fxplus.exception.ExceptionType}
     * @param msg  user-friendly message
     * @param e reference to exception
     */
    public OrderOperationException(ExceptionType type, String msg, Throwable e)
    {
        super(type, msg, e);
    }

    /**
     * Constructs a new OrderOperationException object
     *
     * @param type one of the {@link com.db.fxplus.exception.ExceptionType}
     * @param msg  user-friendly message
     * @param e optional root cause
     * @param localeTag resource localisation tag
     * @param resourceParams current locale resource parameters for embedding dynamic content
     */
    public OrderOperationException(ExceptionType type, String msg, Throwable e, String localeTag, Object[] resourceParams)
    {
        // The fullest form. The other localised constructors here delegate to this one.
        // resourceParams supply the dynamic values for the text under localeTag.
        super(type,msg,e,localeTag,resourceParams);
    }

    /**
     * Constructs a new OrderOperationException object without a root cause
     * 
     * @param type one of the {@link com.db.fxplus.exception.ExceptionType}
     * @param msg  user-friendly message
     * @param localeTag resource localisation tag
     * @param resourceParams current locale resource parameters for embedding dynamic content
     */
    public OrderOperationException(ExceptionType type, String msg, String localeTag, Object[] resourceParams)
    {
        // Passes a null root cause, so both localised forms share the same path through the
        // five-argument constructor.
        this(type, msg, null, localeTag, resourceParams);
    }

    /**
     * Builds the message from localised resource data instead of a plain string. This form has no
     * root cause.
     */
    public OrderOperationException(ExceptionType type, ResourceData data) {

        super(type, data);
    }

    /**
     * Same as the ResourceData form, but keeps the causing exception in the chain.
     */
    public OrderOperationException(ExceptionType type, ResourceData data, Throwable e) {

        super(type, data, e);
    }

}
