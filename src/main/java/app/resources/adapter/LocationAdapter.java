/*
 * Shows PickedLocation entries in a RecyclerView, one row per location with its description as the
 * label, and reports the location of a tapped row to an optional listener. The list and the
 * listener are held on the adapter. The inner, non-static view holder reads both from its click
 * handler.
 */
package app.resources.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import features.city_tour.model.PickedLocation;

import app.resources.ViewIds;

import app.ui.binding2.CounterRowBinding;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {

  /**
   * Starts empty, so getItemCount returns 0 before any list is set.
   */
  private List<PickedLocation> locations = new ArrayList<>();
  private OnLocationClickListener listener;

  /**
   * Stores the caller's list itself, not a copy, and makes no notify call, so the caller must
   * trigger a refresh after setting it.
   */
  public void setLocations(List<PickedLocation> locations) {
    this.locations = locations;
  }

  public void setOnLocationClickListener(OnLocationClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return locations.size();
  }

  @Override
  public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
    PickedLocation location = locations.get(position);
    holder.binding.label.setText(location.getDescription());
  }

  @NonNull @Override public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new LocationViewHolder(CounterRowBinding.inflate(
        LayoutInflater.from(parent.getContext()), parent, false
    ));
  }

  public interface OnLocationClickListener {

    void onLocationClick(PickedLocation location);
  }

  /**
   * Inner rather than static, so onClick can read the adapter's current locations and listener.
   */
  class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    CounterRowBinding binding;

    LocationViewHolder(@NonNull CounterRowBinding view) {
      super(view.getRoot());
      this.binding = view;

      // The handler is attached once per holder, not on every bind. It finds its row from the
      // holder's adapter position at the moment of the tap.
      setupClickListener();
    }

    private void setupClickListener() {
      binding.container.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // With no listener set, taps do nothing.
      if (view.getId() == ViewIds.container && listener != null) {
        listener.onLocationClick(locations.get(getAdapterPosition()));
      }
    }
  }
}
