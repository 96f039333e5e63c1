/*
 * Immutable pair of two values, made through the static of factory.
 */
package com.tencent.msdk.zip;

final class ValuePair<A, B> {
    final A first;
    final B second;

    private ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    static <A, B> ValuePair<A, B> of(A first, B second) {
        return new ValuePair<A, B>(first, second);
    }
}
