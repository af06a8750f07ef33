/*
 * Lists discussion threads as rows that show the author and the title. setThreads copies the given
 * list into the adapter's own list and refreshes. Each bind reads the thread at that adapter
 * position.
 */
package com.talladex.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.community.model.discuss.TFDiscuss;
import com.talladex.main.R;

import java.util.ArrayList;

public class DiscussThreadAdapter extends RecyclerView.Adapter<DiscussThreadAdapter.ThreadViewHolder> {

    private Context context;
    private ArrayList<TFDiscuss> threads = new ArrayList<>();

    public DiscussThreadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadViewHolder holder, int position) {
        bindThread(holder, position);
    }

    private void bindThread(ThreadViewHolder holder, int position) {
        TFDiscuss discuss = threads.get(position);
        // A colon is appended to the nickname so the row reads as the author followed by the
        // title.
        holder.authorView.setText(discuss.getNickName() + ":");
        holder.titleView.setText(discuss.getTitle());
    }

    @NonNull
    @Override
    public ThreadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_discuss_thread_item, viewGroup, false);
        return new ThreadViewHolder(view);
    }

    public void setThreads(ArrayList<TFDiscuss> threads) {
        // Clearing first makes each call replace the whole list; passing null empties it.
        this.threads.clear();
        if (null != threads) {
            this.threads.addAll(threads);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }

    /**
     * Finds the title and author text views once for each inflated row, so binding only has to set
     * text.
     */
    class ThreadViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView authorView;

        public ThreadViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.thread_title);
            authorView = itemView.findViewById(R.id.thread_author);
        }
    }
}
