/*
 * Shows a list of Module items as cards in a RecyclerView. onCreateViewHolder inflates the
 * ModuleItemBinding layout, and onBindViewHolder fills in the name, the icon and an optional
 * badge. Each holder forwards clicks on its root view to the registered OnModuleClickListener,
 * passing the module at the holder's current position. The list and the listener are adapter state
 * that the inner holder class reads directly.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ModuleItemBinding;
import app.ids.ViewIds;

import features.iranapp.model.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying module cards
 */
public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {

    private List<Module> modules = new ArrayList<>();
    private OnModuleClickListener listener;

    /**
     * The list is kept by reference and no change is notified, so callers must notify the adapter
     * themselves after swapping it.
     */
    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public void setOnModuleClickListener(OnModuleClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ModuleItemBinding binding = ModuleItemBinding.inflate(inflater, parent, false);
        return new ModuleViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
        Module module = modules.get(position);

        holder.binding.nameText.setText(module.getName());
        holder.binding.iconImage.setImageResource(module.getIconResId());

        // A badge id of 0 means no badge. Hiding the view with GONE matters because holders are
        // recycled and would otherwise keep the previous item's badge.
        if (module.getBadgeResId() != 0) {
            holder.binding.badgeImage.setImageResource(module.getBadgeResId());
            holder.binding.badgeImage.setVisibility(View.VISIBLE);
        } else {
            holder.binding.badgeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    /**
     * This is an inner class rather than a static one so that onClick can read the adapter's
     * modules and listener.
     */
    class ModuleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ModuleItemBinding binding;

        ModuleViewHolder(ModuleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            setClickListener();
        }

        private void setClickListener() {
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The handler only fires when the root view's id equals ViewIds.moduleItem. Clicks are
            // dropped while no listener is set. The module is looked up by the holder's adapter
            // position at click time, not by the position it was bound with.
            if (v.getId() == ViewIds.moduleItem && listener != null) {
                listener.onModuleClick(modules.get(getAdapterPosition()));
            }
        }
    }

    public interface OnModuleClickListener {
        void onModuleClick(Module module);
    }
}
