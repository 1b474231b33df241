package com.mellabex.rotas.singleton;

public class SingletonRowProgress {
    public static int[] anArray = new int[100];

    /**
     * Writes into the shared static array. idx must be 0 to 99, or ArrayIndexOutOfBoundsException
     * is thrown.
     */
    public SingletonRowProgress(int idx, int p) {
        anArray[idx] = p;
    }

    @Override
    public String toString() {
        return "";
    }
}
