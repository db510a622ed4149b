/*
 * Plain stand-in for the Lancet build-time hook library (me.ele.lancet): only what the hook classes
 * use, so that they compile. The hooks take effect only when the Lancet plugin weaves them in at
 * build time; without it nothing calls them, and Origin.call() cannot reach the hooked original,
 * so it throws UnsupportedOperationException.
 */
package me.ele.lancet.base;

public final class Origin {
    private Origin() {
    }

    public static Object call() {
        throw new UnsupportedOperationException("Origin.call() runs only when woven by the Lancet plugin");
    }
}
