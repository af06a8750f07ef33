/*
 * Shows a flat list of community comments in a RecyclerView, one inflated row per entry.
 * setComments replaces the whole backing list and redraws, onCreateViewHolder inflates rows with
 * the context given at construction, and onBindViewHolder fills each row's nickname and text from
 * the entry at that position. Any row click goes, without its position, to the single listener the
 * host sets.
 */
package com.talladex.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.community.model.TFCommunityComments;
import com.talladex.main.R;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Owned by the adapter. setComments refills it in place rather than keeping the caller's list,
     * so later edits to that list do not reach the rows.
     */
    private ArrayList<TFCommunityComments> comments = new ArrayList<>();
    private int pageNumber = 1;

    private Context context;
    private OnCommentClickListener listener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Nickname visibility is set in both branches because rows are recycled; a "load more" row
     * reused for a normal comment would otherwise keep its nickname hidden. The text is the
     * nickname plus a full-width colon, so "Ann" becomes "Ann：". A null entry leaves the row
     * showing its old content.
     */
    private void bindItem(CommentViewHolder holder, int position) {
        TFCommunityComments data = comments.get(position);
        if (data != null) {
            if (!data.isMore()) { // 非"加载更多"的界面
                holder.nicknameView.setVisibility(View.VISIBLE);
                holder.nicknameView.setText(data.getNickName() + "：");
            } else {
                holder.nicknameView.setVisibility(View.GONE);
            }
            holder.contentView.setText(data.getContent());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.CommentViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CommentAdapter.CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.view_community_comment_item, viewGroup, false));
    }

    /**
     * 用新的list替换列表数据
     */
    public void setComments(ArrayList<TFCommunityComments> comments) {
        // Clearing first means a null argument empties the list rather than keeping the old rows.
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

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView nicknameView;
        private TextView contentView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            nicknameView = (TextView) itemView.findViewById(R.id.comment_nickname);
            contentView = (TextView) itemView.findViewById(R.id.comment_content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after rows already
                    // exist; until then, clicks do nothing.
                    if (listener != null) {
                        listener.onCommentClick();
                    }
                }
            });
        }
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {

        void onCommentClick();
    }
}
