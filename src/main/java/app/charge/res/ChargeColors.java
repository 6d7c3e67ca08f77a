package app.charge.res;

public final class ChargeColors {

    public static final int colorPrimary = 2131099683;
    public static final int colorSecondary = 2131099707;
}
