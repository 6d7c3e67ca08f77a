/*
 * Wraps the inflated home layout. inflate builds the view tree, and bind looks up the one required
 * child, modules_list, failing at once with the child's resource name if it is absent. The
 * resulting object then exposes the root and that list to the screen.
 */
package app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.R;

/**
 * Binding for the activity_main_iranapp layout: the home screen with its module grid. The home
 * screen finds its other views by id itself.
 */
public final class MainBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView modulesList;

  private MainBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView modulesList) {
    this.rootView = rootView;
    this.modulesList = modulesList;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only supplies layout params; attaching is done by
    // hand below. With attachToParent true, a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main_iranapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id = R.id.modules_list;
    RecyclerView modulesList = rootView.findViewById(id);
    if (modulesList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout's root is a CoordinatorLayout; bind on any other root throws
    // ClassCastException.
    return new MainBinding((CoordinatorLayout) rootView, modulesList);
  }
}
