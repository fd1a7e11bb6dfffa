/*
 * Exception carrying an ExceptionType category, a message and an optional cause; getFwdPoint
 * throws it with BUSINESS_NORMAL when a curve has no points.
 */
package com.db.fxit.fxplusimpl.reflex.ratemessage;

import com.db.fxit.fxplusimpl.exception.BaseException;
import com.db.fxplus.exception.ExceptionType;

public class ReflexMessageException extends BaseException
{
    public ReflexMessageException(ExceptionType type, String msg)
    {
        super(type,msg);
    }

    public ReflexMessageException(ExceptionType type, String msg, Throwable t)
    {
        super(type,msg,t);
    }
    
}
