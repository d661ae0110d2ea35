package com.telbevio.aclient;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
