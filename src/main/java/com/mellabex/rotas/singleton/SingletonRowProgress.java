/*
 * Process-wide table of 100 int progress values. Each constructor call writes one slot.
 */
package com.mellabex.rotas.singleton;

public class SingletonRowProgress {
    public static int[] rowProgress = new int[100];

    public SingletonRowProgress(int idx, int p) {
        rowProgress[idx] = p;
    }

    @Override
    public String toString() {
        return "";
    }
}
