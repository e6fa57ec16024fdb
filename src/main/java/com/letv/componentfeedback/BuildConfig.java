package com.letv.componentfeedback;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
