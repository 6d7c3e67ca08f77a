/*
 * Renders ProgressItem entries as rows with a title, a percentage text and a done icon. Each
 * item's done flag chooses the colours and the icon's visibility. The Context given to the
 * constructor resolves colour resources at bind time. setProgressItems replaces the list as a
 * whole.
 */
package app.resources.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import features.city_tour.model.ProgressItem;

import app.resources.ColorIds;

import app.ui.binding2.LinearImageTwoTextBinding;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder> {

  private List<ProgressItem> items = new ArrayList<>();
  /**
   * Used only to resolve colour resources in onBindViewHolder.
   */
  private Context context;

  public ProgressAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull ProgressViewHolder holder, int position) {
    ProgressItem item = items.get(position);
    holder.binding.titleText.setText(item.getTitle());
    // Both texts switch colour on the same done flag: title and point have separate pending
    // colours, but share one done colour.
    holder.binding.titleText.setTextColor(ContextCompat.getColor(
        context,
        item.isDone() ? ColorIds.done : ColorIds.pendingTitle
    ));
    // For example, a point of 15 is shown as "+ 15%".
    holder.binding.pointText.setText("+ " + item.getPoint() + "%");
    holder.binding.pointText.setTextColor(ContextCompat.getColor(
        context,
        item.isDone() ? ColorIds.done : ColorIds.pendingPoint
    ));
    // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not the item
    // is done.
    holder.binding.doneIcon.setVisibility(item.isDone() ? View.VISIBLE : View.INVISIBLE);
  }

  @NonNull
  @Override
  public ProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ProgressViewHolder(LinearImageTwoTextBinding.inflate(
        LayoutInflater.from(parent.getContext()),
        parent,
        false
    ));
  }

  /**
   * Stores the given list by reference and does not notify the RecyclerView, so the caller must
   * request a redraw.
   */
  public void setProgressItems(List<ProgressItem> items) {
    this.items = items;
  }

  class ProgressViewHolder extends RecyclerView.ViewHolder {

    LinearImageTwoTextBinding binding;

    ProgressViewHolder(@NonNull LinearImageTwoTextBinding itemView) {
      super(itemView.getRoot());
      this.binding = itemView;
    }
  }
}
