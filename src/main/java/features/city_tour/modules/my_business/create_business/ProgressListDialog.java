/*
 * Shows a given list of ProgressItem entries as a vertical list inside a dialog that uses the wide
 * dialog theme. The constructor inflates the layout and then calls setupRecyclerView before
 * bindItems. That order matters because bindItems uses the adapter field, which setupRecyclerView
 * creates.
 */
package features.city_tour.modules.my_business.create_business;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.city_tour.model.ProgressItem;

import app.resources.StyleIds;
import app.resources.adapter.ProgressAdapter;
import app.ui.binding2.RecyclerOnlyBinding;

import java.util.List;

class ProgressListDialog extends AppCompatDialog {

    private RecyclerOnlyBinding binding;
    private ProgressAdapter adapter;
    /**
     * Held exactly as the caller passed it and handed to the adapter once, at construction.
     * Nothing in this class pushes later changes to the adapter.
     */
    private List<ProgressItem> progressItems;

    public ProgressListDialog(Activity context, List<ProgressItem> progressItems) {
        super(context, StyleIds.wideDialogTheme);
        binding = RecyclerOnlyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        this.progressItems = progressItems;
        setupRecyclerView();
        bindItems();
    }

    private void bindItems() {
        adapter.setProgressItems(progressItems);
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        adapter = new ProgressAdapter(getContext());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
    }
}
