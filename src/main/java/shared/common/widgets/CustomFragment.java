/*
 * Runs initContent after the Fragment superclass has finished onViewCreated, so subclass code
 * there can already reach the fragment's views.
 */
package shared.common.widgets;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: initContent runs once the fragment's view exists, so a page can
 * fill its views and start its loading there.
 */
public class CustomFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContent();
    }

    /**
     * Empty by default; it runs again each time the fragment's view is recreated, for example on
     * return from the back stack.
     */
    public void initContent() {
    }
}
