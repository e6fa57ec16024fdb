/*
 * Logger subclass that adds nothing but passes its tag up, so it filters and prints exactly like
 * Logger.
 */
package com.letv.core.log;

/**
 * 带tag的日志，同Logger
 */
public class TagLogger extends Logger {

    public TagLogger(String tag) {
        super(tag);
    }
}
