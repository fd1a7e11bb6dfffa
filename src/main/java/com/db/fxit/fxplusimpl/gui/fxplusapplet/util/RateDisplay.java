package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

/**
 * Utility to display rates
 */
public class RateDisplay {

    private String m_displayRate = "";
    private String m_buttonRate = "";
    private String m_displayDecRate ="";


    /**
     * Process rates in different portions
     * @param rates String
     * @param decimalPlaces number of decimal places to display
     * @param fullDecPlaces full number of decimal places
     */
    public void process(String rates,int decimalPlaces,int fullDecPlaces) {

        // Resets all three parts, so nothing carries over from an earlier call.
        m_displayDecRate = "";
        m_buttonRate = "";
        m_displayRate = "";

        String fullRate;
        String preString =null;
        String postString="";

        int decimalIndex = rates.indexOf('.');
        if(decimalIndex==-1) {
            if (decimalPlaces>0) {
                preString = rates+".";
                while(postString.length()<decimalPlaces) {
                    postString += "0";
                }
            }
            else {
                preString = rates;
            }
        } else {
            if (decimalPlaces>0) {
                preString = rates.substring(0,decimalIndex+1);
                postString = rates.substring(decimalIndex+1);

                while(postString.length()<decimalPlaces) {
                    postString += "0";
                }
            }
            else {
                preString = rates.substring(0,decimalIndex);
            }
        }
        fullRate = new StringBuffer(preString).append(postString).toString();
        m_displayRate = fullRate;

        // With 2 or more places this takes the last two of the shown decimals. For example,
        // "1.2345" with (2,4) gives button "23". With 0 places it takes the last two characters of
        // the whole rate, so "123" gives "23".
        if (decimalPlaces>=2) {
            m_buttonRate = postString.substring(decimalPlaces-2,decimalPlaces);
        }
        else if (decimalPlaces==1) {
            m_buttonRate = postString.substring(decimalPlaces-1,decimalPlaces);
        }
        else if (decimalPlaces==0 && m_displayRate.length()>=2) {
            m_buttonRate = m_displayRate.substring(m_displayRate.length()-2,m_displayRate.length());
        }
        else {
            m_buttonRate = m_displayRate;
        }
        // This holds the extra digits between decimalPlaces and fullDecPlaces. For example,
        // "1.2345" with (2,4) gives "45". Extra digits that are all zeros, from one to three of
        // them, are blanked.
        if(decimalPlaces!=fullDecPlaces) {
            if (postString.length()>decimalPlaces) {
                m_displayDecRate = postString.substring(decimalPlaces,(postString.length()<fullDecPlaces)?postString.length():fullDecPlaces);
                if(m_displayDecRate.equals("0")||m_displayDecRate.equals("00")||m_displayDecRate.equals("000")) {
                    m_displayDecRate="";
                }
            }
        }

    }


    /**
     * Get full rate
     * @return String
     */
    public String getDisplayRate() {
        return m_displayRate;
    }

    /**
     * Get rate which may be used to display the main button
     * @return String
     */
    public String getButtonRate() {
        return m_buttonRate;
    }

    /**
     * Get decimal portion of the rate to be displayed later
     * @return String
     */
    public String getDisplayDecRate() {
        return m_displayDecRate;
    }

}
