/*
 * Stand-in for the FX API: one quote of a quote stream; rates for spot and the near and far legs,
 * each leg given by tenor or by date (yyyy-MM-dd), whichever is known.
 */
package ratesapi.fx;

public interface Quote {

    double getSpotRate();

    double getNearRate();

    double getFarRate();

    String getNearTenor();

    String getFarTenor();

    String getNearDate();

    String getFarDate();
}
