/*
 * Feeds a RecyclerView of comment rows, each inflated from view_comment_item with a nickname text
 * and a content text. setComments replaces the adapter's own list and redraws every row, and
 * onBindViewHolder reads the entry at the bound position. A tap anywhere on a row calls the
 * optional click listener without saying which row was tapped.
 */
package com.talladex.component.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.community.model.TFCommunityComments;
import com.talladex.component.R;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Owned by the adapter: setComments copies entries in rather than keeping the caller's list,
     * so later changes to that list are not shown until setComments is called again.
     */
    private ArrayList<TFCommunityComments> comments = new ArrayList<>();

    private Context context;

    private OnCommentClickListener listener;

    private int styleFlag = 1;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows flagged as "more" hide the nickname and show only the content. Other rows show the
     * nickname followed by a full-width colon.
     */
    private void bindComment(CommentViewHolder holder, int position) {
        TFCommunityComments comment = comments.get(position);
        if (comment != null) {
            if (!comment.isMore()) {
                holder.nicknameView.setVisibility(View.VISIBLE);
                holder.nicknameView.setText(comment.getNickName() + "：");
            } else {
                holder.nicknameView.setVisibility(View.GONE);
            }
            holder.contentView.setText(comment.getContent());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        bindComment(holder, position);
    }

    @Override
    @NonNull
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * A null argument empties the adapter. notifyDataSetChanged rebinds every visible row, because
     * no finer-grained change is reported.
     */
    public void setComments(ArrayList<TFCommunityComments> comments) {
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onItemClick();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView nicknameView;
        private TextView contentView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            nicknameView = itemView.findViewById(R.id.comment_nickname);
            contentView = itemView.findViewById(R.id.comment_content);

            // The listener field is read at click time, so a listener set after the rows are
            // created still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            });
        }
    }
}
