/*
 * Declares the contract App fulfils: four getters for feature entry points and one for the sign-in
 * navigator, each handed out as a single-method interface that callers invoke.
 */
package app;

import android.app.Activity;
import android.content.Context;

/**
 * What the application hands the screens: the ways into the app's feature modules and the
 * navigator that opens the sign-in screen.
 */
public interface AppComponentProvider {

    FeatureModule getChargeModule();

    FeatureModule getParkModule();

    FeatureModule getExtraModule();

    FeatureModule getInternetModule();

    Navigator getNavigator();

    interface FeatureModule {
        void start(Activity activity);
    }

    interface Navigator {
        /**
         * clearTask decides whether the sign-in screen replaces the current task.
         */
        void openLogin(Context context, boolean clearTask);
    }
}
