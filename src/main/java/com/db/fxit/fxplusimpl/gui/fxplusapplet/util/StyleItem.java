/*
 * Holds a style selector with an ordered list of attribute strings; toArray flattens them into one
 * array with the selector first.
 */
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

import java.util.Vector;

/**
 * A style selector together with its attributes
 */
public class StyleItem {
    private String selector = "";
    private Vector attributes;

    public StyleItem(String selector) {
        this.selector = selector;
        // Starts with room for five attributes and grows by five at a time.
        attributes = new Vector(5,5);
    }

    public String getSelector() {
        return this.selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public Vector getAttributes() {
        return this.attributes;
    }

    /**
     * The index must be below getAttributeCount, otherwise Vector throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getAttribute(int i) {
        return (String)attributes.elementAt(i);
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    public void addAttribute(String str) {
        attributes.addElement(str);
    }


    /**
     * For example, selector "h1" with attributes "a" and "b" gives ["h1", "a", "b"].
     */
    public Object[] toArray() {
        Object[] returnArr = new Object[attributes.size()+1];
        returnArr[0] = selector;
        for(int i=0;i<attributes.size();i++) {
            returnArr[i+1] = attributes.elementAt(i);
        }

        return returnArr;
    }
}
