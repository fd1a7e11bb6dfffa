/*
 * Stand-in for the FX API: a failed FX API call, with an error code (a localisation key) and the
 * parameters of its message.
 */
package ratesapi.fx;

public class FxApiException extends Exception {

    private final String code;
    private final String[] parameters;

    public FxApiException(String code, String message, String[] parameters) {
        super(message);
        this.code = code;
        this.parameters = parameters;
    }

    public String getCode() {
        return code;
    }

    public String[] getParameters() {
        return parameters;
    }
}
