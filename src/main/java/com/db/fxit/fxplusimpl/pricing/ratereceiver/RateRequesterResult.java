/*
 * Carries the answer to a rate request: the stream id, the currency pair, names for a spot and a
 * forward hypothetical RFDS, and optionally an NDF currency and date. It is Serializable and has
 * no setters, so its values come only from one of the two constructors.
 */
package com.db.fxit.fxplusimpl.pricing.ratereceiver;

import com.db.fxplus.pricing.ratereceiver.RateRequestResult;

import java.io.Serializable;
import java.util.Date;

public class RateRequesterResult implements RateRequestResult, Serializable
{

  private static final long serialVersionUID = 1L;
  private String streamId;
  private String ccyPair;
  private String hypotheticalRFDSFwdName;
  private String hypotheticalRFDSSpotName;
  private String ndfCcy;
  private Date ndfDate;

  /**
   * The spot name is the third argument and the forward name the fourth. This constructor leaves
   * ndfCcy and ndfDate null.
   */
  public RateRequesterResult(String streamId, String ccyPair, String hypotheticalRFDSSpotName, String hypotheticalRFDSFwdName)
  {
      this.streamId = streamId;
      this.ccyPair = ccyPair;
      this.hypotheticalRFDSFwdName = hypotheticalRFDSFwdName;
      this.hypotheticalRFDSSpotName = hypotheticalRFDSSpotName;

  }


  public RateRequesterResult(String streamId,
      String ccyPair,
      String hypotheticalRFDSSpotName,
      String hypotheticalRFDSFwdName,
      String ndfCcy,
      Date ndfDate)
   {
      this.streamId = streamId;
      this.ccyPair = ccyPair;
      this.hypotheticalRFDSFwdName = hypotheticalRFDSFwdName;
      this.hypotheticalRFDSSpotName = hypotheticalRFDSSpotName;
      this.ndfCcy = ndfCcy;
      // The Date reference is stored as given, so the caller and this object share the same
      // instance.
      this.ndfDate = ndfDate;

    }

  /**
   * Get the streamId for the submitted request.
   */
  public String getStreamId()
  {
    return streamId;
  }

  /**
   * Get the currency pair of this request.
   */
  public String getCcyPair()
  {
    return ccyPair;
  }


  /**
   * Get the name of the hypothetical spot RFDS.
   */
  public String getHypotheticalRFDSSpotName()
  {
    return hypotheticalRFDSSpotName;
  }


  /**
   * Get the name of the hypothetical forward RFDS.
   */
  public String getHypotheticalRFDSFwdName()
  {
    return hypotheticalRFDSFwdName;
  }

  public String getNDFCcy()
  {
    return ndfCcy;
  }


  public Date getNDFDate()
  {
    // Returns the stored Date instance itself, or null when the four-argument constructor was
    // used.
    return ndfDate;
  }

  /**
   * Return a String representation of the RateRequesterResult.
   * @return String
   */
  public String toString()
  {
    // With the four-argument constructor the output is, for example, "{streamId: S1, ccyPair:
    // EURUSD, hypotheticalRFDSSpotName: A, hypotheticalRFDSFwdName: B, ndfCcy: null, ndfDate:
    // null}".
    StringBuffer buffer = new StringBuffer();

		buffer.append("{");
		buffer.append("streamId: ").append(streamId);
		buffer.append(", ccyPair: ").append(ccyPair);
		buffer.append(", hypotheticalRFDSSpotName: ").append(hypotheticalRFDSSpotName);
      buffer.append(", hypotheticalRFDSFwdName: ").append(hypotheticalRFDSFwdName);
      buffer.append(", ndfCcy: ").append(ndfCcy);
      buffer.append(", ndfDate: ").append(ndfDate);
		buffer.append("}");

    return buffer.toString();
  }


}
