/*
 * Shows categories as text rows inflated from a layout resource and reports the tapped one. Rows
 * whose category id equals the id fixed at construction get the selected text color, and the rest
 * get the default color. Each holder finds its text view by categoryItemId. Taps on that view are
 * forwarded to the listener, together with the category at the holder's layout position.
 */
package app.resources.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.Colors;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import features.city_tour.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<Category> categories = new ArrayList<>();
    private Context context;
    private OnCategoryClickListener listener;
    /**
     * Set once in the constructor; highlighting another category needs a new adapter.
     */
    private int selectedCategoryId;

    public CategoryAdapter(Context context, int selectedCategoryId) {
        super();
        this.context = context;
        this.selectedCategoryId = selectedCategoryId;
    }

    public void setCategories(List<Category> categories) {
        // Keeps the given list without notifying; callers call notifyDataSetChanged afterwards.
        this.categories = categories;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.CategoryViewHolder holder, int position) {
        Category category = categories.get(position);

        holder.text.setText(category.getName());
        // Both branches set a color, so a recycled row never keeps the highlight of a previous
        // category.
        holder.text.setTextColor(
                ContextCompat.getColor(context,
                        category.getId() == selectedCategoryId ? Colors.selectedText : Colors.defaultText));
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false the row gets the parent's layout params without being added;
        // RecyclerView adds it itself.
        View view = inflater.inflate(LayoutIds.categoryItem, parent, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView text;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById returns null if the categoryItem layout lacks this id, and the next
            // line would then throw.
            text = itemView.findViewById(ViewIds.categoryItemId);
            text.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.categoryItemId) {
                if (listener != null) {
                    listener.onCategoryClick(categories.get(getLayoutPosition()));
                }
            }
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }
}
