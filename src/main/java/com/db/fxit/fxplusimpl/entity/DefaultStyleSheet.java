/*
 * One style rule of a numbered style sheet: a selector, a property and its value. The key combines
 * id, selector and property but leaves out the name and the value, so two rules that set the same
 * property for the same selector in one sheet share a key.
 */
package com.db.fxit.fxplusimpl.entity;

import com.db.fxplus.entity.StyleSheet;

public class DefaultStyleSheet implements StyleSheet
{

  private static final long serialVersionUID = 1L;

  private int styleSheetId;
  private String styleSheetName;
  private String selector;
  private String property;
  private String value;

  public DefaultStyleSheet(int styleSheetId_, String styleSheetName_, String selector_, String property_, String value_)
  {
    styleSheetId = styleSheetId_;
    styleSheetName = styleSheetName_;
    selector = selector_;
    property = property_;
    value = value_;
  }

  public int getStyleSheetId()
  {
    return styleSheetId;
  }

  public String getStyleSheetName()
  {
    return styleSheetName;
  }

  public String getSelector()
  {
    return selector;
  }

  public String getProperty()
  {
    return property;
  }

  public String getValue()
  {
    return value;
  }

  /**
   * For example, id 3, selector "grid" and property "color" give "3.grid.color".
   */
  public String getKey()
  {
    return new StringBuffer().append(styleSheetId).
            append(".").append(selector).append(".").append(property).
            toString();
  }

  public String toString()
  {
    return new StringBuffer("[DefaultStyleSheet(")
            .append("StyleSheetId=").append(styleSheetId)
            .append(",StyleSheetName=").append(styleSheetName)
            .append(",Selector=").append(selector)
            .append(",Property=").append(property)
            .append(",Value=").append(value)
            .append(")]")
            .toString();
  }
}
