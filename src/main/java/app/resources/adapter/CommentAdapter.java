package app.resources.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import app.ui.binding2.LinearTextListBinding;

import features.city_tour.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists comments with their author, time and text. A reply is shown inline when the comment has
 * one, and thirdText appears otherwise only if enabled.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private List<Comment> comments = new ArrayList<>();
    private OnCommentClickListener listener;
    private boolean showThirdText;

    /**
     * showThirdText decides, for comments without a reply, whether thirdText is visible. It is
     * fixed for the adapter's lifetime.
     */
    public CommentAdapter(Context context, boolean showThirdText) {
        super();
        this.showThirdText = showThirdText;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setOnCommentClickListener(CommentAdapter.OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);

        holder.binding.secondText.setText(comment.getCustomer_name());
        holder.binding.fifthText.setText(comment.getJ_time());
        holder.binding.firstText.setText(comment.getText());
        // Both branches set the visibility of container and thirdText, because holders are
        // recycled and would otherwise keep the state of an earlier comment.
        if (comment.isHas_reply()) {
            holder.binding.container.setVisibility(View.VISIBLE);
            holder.binding.thirdText.setVisibility(View.GONE);
            // Only reached when isHas_reply is true, which implies getComment() returns the reply.
            // If that object is null, this line throws.
            holder.binding.fourthText.setText(comment.getComment().getText());
        } else {
            holder.binding.container.setVisibility(View.GONE);
            holder.binding.thirdText.setVisibility(showThirdText ? View.VISIBLE : View.GONE);
        }

    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CommentViewHolder(LinearTextListBinding.inflate(inflater, parent, false));
    }

    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearTextListBinding binding;

        CommentViewHolder(@NonNull LinearTextListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            bindClickListener();
        }

        private void bindClickListener() {
            binding.thirdText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only thirdText has the listener, so its id must equal commentLikeId for the click to
            // be forwarded.
            if (v.getId() == ViewIds.commentLikeId) {
                if (listener != null) {
                    listener.onCommentClick(comments.get(getLayoutPosition()));
                }
            }
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(Comment comment);
    }
}
