/*
 * Shows MCI packages as tappable rows with a description and a VAT-inclusive price, and tracks the
 * selection by package type rather than by a unique id. A tap stores the type, rebinds every row
 * and calls the listener if one is set. getSelectedPackage looks the type up in the current list,
 * and clearSelection resets it to 0.
 */
package app.internet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import features.internet_package.model.MciPackage;

import app.res2.BackgroundIds;
import app.binding.InfoBlockBinding;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MciPackageAdapter extends RecyclerView.Adapter<MciPackageAdapter.MciViewHolder> {
    private List<MciPackage> packages = new ArrayList<>();
    private NumberFormat priceFormat = NumberFormat.getInstance();

    private int selectedPackageType;

    private MciPackageListener listener;

    /**
     * Matches on package type, so when several packages share a type the earliest in the list is
     * returned; returns null if none matches.
     */
    public MciPackage getSelectedPackage() {
        for (MciPackage mciPackage : packages) {
            if (mciPackage.getPackageType() == selectedPackageType)
                return mciPackage;
        }
        return null;
    }

    @Override
    public MciViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MciViewHolder(InfoBlockBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(MciViewHolder holder, int position) {
        MciPackage mciPackage = packages.get(position);

        holder.binding.nameText.setText(mciPackage.getPackageDesc());
        // The VAT-inclusive cost is divided by ten and grouped by the default locale. For example,
        // 88000 becomes 8800, shown as "8,800" in a comma-grouping locale, followed by the toman
        // label.
        holder.binding.priceText.setText(priceFormat.format(mciPackage.getPackageCostWithVat() / 10) + " تومان");

        // Highlight the item when it is the selected package.
        int background = mciPackage.getPackageType() == selectedPackageType ? BackgroundIds.selectedBackground : BackgroundIds.normalBackground;
        holder.binding.getRoot().setBackgroundResource(background);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Swaps the list reference without notifying, so the caller must refresh the adapter
     * afterward.
     */
    public void setPackages(List<MciPackage> packages) {
        this.packages = packages;
    }

    public void clearSelection() {
        selectedPackageType = 0;
        notifyDataSetChanged();
    }

    public interface MciPackageListener {
        void onPackageSelected(MciPackage mciPackage);
    }

    class MciViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        InfoBlockBinding binding;

        MciViewHolder(InfoBlockBinding binding) {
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
                MciPackage mciPackage = packages.get(getAdapterPosition());
                selectedPackageType = mciPackage.getPackageType();
                // A full rebind is needed so rows that no longer match the stored type lose their
                // highlight.
                notifyDataSetChanged();

                if (listener != null)
                    listener.onPackageSelected(mciPackage);
            }
        }
    }
}
