/*
 * Replacement for the desugaring runtime's ThrowableExtension, which no registry serves: only the
 * one method the module calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
