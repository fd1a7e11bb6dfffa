package com.db.fxit.fxplusimpl.reflex.ratemessage;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Base class for TS2000 XDR Message Classes 
 */
public abstract 
class ReflexMessageXDR implements Serializable
{
    /**
     * unPackMessage stores each record at its own index, so more records than this throws
     * ArrayIndexOutOfBoundsException. After a preset source record the limit is 31.
     */
    public static final int MAX_RECORDS_PER_MESSAGE = 32;
    protected ReflexRecord rfxRecord[] = new ReflexRecord[MAX_RECORDS_PER_MESSAGE];
    protected ReflexXDRUnpacker buffer;
    private int msgType;
    private int msgVersion;
    private int numRecords;
    /**
     * Starts at -1 so the first getNextRecIndex call yields 0.
     */
    protected int recIndex = -1;
    protected StringBuffer message_body;
    
    public  ReflexMessageXDR(ReflexXDRUnpacker buffer){
        this.buffer = buffer;
        // Unpack the reflex records in the stream (including body)
        this.unPackMessage();
    }
    public ReflexMessageXDR(){}

    public abstract Object getObject(String tag);

    public ReflexRecord 
    getReflexRecord(int index)
    {
        // An index at or past the record count returns null; a negative index throws.
        return (index < this.numRecords ?  ReflexMessageXDR.this.rfxRecord[index] : null);
    }
    
    public int 
    getMessageType()
    {
        return msgType;
    }
    
    public int 
    getNumRecords()
    {
        return numRecords;
    }
    
    public static int
    getMajorVersion(int vers)
    {
        // E.g. 0x0301 gives major 3 and minor 1.
        return (vers & 0xff00) >> 8;
    }
    
    
    public static int
    getMinorVersion(int vers)
    {
        return (vers & 0x00ff);
    }
    
    public int 
    getMajorVersion()
    {
        return getMajorVersion(msgVersion);
    }
    
    public int
    getMinorVersion()
    {
        return getMinorVersion(msgVersion);
    }
    
    /**
     * Each word splits into 16-bit halves. The head gives the message type and record type, and
     * the version word gives the version and record count. At the end numRecords becomes the last
     * used index plus one, which also counts a preset source record.
     */
    void 
    unPackMessage()
    {
        // Read in a reflex message a Version number and number of
        // records and then create the appropriate reflex records 
        // and get them to unpack themselves
           
	// unpack the message head (so we can work out its format)
	long msg_head = buffer.readLong();	
	// unpack the message version
	long msg_version = buffer.readLong();	
	// unpick the type or class of message we are looking at
	this.msgType = getHiWord(msg_head);
        // unpick the associated record type
        int recType = getLoWord(msg_head);
        // unpick the version of the message
	this.msgVersion = getHiWord(msg_version);
	// unpick the number of records in the message
        this.numRecords = getLoWord(msg_version);

        
        // Loop around the records in the message
        for (int rec = 0; rec < numRecords; rec++)
        {
            // Work out where we are starting in the unpacking
            // mechanism so we can go back later, and also work
            // out what the next record position is going to be
            int rfxIndex = getNextRecIndex();
            // The position is saved because the factory needs the type from the header first, and
            // the record's own unPack reads that header again.
            int rfxRecPos = this.buffer.getInputPosition();
            
            // Unpack the record header from the buffer to get its type
            long record_head = buffer.readLong();
            
            // Get the reflex record info from the header
            this.rfxRecord[rfxIndex] = ReflexRecordFactory.createRecord(getHiWord(record_head));
            
            // Unknown record types are ignored, but they still
            // keep their reflex record index.
            if (this.rfxRecord[rfxIndex] != null)
	    {
                // Move the input back to where we were at the start, 
                // so the record can unpack itself including its header
                this.buffer.setInputPosition(rfxRecPos);
	        this.rfxRecord[rfxIndex].unPack(buffer);
            }
        }
        
        // At this point the Reflex message has been completely 
        // unpacked.
        this.numRecords = getRecIndex() + 1;
    }
    
    /**
     * E.g. 0x00070002 gives high word 7 and low word 2.
     */
    public static int
    getHiWord(long l)
    {
        return (int)(l >> 16);
    }
    

    public static int
    getLoWord(long l)
    {
        return (int)(l & 0xFFFF);
    }

    int 
    getRecIndex()
    {
        return this.recIndex;
    }

    int
    getNextRecIndex()
    {
        this.recIndex++;
        return getRecIndex();
    }

  protected void add(String fld)
  {
      message_body.append(fld);
      message_body.append(reflex_sep);
  }
  
  protected void add(StringBuffer sbuff, String fld)
  {
      sbuff.append(fld);
      sbuff.append(reflex_sep);
  }

  protected void addRaw(String fld)
  {
      message_body.append(fld);
  }

  /**
   * Pads on the right with spaces. A longer string keeps its last len characters, e.g.
   * "ABCDEFGHIJ" at 8 gives "CDEFGHIJ".
   */
  public static String
  format(String v, int len)
  {
    int num_sp = 0;

    //  convert to a stringbuffer
    StringBuffer p = new StringBuffer(v);

    // how many spaces to pad out with
    num_sp = len - p.length();

    // if we have a valid number of spaces
    if (num_sp >= 0)
    {
      // lets append them to the string
      for (int i = 0; i < num_sp; i++)
	p.append(' ');

      return p.toString();
    }
    else
    {
      // the string is too long, chop off its start
      return p.substring(num_sp * -1);   
    }
  }

  /**
   * Zero-pads to exactly len characters, with a negative value using one position for the sign: 15
   * at 4 gives "0015" and -5 gives "-005". DecimalFormat drops high-order digits beyond the
   * maximum, so 12345 at 4 gives "2345".
   */
  public static String
  format(long v, int len)
  {
    DecimalFormat df = new DecimalFormat();    

    df.setGroupingUsed(false);

    if (v >= 0)
    {
        // Use the required length for a positive long (or 0)
        df.setMinimumIntegerDigits(len);
        df.setMaximumIntegerDigits(len);
    }
    else
    {
        // A negative long has a sign in front of the integer,
        // so leave one position for it
        df.setMinimumIntegerDigits(len - 1);
        df.setMaximumIntegerDigits(len - 1);
    }

    String resultField = df.format(v);

    if (resultField.length() != len)
      throw new RuntimeException("Failed to format v = " + v + ", get result=" + resultField);

    return resultField;
  }


  /**
   * Always signed, with at least two decimals, and NaN or infinity is written as zero. A short
   * result gets zeros after the sign, e.g. 1.2345 at 18 gives "+000000000001.2345".
   */
  public static String
  format(double v, int len)
  {
    String resultField = null;
    
    if (Double.isNaN(v) || v == Double.POSITIVE_INFINITY || v == Double.NEGATIVE_INFINITY )
        v = 0;

    DecimalFormat df = new DecimalFormat("+#;-#");


    // Set up some reflex constraints. No grouping, lots of floating
    // point precision
    df.setGroupingUsed(false);
    df.setMinimumFractionDigits(2);
      df.setMaximumFractionDigits(len+1);
    df.setMinimumIntegerDigits(1);

    resultField = df.format(v);

    // Check the length and adjust if needed
    StringBuffer p = new StringBuffer(resultField);
    int sup_len = p.length();
    
    if (sup_len != len){
      if(sup_len < len){
        // if its shorter than the required length
        // then insert chars in front of the decimal pnt 
        // until its the required length
        while(sup_len < len) {
            p.insert(1, '0'); //had to use insert position 1 as in position 0 we have the sign 
            sup_len++;  
        }
        resultField = p.toString();
      }else{
        //its longer than the required length so we have to find the position of 
        // the decimal point 
        String n = p.toString();
        // When too long, fraction digits are cut to fit, e.g. 1.23456789 at 6 gives the rounded
        // "+1.235". Throws when there is no decimal point or dropping the whole fraction is not
        // enough.
        int decimal_position = n.indexOf('.');
        
        if(decimal_position == -1){ 
            throw new NumberFormatException(p.toString() + " is too large.");
        }
          
        int excess_len = sup_len - len; 
        int fraction_len = sup_len - decimal_position;
        if(fraction_len < excess_len){
           
            throw new NumberFormatException(p.toString() + " is too large.");
        }
        
        // When the excess equals the fraction including the point, the point goes too: "+123.45"
        // at 4 gives "+123".
        int right_digits = (fraction_len == excess_len ? 0 : fraction_len - excess_len - 1);

        df.setMinimumFractionDigits(right_digits);
        df.setMaximumFractionDigits(right_digits);

        resultField = df.format(v);
      }
    }

    return resultField;
  }

  /**
   * Float widens to double and reuses that path; Integer likewise reuses the long path.
   */
  public static String
  format(Float v, int len)
  {
    return format(v.floatValue(), len);
  }

  public static String
  format(Double v, int len)
  {
    return format(v.doubleValue(), len);
  }
  
  public static String
  format(Integer v, int len)
  {
    return format(v.intValue(), len);
  }
  
  public static String
  format(Long v, int len)
  {
    return format(v.longValue(), len);
  }
  
  // Field separator from the Reflex spec
  protected static char reflex_sep = '\u00AC';

}
