package com.ralvimex.api;

public final class OptionsHolder {
    public static final class Options {
        public boolean enabled = false;
    }
}
