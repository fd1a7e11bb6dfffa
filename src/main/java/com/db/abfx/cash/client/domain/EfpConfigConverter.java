/*
 * Copies EFP configuration between the domain EfpConfig and the transfer object EfpConfigTO one
 * field at a time, and the array overloads apply the single-object conversion to each element.
 * Going out, the currency pairs and the charges currency become their code strings. Coming in,
 * those strings are rebuilt through CcyPair.createCcyPair and Ccy.createCcy. Both directions go
 * through EfpConfigTO's guarded accessors, so a missing code or an unset sentinel number stops the
 * conversion with an IllegalArgumentException instead of returning a half-filled object.
 */
package com.db.abfx.cash.client.domain;

import com.db.abfx.cash.common.domain.efp.EfpConfig;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

public class EfpConfigConverter {

    /**
     * The currency objects are dereferenced before getCode is called, so a null pair or charges
     * currency in config raises a NullPointerException. A null code is then rejected by the
     * matching EfpConfigTO setter.
     */
    public static EfpConfigTO convert(EfpConfig config) {
        EfpConfigTO to = new EfpConfigTO();
        to.setContractCcyPair(config.getContractCcyPair().getCode());
        to.setUnderlyingCcyPair(config.getUnderlyingCcyPair().getCode());
        to.setExchange(config.getExchange());
        to.setExchangeChargesCcy(config.getExchangeChargesCcy().getCode());
        to.setFutureExchangeCharge(config.getFutureExchangeCharge());
        to.setFutureClearingCharge(config.getFutureClearingCharge());
        to.setRollExchangeCharge(config.getRollExchangeCharge());
        to.setRollClearingCharge(config.getRollClearingCharge());
        to.setExchangeContractCode(config.getExchangeContractCode());
        to.setFutureCode(config.getFutureCode());
        to.setContractSize(config.getContractSize());
        to.setOutrightRounding(config.getOutrightRounding());
        to.setSpotTicksize(config.getSpotTicksize());
        to.setSpotDecimals(config.getSpotDecimals());
        to.setFwdTicksize(config.getFwdTicksize());
        to.setFwdDecimals(config.getFwdDecimals());
        return to;
    }

    /**
     * Each guarded getter on the transfer object throws while its field is unset. A TO with a
     * missing string or a sentinel number therefore fails at the first such getter, and no
     * EfpConfig is returned.
     */
    public static EfpConfig convert(EfpConfigTO to) {
        EfpConfig config = new EfpConfig();
        config.setContractCcyPair(CcyPair.createCcyPair(to.getContractCcyPair()));
        config.setUnderlyingCcyPair(CcyPair.createCcyPair(to.getUnderlyingCcyPair()));
        config.setExchange(to.getExchange());
        config.setExchangeChargesCcy(Ccy.createCcy(to.getExchangeChargesCcy()));
        config.setFutureExchangeCharge(to.getFutureExchangeCharge());
        config.setFutureClearingCharge(to.getFutureClearingCharge());
        config.setRollExchangeCharge(to.getRollExchangeCharge());
        config.setRollClearingCharge(to.getRollClearingCharge());
        config.setExchangeContractCode(to.getExchangeContractCode());
        config.setFutureCode(to.getFutureCode());
        config.setContractSize(to.getContractSize());
        config.setOutrightRounding(to.getOutrightRounding());
        config.setSpotTicksize(to.getSpotTicksize());
        config.setSpotDecimals(to.getSpotDecimals());
        config.setFwdTicksize(to.getFwdTicksize());
        config.setFwdDecimals(to.getFwdDecimals());
        return config;
    }

    /**
     * The result keeps the length and order of the input, and an empty array gives an empty array.
     * A null array fails on length, and a null element fails inside the single-object convert.
     */
    public static EfpConfigTO[] convert(EfpConfig[] arguments) {
        EfpConfigTO[] tos = new EfpConfigTO[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            tos[i] = convert(arguments[i]);
        }
        return tos;
    }

    /**
     * Mirrors the array overload above for the opposite direction, with the same length, order and
     * failure behaviour.
     */
    public static EfpConfig[] convert(EfpConfigTO[] arguments) {
        EfpConfig[] config = new EfpConfig[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            config[i] = convert(arguments[i]);
        }
        return config;
    }
}
