/*
 * Splits a rate's display text into a base price, a two-digit pips part and the trailing extra
 * decimals, plus the pips taken from the digits with the dot removed. The numeric constructor
 * formats the rate and counts pipDigits places after the decimal point to find where the pips end.
 * The string constructor stores its parts as given and leaves pipsNoDot null, so getPipsNoDot
 * throws for such objects.
 */
package com.db.fxit.fxplusimpl.abrc.signal.liquidity.veneer.helper;

import com.db.abrc.widgets.AbrcFormat;

/**
 * <P>
 * Constructors for all rate components (subrates)<br>
 */

public class RateComponents {

    private String basePrice;
    private String pips;
    private String additionalDecimals;
    private String pipsNoDot;

    public RateComponents(String basePrice, String pips, String additionalDecimals) {
        this.basePrice = basePrice;
        this.pips = pips;
        this.additionalDecimals = additionalDecimals;
    }

    /**
     * If the rate is formatted as "1.23456" (pipDigits 4), the pips end at index 6 and start at 4,
     * giving base "1.23", pips "45" and extra "6"; without the dot, "123456" gives pipsNoDot "45".
     */
    public RateComponents(double rateToSplit, int pipDigits, int minimumDigits) {
        String rate = AbrcFormat.formatDouble(rateToSplit, minimumDigits);
        int firstPipDigit = 0;
        // With no decimals, the pips are counted back from the end of the string rather than from
        // a dot.
        if (minimumDigits == 0) {
            firstPipDigit = rate.length();
        } else {
            firstPipDigit = rate.indexOf('.') + 1;
        }

        // Zero when a dot was expected but not found (indexOf -1 plus one); the whole text then
        // becomes the base price and pipsNoDot stays null.
        if (firstPipDigit > 0) {
            int firstAdditionalDecimal = firstPipDigit + pipDigits;
            
            int firstPip = firstAdditionalDecimal - 2;
            if (firstPip > 0) {
                basePrice = rate.substring(0, firstPip);
            } else {
                basePrice = "";
            }

            // When the pip window runs off either end of the text, pips are empty instead of
            // throwing.
            if (firstPip >= 0 && firstAdditionalDecimal <= rate.length()) {
                pips = rate.substring(firstPip, firstAdditionalDecimal);
            } else {
                pips = "";
            }

            int firstPipNoDot = firstAdditionalDecimal - (rate.indexOf('.') >= 0 ? 1 : 0);
            int firstPipDigitNoDot = firstPipNoDot - 2;
            String rateWithNoDot = rate.replaceAll("\\.", "");
            if (firstPipDigitNoDot >= 0 && firstPipNoDot <= rateWithNoDot.length()) {
                pipsNoDot = rateWithNoDot.substring(firstPipDigitNoDot, firstPipNoDot);
            } else {
                pipsNoDot = "";
            }

            if (firstAdditionalDecimal < rate.length()) {
                additionalDecimals = rate.substring(firstAdditionalDecimal);
            } else {
                additionalDecimals = "";
            }

        } else {
            basePrice = rate;
            pips = "";
            additionalDecimals = "";
        }

    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getPips() {
        return pips;
    }

    public String getAdditionalDecimals() {
        return additionalDecimals;
    }

    public String getPipsNoDot() {
        // Null only after the three-string constructor or the no-pip branch above.
        if(pipsNoDot == null) {
            throw new IllegalArgumentException("this.pipsNoDot should not be null");
        }
        return pipsNoDot;
    }

}
