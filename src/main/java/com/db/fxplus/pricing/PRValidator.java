/*
 * Validates a product request, rejecting it by throwing ValidationException.
 */
package com.db.fxplus.pricing;

import com.db.fxplus.coreserver.productrequest.PR;
import com.db.fxplus.util.ValidationException;

public interface PRValidator
{
        public void validate(PR pr) 
            throws ValidationException;		
}
