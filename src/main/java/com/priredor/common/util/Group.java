/*
 * Holds two values fixed at construction; they are read back only through getA and getB.
 */
package com.priredor.common.util;

/**
 * A pair of two values.
 */
public class Group<A, B> {

    private final A a;
    private final B b;

    public Group(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public A getA() {
        return this.a;
    }

    public B getB() {
        return this.b;
    }
}
