/*
 * Stand-in for the FX API: the standard tenors, by name.
 */
package ratesapi.fx.common;

public final class Tenor {

    public static final Tenor SPOT = new Tenor("SPOT");

    private final String name;

    private Tenor(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
