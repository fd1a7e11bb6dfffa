/*
 * Stand-in for the trading platform's tokenized string: a list of strings that renders as one
 * string, the strings joined by a separator character (e.g. "a~b~c"), for passing lists to page
 * scripts. A null string renders as empty.
 */
package com.db.tradingplus.common.util;

public class TokenizedString {

    private final char separator;

    private String[] strings = new String[0];

    public TokenizedString(char separator) {
        this.separator = separator;
    }

    public TokenizedString(String[] strings, char separator) {
        this(separator);
        setStrings(strings);
    }

    public void setStrings(String[] strings) {
        this.strings = strings == null ? new String[0] : strings;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            if (strings[i] != null) {
                sb.append(strings[i]);
            }
        }
        return sb.toString();
    }
}
