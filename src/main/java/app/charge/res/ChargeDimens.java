package app.charge.res;

public final class ChargeDimens {

    public static final int dimenSmall = 2131165333;
    public static final int dimenMedium = 2131165334;
    public static final int dimenLarge = 2131165335;
}
