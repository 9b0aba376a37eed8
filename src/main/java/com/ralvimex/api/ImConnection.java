/*
 * Holds the outcome of a connect attempt as a single flag, false until set.
 */
package com.ralvimex.api;

public final class ImConnection {
    public static final class ConnectResult {
        public boolean connected = false;
    }
}
