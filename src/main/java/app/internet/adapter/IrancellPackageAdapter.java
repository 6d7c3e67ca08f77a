/*
 * Shows Irancell packages as tappable rows with a name and a price, and tracks one selected
 * package by its profile id. A tap stores that id, rebinds every row so only matching rows are
 * highlighted, and calls the listener if one is set. getSelectedPackage looks the stored id up in
 * the current list, and clearSelection resets it to 0.
 */
package app.internet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import features.internet_package.model.IrancellPackage;

import app.res2.BackgroundIds;
import app.binding.InfoBlockBinding;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class IrancellPackageAdapter extends RecyclerView.Adapter<IrancellPackageAdapter.IrancellViewHolder> {
    private List<IrancellPackage> packages = new ArrayList<>();
    private NumberFormat priceFormat = NumberFormat.getInstance();

    /**
     * Starts at 0 and is reset to 0 by clearSelection; rows and lookups compare against it
     * directly.
     */
    private int selectedProfileId;

    private IrancellPackageListener listener;

    /**
     * Returns the first package whose profile id equals the stored one, or null when none matches,
     * such as after the list was replaced.
     */
    public IrancellPackage getSelectedPackage() {
        for (IrancellPackage irancellPackage : packages) {
            if (irancellPackage.getProfileId() == selectedProfileId)
                return irancellPackage;
        }
        return null;
    }

    @Override
    public IrancellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IrancellViewHolder(InfoBlockBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(IrancellViewHolder holder, int position) {
        IrancellPackage irancellPackage = packages.get(position);

        holder.binding.nameText.setText(irancellPackage.getPersianName());
        // The price is divided by ten and then grouped by the default locale's number format. For
        // example, 125000 becomes 12500, shown as "12,500" in a locale that groups with commas,
        // followed by the toman label.
        holder.binding.priceText.setText(priceFormat.format(irancellPackage.getPrice() / 10) + " تومان");

        // Highlight the item when it is the selected package.
        int background = irancellPackage.getProfileId() == selectedProfileId ? BackgroundIds.selectedBackground : BackgroundIds.normalBackground;
        holder.binding.getRoot().setBackgroundResource(background);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the adapter for
     * the rows to change.
     */
    public void setPackages(List<IrancellPackage> packages) {
        this.packages = packages;
    }

    public void clearSelection() {
        selectedProfileId = 0;
        notifyDataSetChanged();
    }

    public interface IrancellPackageListener {
        void onPackageSelected(IrancellPackage irancellPackage);
    }

    class IrancellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        InfoBlockBinding binding;

        IrancellViewHolder(InfoBlockBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            setupClickListener();
        }

        private void setupClickListener() {
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == binding.getRoot()) {
                IrancellPackage irancellPackage = packages.get(getAdapterPosition());
                selectedProfileId = irancellPackage.getProfileId();
                // Rebinding every row is what moves the highlight off the previously selected row.
                notifyDataSetChanged();

                if (listener != null)
                    listener.onPackageSelected(irancellPackage);
            }
        }
    }
}
