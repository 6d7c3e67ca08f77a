/*
 * Holds one compile-time int constant, dimenPrimary, in a final class.
 */
package app.res;

public final class DimenIds {

    /**
     * Compile-time constant: using classes inline it, so changing it requires recompiling them.
     */
    public static final int dimenPrimary = 0x7f110055;
}
