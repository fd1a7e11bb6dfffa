/*
 * Does nothing when a missed config id is reported, so no reload is ever triggered.
 */
package com.db.abfx.cash.client.service.interestconfigssynchronizer;

import com.db.abfx.cash.common.service.interestconfigssynchronizer.InterestConfigsSynchronizer;

public class InterestConfigsSynchronizerMock implements InterestConfigsSynchronizer
{

  public void putMissedConfigId(long configId)
  { // do nothing
  }

}
