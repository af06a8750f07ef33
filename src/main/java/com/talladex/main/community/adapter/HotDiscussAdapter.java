/*
 * Lists hot discussion topics by title and opens a topic's page when its row is tapped. setTopics
 * replaces the adapter's own list and refreshes. Each holder sets its click listener once and
 * looks up the topic by the holder's current adapter position when tapped, so recycled rows open
 * the right topic.
 */
package com.talladex.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.common.community.model.discuss.TFDiscussHotResponse;
import com.talladex.main.R;

import java.util.ArrayList;

import logging.Logger;

public class HotDiscussAdapter extends RecyclerView.Adapter<HotDiscussAdapter.TopicViewHolder> {

    private Context context;
    private ArrayList<TFDiscussHotResponse> topics = new ArrayList<>();

    public HotDiscussAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        bindTopic(holder, position);
    }

    private void bindTopic(TopicViewHolder holder, int position) {
        TFDiscussHotResponse response = topics.get(position);
        holder.titleView.setText(response.getTitle());
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_discuss_topic_item, viewGroup, false);
        return new TopicViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void setTopics(ArrayList<TFDiscussHotResponse> topics) {
        // Clearing first makes each call replace the list; null leaves it empty.
        this.topics.clear();
        if (null != topics) {
            this.topics.addAll(topics);
        }
        notifyDataSetChanged();
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.topic_title);

            // Registered once per holder rather than on every bind; the position is resolved at
            // click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 when the holder has no current position; the
                    // index error that follows, like any routing error, is printed and ignored.
                    try {
                        TFDiscussHotResponse response = topics.get(getAdapterPosition());
                        // The route is the COMMUNITY_TOPIC URL template with {topicId} filled from
                        // the topic id, logged under the "topurl" tag before navigating.
                        String url = AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}", response.getId() + "");
                        Logger.log("topurl", url);
                        TFRouterProxy.route(url).navigation(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
