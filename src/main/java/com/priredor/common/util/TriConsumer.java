/*
 * Callback that takes three arguments and returns nothing.
 */
package com.priredor.common.util;

public interface TriConsumer<P, Q, R> {

    public void accept(P p, Q q, R r);
}
