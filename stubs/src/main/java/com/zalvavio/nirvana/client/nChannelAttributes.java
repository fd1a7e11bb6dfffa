/*
 * Stand-in for the messaging realm client's channel attributes: names the channel to find.
 */
package com.zalvavio.nirvana.client;

public class nChannelAttributes {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
