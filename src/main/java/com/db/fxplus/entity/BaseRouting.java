package com.db.fxplus.entity;

import com.db.tradingplus.common.entity.Entity;

import java.util.Date;

public interface BaseRouting extends Entity {
  /**
   * Returns the currency pair code defining the market
   * for which this routing applies
   * 
   * @return
   */
  public String getCcyPair();

  /**
   * Takes the market as a flag instead of calling isSpotEnabled or isFwdEnabled directly.
   */
  public boolean isEnabled(boolean spot);

  /**
   * Returns the 2 digit number indicating the first hour that is enabled
   * @return
   */
  public String getSpotStartTime();

  /**
   * Returns the 2 digit number indicating the last hour that is enabled
   * @return
   */
  public String getSpotEndTime();

  /**
   * Forward counterpart of the spot hour window above.
   */
  public String getFwdStartTime();

  public String getFwdEndTime();
  
  public boolean isSpotEnabled();

  public boolean isFwdEnabled();

  /**
   * Returns the upper size limit that is allowed to be traded in the spot market
   * @return
   */
  public double getSpotMaxAmount();

  /**
   * Returns the lower size limit that is allowed to be traded in the spot market
   * @return
   */
  public double getSpotMinAmount();

  public double getFwdMaxAmount();

  public double getFwdMinAmount();

  public Date getUpdateTime();

  /**
   * The changed flags are set as strings but read back as booleans, so implementations decide how
   * a string maps to true or false.
   */
  void setSpotChanged(String spotChanged);

  void setFwdChanged(String fwdChanged);

  public boolean getSpotChanged();
  
  public boolean getFwdChanged();
 }
