package com.meldetec.android.test.wx04shtest2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
