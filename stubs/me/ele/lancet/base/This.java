/*
 * Plain stand-in for the Lancet build-time hook library (me.ele.lancet): only what the hook classes
 * use, so that they compile. The hooks take effect only when the Lancet plugin weaves them in at
 * build time; without it nothing calls them, and This.get() cannot reach the hooked object, so it
 * throws UnsupportedOperationException.
 */
package me.ele.lancet.base;

public final class This {
    private This() {
    }

    public static Object get() {
        throw new UnsupportedOperationException("This.get() runs only when woven by the Lancet plugin");
    }
}
