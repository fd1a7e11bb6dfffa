/*
 * Declares the callbacks for three blotter paging requests (refresh all pages, next page, previous
 * page), each with one success form and two failure forms, one bare and one carrying a Throwable.
 */
package com.db.fxplus.gui.fxplusapplet.guiserverclient;

import java.util.Vector;

/**
 * 
 * Call backs for blotter page controls.
 *
 */

public interface RespondToGetPages {
  public void respondToRefreshAllPages(Vector allPages);
  public void respondToRefreshAllPagesFail();
  public void respondToRefreshAllPagesFail(Throwable t);
  /**
   * Along with a boundary row index, the page adjustments come in a raw Vector.
   */
  public void respondToGetNextPage(int rowLeftOfPageBoundary, Vector pageAdjustments);
  public void respondToGetNextPageFail();
  public void respondToGetNextPageFail(Throwable t);
  
  public void respondToGetPreviousPage(int rowRightOfPageBoundary, Vector pageAdjustments);
  public void respondToGetPreviousPageFail();
  public void respondToGetPreviousPageFail(Throwable t);
  
  
}
