/*
 * An update hook plus one shared navigation holder whose value listeners write.
 */
package com.ralrozo.an.engine;

public interface Navigable {

    public abstract void update();

    static ValueHolder navigation = new ValueHolder();
}
