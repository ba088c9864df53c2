package com.ab;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
