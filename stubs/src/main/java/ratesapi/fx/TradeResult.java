/*
 * Stand-in for the FX API: the outcome of a trade request. Dates are yyyy-MM-dd, the trade time
 * yyyy-MM-dd'T'HH:mm:ss (GMT). Status 3 means the booking outcome is unknown; a failed result
 * gives its error code, message and message parameters.
 */
package ratesapi.fx;

public interface TradeResult {

    int getStatus();

    String getTradeId();

    String getTradeDateTime();

    String getClientId();

    String getClientName();

    String getCounterpartyName();

    String getDealerUserId();

    String getBuySell();

    boolean isSpot();

    boolean isOutright();

    boolean isSwap();

    String getNearValueDate();

    String getFarValueDate();

    double getNearRate();

    double getFarRate();

    double getNearLeftAmount();

    double getNearRightAmount();

    double getFarLeftAmount();

    double getFarRightAmount();

    double getForwardPoints();

    double getSwapPoints();

    String getErrorCode();

    String getErrorMessage();

    String[] getErrorParameters();
}
