/*
 * Gives screens their ways into the app. Each feature getter returns a FeatureModule that, when
 * started from an activity, opens that feature's main screen by class name through an explicit
 * Intent. getNavigator returns a Navigator that opens InsertMobileActivity. No state is kept; each
 * getter only builds the launcher.
 */
package app;

import android.app.Application;
import android.content.Intent;

import features.iranapp.modules.account.InsertMobileActivity;

/**
 * The application: it joins the shell to the feature modules, each started by its main screen's
 * class name (the features do not import each other).
 */
public class App extends Application implements AppComponentProvider {

    @Override
    public FeatureModule getChargeModule() {
        return module("features.charge.modules.main.MainActivity");
    }

    @Override
    public FeatureModule getParkModule() {
        return module("features.azarpark.modules.main.MainActivity");
    }

    @Override
    public FeatureModule getExtraModule() {
        return module("features.city_tour.modules.main.MainActivity");
    }

    @Override
    public FeatureModule getInternetModule() {
        return module("features.internet_package.modules.main.MainActivity");
    }

    @Override
    public Navigator getNavigator() {
        // NEW_TASK is always added, so a non-activity Context can start the screen. A true
        // clearTask also adds CLEAR_TASK, which together with NEW_TASK ends the task's existing
        // activities first.
        return (context, clearTask) -> context.startActivity(new Intent(context, InsertMobileActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0)));
    }

    private static FeatureModule module(String mainActivity) {
        // The class name is resolved against the activity's own package only when start runs, so a
        // name with no matching activity fails there, inside startActivity, not here.
        return activity -> activity.startActivity(new Intent().setClassName(activity, mainActivity));
    }
}
