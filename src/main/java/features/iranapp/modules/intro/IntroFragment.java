/*
 * Renders one intro page. newInstance packs a title, a description, an image resource and a
 * background color resource into the fragment's argument bundle, and onCreateView reads them back
 * to fill a fixed layout.
 */
package features.iranapp.modules.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.Layouts;
import app.ids.ViewIds;

public class IntroFragment extends Fragment {

    /**
     * Builds an intro fragment whose arguments hold the background color, image, title, and description.
     */
    public static IntroFragment newInstance(String title, String description, int imageResId, int backgroundColorResId) {
        // The values are kept in the arguments bundle rather than in fields so the framework can
        // restore them when it recreates the fragment with its no-argument constructor. The keys
        // written here must match the ones read in onCreateView.
        Bundle args = new Bundle();
        args.putString("TITLE" , title);
        args.putString("DESCRIPTION" , description);
        args.putInt("IMAGE" , imageResId);
        args.putInt("BACKGROUND_COLOR" , backgroundColorResId);
        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragmentIntro, container, false);

        // Expects the arguments set by newInstance; a fragment created any other way has no bundle
        // to read here.
        Bundle data = getArguments();
        int backgroundColorRes = data.getInt("BACKGROUND_COLOR");
        int imageResId = data.getInt("IMAGE");
        String title = data.getString("TITLE");
        String description = data.getString("DESCRIPTION");

        LinearLayoutCompat layout = view.findViewById(ViewIds.introContainer);
        AppCompatImageView iconImageView = view.findViewById(ViewIds.introImage);
        TextView titleTextView = view.findViewById(ViewIds.introTitle);
        TextView descriptionTextView = view.findViewById(ViewIds.introDescription);

        // The stored value is a color resource id, not a color, so ContextCompat resolves it
        // against the current context before it is applied.
        layout.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorRes));
        iconImageView.setImageResource(imageResId);
        titleTextView.setText(title);
        descriptionTextView.setText(description);

        return view;
    }
}
