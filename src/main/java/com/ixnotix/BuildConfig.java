package com.ixnotix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
