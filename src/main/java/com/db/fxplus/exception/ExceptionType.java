package com.db.fxplus.exception;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class ExceptionType implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte val;
    
    /**
     * Indexed by val + 1, so -1 gives "NULL" at index 0 and 4 gives "BUSINESS_NORMAL" at index 5;
     * keep the order in step with the constants.
     */
    private static String[] descriptions = new String[] {
        "NULL", 
        "BUG", 
        "SYSTEM_RETRYABLE", 
        "SYSTEM_NON_RETRYABLE", 
        "BUSINESS_REQUIRES_ATTENTION", 
        "BUSINESS_NORMAL"  
    };
    
    // This represents the origin of the exception 
    public static ExceptionType NULL                      = new ExceptionType((byte)-1); //error state
    public static ExceptionType BUG                       = new ExceptionType((byte)0);  //a bug
    public static ExceptionType SYSTEM_RETRYABLE          = new ExceptionType((byte)1);  //no good but retry may work
    public static ExceptionType SYSTEM_NON_RETRYABLE      = new ExceptionType((byte)2);  //no good; retry will not work
    public static ExceptionType BUSINESS_REQUIRES_ATTENTION = new ExceptionType((byte)3);  //business may want to see this
    public static ExceptionType BUSINESS_NORMAL           = new ExceptionType((byte)4);  //normal business exception type
    
    /**
     * Private, so only the constants below exist apart from deserialized copies, which readResolve
     * replaces.
     */
    private ExceptionType(byte val) { this.val = val; }
    
    // Maps a deserialized instance back to the shared constant
    Object readResolve() throws ObjectStreamException {
        // Returns the shared constant so == comparisons still hold after deserialization; any
        // unknown byte resolves to NULL.
        switch( val ) {
        case -1  : return NULL;
        case 0   : return BUG;
        case 1   : return SYSTEM_RETRYABLE;
        case 2   : return SYSTEM_NON_RETRYABLE;
        case 3   : return BUSINESS_REQUIRES_ATTENTION;
        case 4   : return BUSINESS_NORMAL;
        default  : return NULL;
        }
    }
    
    public String toString() {
        // Unknown values print as "NULL", matching readResolve.
        switch( val ) {
        case -1  : return descriptions[0];
        case 0   : return descriptions[1];
        case 1   : return descriptions[2];
        case 2   : return descriptions[3];
        case 3   : return descriptions[4];
        case 4   : return descriptions[5];
        default  : return descriptions[0];
        }
    }
}
