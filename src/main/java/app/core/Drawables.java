/*
 * Drawable ids for the intro pages (the intro fields) and the home grid tiles (the ic fields). All
 * are taken from the generated R class of this same package, which is why no import is needed.
 * They are ids, not drawables, so callers load them through a Context or pass them to
 * setImageResource.
 */
package app.core;

/** Drawable resources of the intro pages and the home modules. */
public final class Drawables {
    public static final int introMoreFeatures = R.drawable.intro_more_features;
    public static final int introBills = R.drawable.intro_bills;
    public static final int introSimCharge = R.drawable.intro_sim_charge;
    public static final int introWelcome = R.drawable.intro_welcome;
    public static final int introFinish = R.drawable.intro_finish;
    public static final int introNext = R.drawable.intro_next;
    public static final int icSimCharge = R.drawable.ic_sim_charge;
    public static final int icInternet = R.drawable.ic_internet;
    public static final int icFlight = R.drawable.ic_flight;
    public static final int icBus = R.drawable.ic_bus;
    public static final int icHotel = R.drawable.ic_hotel;
    public static final int icInsurance = R.drawable.ic_insurance;
    public static final int icBills = R.drawable.ic_bills;
    public static final int icCarServices = R.drawable.ic_car_services;
    public static final int icWalletGuide = R.drawable.ic_wallet_guide;
}
