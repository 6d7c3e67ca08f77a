/*
 * Shows a business's comments in a vertical list and opens a reply sheet when one is clicked.
 * newInstance packs the list, an ownership flag and the business id into the arguments, and
 * onCreate reads them back. onCreateView inflates the binding, then initContent builds the adapter
 * and chooses between the list and the empty container. After a successful reply, the host
 * activity closes and BusinessActivity starts again for the same business id.
 */
package features.city_tour.modules.business.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.resources.adapter.CommentAdapter;
import app.ui.binding2.RecyclerListBinding;

import features.city_tour.model.Comment;
import features.city_tour.modules.business.BusinessActivity;

import java.util.ArrayList;
import java.util.List;

import shared.common.widgets.CustomFragment;

public class CommentsFragment extends CustomFragment implements
        View.OnClickListener, CommentAdapter.OnCommentClickListener {

    /**
     * Read from the arguments in onCreate; it stays null when no arguments were set, and
     * updateEmptyState treats that as empty.
     */
    private List<Comment> comments;
    private int businessId;
    private boolean isMine;

    // UI Components
    private RecyclerListBinding binding;
    private CommentAdapter adapter;

    public static CommentsFragment newInstance(List<Comment> comments,
                                               boolean mine, int businessId) {

        final CommentsFragment fragment = new CommentsFragment();
        final Bundle bundle = new Bundle();
        // The cast makes the list Serializable for the bundle, so callers must pass an ArrayList;
        // any other List implementation throws ClassCastException here.
        bundle.putSerializable("COMMENTS", (ArrayList<Comment>) comments);
        bundle.putBoolean("IS_MINE", mine);
        bundle.putInt("BUSINESS_ID", businessId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null or empty list shows the container and hides the list; otherwise the reverse happens
     * and the adapter receives the whole list and redraws.
     */
    private void updateEmptyState() {
        if (comments != null && comments.size() > 0) {
            binding.container.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);

            adapter.setComments(comments);
            adapter.notifyDataSetChanged();
        } else {
            binding.container.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        adapter = new CommentAdapter(requireContext(), isMine);
        adapter.setOnCommentClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initContent() {
        // The order matters: updateEmptyState dereferences the adapter created here, and both use
        // the binding from onCreateView.
        setupRecyclerView();
        updateEmptyState();
    }

    // Click Listeners
    @Override
    public void onCommentClick(Comment comment) {
        new ReplyCommentDialog(getActivity(), comment, businessId) {

            @Override
            void onReplySuccess() {
                // Finishing the host and starting BusinessActivity with the same id reopens the
                // business screen; getContext() here resolves to the dialog's own context, because
                // the anonymous class inherits it from Dialog.
                CommentsFragment.this.getActivity().finish();
                BusinessActivity.start(getContext(), CommentsFragment.this.businessId);
            }
        }.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            comments = (List<Comment>) getArguments().getSerializable("COMMENTS");
            isMine = getArguments().getBoolean("IS_MINE");
            businessId = getArguments().getInt("BUSINESS_ID");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecyclerListBinding.inflate(inflater, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return binding.getRoot();
    }
}
