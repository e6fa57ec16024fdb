/*
 * Stand-in for the desugar runtime of Android's build tools (com.google.devtools.build.android.desugar.runtime),
 * which the build adds to apps it desugars and no package registry serves: prints a Throwable's stack trace.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
