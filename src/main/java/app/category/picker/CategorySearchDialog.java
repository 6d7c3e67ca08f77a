/*
 * Shows a bottom sheet listing categories that the user narrows by typing and picks by tapping.
 * The constructor inflates the layout and stores the full list, the selection mode and the list
 * type. onCreate then sets the title, hint, adapter and search watcher, and loads the full list.
 * Each text change either rebuilds the shown list from the full one or shows an empty panel whose
 * message depends on the list type. A tap hands the category to the subclass through
 * onCategoryPicked and closes the sheet.
 */
package app.category.picker;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import features.city_tour.model.Category;

import app.resources.StyleIds;
import app.resources.adapter.CategoryAdapter;
import app.ui.binding2.EditTextBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class CategorySearchDialog extends BottomSheetDialog implements View.OnClickListener, CategoryAdapter.OnCategoryClickListener {
    private EditTextBinding binding;
    private CategoryAdapter categoryAdapter;

    private int selectionMode;

    /**
     * categories is the full list given to the constructor and is never changed here.
     * filteredCategories is created on the first non-empty search, and the same list object is
     * cleared and refilled on each later one.
     */
    private List<Category> categories, filteredCategories;

    private String listType;

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty query restores the full list instead of filtering, so clearing the box
            // shows every category again. When the full list itself is empty, the empty panel is
            // shown instead.
            if (s.length() == 0) {
                if (categories.size() > 0) {
                    categoryAdapter.setCategories(categories);

                    categoryAdapter.notifyDataSetChanged();
                    binding.recyclerView.smoothScrollToPosition(0);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                }
                else {
                    // Only "CATEGORY" and "SUB_CATEGORY" set a message; any other list type leaves
                    // the label text as it was.
                    if (listType.equals("CATEGORY"))
                        binding.emptyText.setText("دسته بندی با عنوان وارد شده موجود نمی باشد.");
                    else if (listType.equals("SUB_CATEGORY"))
                        binding.emptyText.setText("زیر دسته ای با عنوان وارد شده موجود نمی باشد.");

                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                }
            }
            else {
                if (filteredCategories == null)
                    filteredCategories = new ArrayList<>();
                filteredCategories.clear();
                for (Category category : categories) {
                    // The match is a case-insensitive substring test on the name: typing "mus"
                    // keeps a category named "Museum", since "museum" contains "mus".
                    if (category.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                        filteredCategories.add(category);
                    }
                }
                // With no match, the empty panel is shown and the list is hidden, while the
                // adapter keeps whatever items it held before.
                if (filteredCategories.size() == 0) {
                    if (listType.equals("CATEGORY"))
                        binding.emptyText.setText("دسته بندی با عنوان وارد شده موجود نمی باشد.");
                    else if (listType.equals("SUB_CATEGORY"))
                        binding.emptyText.setText("زیر دسته ای با عنوان وارد شده موجود نمی باشد.");

                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                }
                else {
                    categoryAdapter.setCategories(filteredCategories);

                    categoryAdapter.notifyDataSetChanged();
                    // The list scrolls back to the top so the first result is visible after the
                    // contents change.
                    binding.recyclerView.smoothScrollToPosition(0);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                }
            }
        }
    };

    protected CategorySearchDialog(Activity context, List<Category> categories, int selectionMode, String listType) {
        super(context, StyleIds.cityBottomSheetTheme);
        binding = EditTextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        this.categories = categories;
        this.selectionMode = selectionMode;
        this.listType = listType;
    }

    /**
     * Must run after setupViews, which creates categoryAdapter.
     */
    private void populateAdapter() {
        categoryAdapter.setCategories(categories);
        categoryAdapter.notifyDataSetChanged();
    }

    private void setupViews() {
        if (listType.equals("CATEGORY")) {
            binding.titleText.setText("دسته بندی مورد نظر را انتخاب کنید.");
            binding.searchInput.setHint("جستجوی دسته بندی");
        }
        else if (listType.equals("SUB_CATEGORY")) {
            binding.titleText.setText("زیر دسته مورد نظر را انتخاب کنید.");
            binding.searchInput.setHint("جستجوی زیر دسته");
        }

        // The selection mode is passed to the adapter as given.
        categoryAdapter = new CategoryAdapter(getContext(), selectionMode);
        categoryAdapter.setOnCategoryClickListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(categoryAdapter);

        // The watcher is attached last, once the adapter exists, because it writes to
        // categoryAdapter on every text change.
        binding.searchInput.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupViews must come first, since it creates the adapter that populateAdapter fills.
        setupViews();
        populateAdapter();
    }

    @Override
    public void show() {
        super.show();

        // Open the sheet fully expanded
        FrameLayout bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // The lookup can return null, in which case the sheet keeps its default state.
        if (bottomSheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onCategoryClick(Category category) {
        // The subclass is told of the pick before the sheet closes.
        onCategoryPicked(category);
        dismiss();
    }

    /**
     * Subclasses receive the tapped category here, and the dialog dismisses itself right after
     * this returns.
     */
    public abstract void onCategoryPicked(Category category);
}
