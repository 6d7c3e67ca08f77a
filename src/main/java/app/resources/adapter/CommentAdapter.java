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
 * one, and replyButton appears otherwise only if enabled.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private List<Comment> comments = new ArrayList<>();
    private OnCommentClickListener listener;
    private boolean showReplyButton;

    /**
     * showReplyButton decides, for comments without a reply, whether replyButton is visible. It is
     * fixed for the adapter's lifetime.
     */
    public CommentAdapter(Context context, boolean showReplyButton) {
        super();
        this.showReplyButton = showReplyButton;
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

        holder.binding.nameText.setText(comment.getCustomer_name());
        holder.binding.timeText.setText(comment.getJ_time());
        holder.binding.commentText.setText(comment.getText());
        // Both branches set the visibility of replyContainer and replyButton, because holders are
        // recycled and would otherwise keep the state of an earlier comment.
        if (comment.isHas_reply()) {
            holder.binding.replyContainer.setVisibility(View.VISIBLE);
            holder.binding.replyButton.setVisibility(View.GONE);
            // Only reached when isHas_reply is true, which implies getComment() returns the reply.
            // If that object is null, this line throws.
            holder.binding.replyText.setText(comment.getComment().getText());
        } else {
            holder.binding.replyContainer.setVisibility(View.GONE);
            holder.binding.replyButton.setVisibility(showReplyButton ? View.VISIBLE : View.GONE);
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
            binding.replyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only replyButton has the listener, so its id must equal replyButtonId for the click to
            // be forwarded.
            if (v.getId() == ViewIds.replyButtonId) {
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
