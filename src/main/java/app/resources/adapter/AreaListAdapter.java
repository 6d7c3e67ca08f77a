/*
 * Shows areas as one-line text rows and reports the tapped one to a listener. Each row's text
 * takes the selected color when its area id equals the id fixed at construction, and the default
 * color otherwise. A tap on the row's text view reaches the holder's onClick, which checks the id
 * against areaItemId. On a match it passes the Area at the holder's layout position to the
 * listener, if one is set.
 */
package app.resources.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.Colors;
import app.resources.ViewIds;

import app.ui.binding2.TextViewBinding;

import features.city_tour.model.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends RecyclerView.Adapter<AreaListAdapter.AreaViewHolder> {

    private List<Area> areas = new ArrayList<>();
    private Context context;
    private OnAreaClickListener listener;
    /**
     * Fixed at construction; no setter exists, so changing the highlighted area needs a new
     * adapter.
     */
    private int selectedAreaId;

    public AreaListAdapter(Context context, int selectedAreaId) {
        this.context = context;
        this.selectedAreaId = selectedAreaId;
    }

    public void setAreas(List<Area> areas) {
        // Keeps the caller's list itself and does not notify; callers call notifyDataSetChanged
        // afterwards for the rows to update.
        this.areas = areas;
    }

    public void setOnAreaClickListener(AreaListAdapter.OnAreaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
        Area area = areas.get(position);
        holder.binding.text.setText(area.getName());
        // Both branches set a color, so a recycled row never keeps the highlight of a previous
        // area.
        holder.binding.text.setTextColor(
                ContextCompat.getColor(context,
                        area.getId() == selectedAreaId ? Colors.selectedText : Colors.defaultText));
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AreaViewHolder(TextViewBinding.inflate(inflater, parent, false));
    }

    class AreaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextViewBinding binding;

        AreaViewHolder(@NonNull TextViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            bindClickListener();
        }

        private void bindClickListener() {
            binding.text.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.areaItemId) {
                if (listener != null) {
                    // getLayoutPosition gives the row as currently drawn, used as an index into
                    // areas.
                    listener.onAreaSelected(areas.get(getLayoutPosition()));
                }
            }
        }
    }

    public interface OnAreaClickListener {
        void onAreaSelected(Area area);
    }
}
