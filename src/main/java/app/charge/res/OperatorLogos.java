/*
 * Fixed-number drawable ids; they must match the packaged resources.
 */
package app.charge.res;

public final class OperatorLogos {

    public static final int irancell = 2131165333;
    public static final int mci = 2131165334;
    public static final int rightel = 2131165335;
}
