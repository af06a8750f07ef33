/*
 * Lists hot topics as coloured tiles that show a title and a discussion count, each opening its
 * topic page when tapped. setTopics replaces the adapter's own list and refreshes. Binding picks
 * the background from a fixed set of nine drawables by position, so the colours repeat every nine
 * rows.
 */
package com.talladex.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.common.community.model.hot.TFHotTopicResponse;
import com.talladex.main.R;

import java.util.ArrayList;

public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.HotTopicViewHolder> {

    private Context context;
    private ArrayList<TFHotTopicResponse> topics = new ArrayList<>();
    private int page = 1;
    /**
     * Holds drawable resource ids, not colour values, and is indexed by position modulo its length
     * of nine.
     */
    private int[] colors;

    public HotTopicAdapter(Context context) {
        this.context = context;
        colors = new int[] {
                R.drawable.bg_color_radius_1,
                R.drawable.bg_color_radius_2,
                R.drawable.bg_color_radius_3,
                R.drawable.bg_color_radius_4,
                R.drawable.bg_color_radius_5,
                R.drawable.bg_color_radius_6,
                R.drawable.bg_color_radius_7,
                R.drawable.bg_color_radius_8,
                R.drawable.bg_color_radius_9
        };
    }

    @Override
    public void onBindViewHolder(@NonNull HotTopicViewHolder holder, int position) {
        bindTopic(holder, position);
    }

    @NonNull
    @Override
    public HotTopicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_hot_topic_item, viewGroup, false);
        return new HotTopicViewHolder(view);
    }

    public void setTopics(ArrayList<TFHotTopicResponse> topics) {
        this.topics.clear();
        if (null != topics) {
            this.topics.addAll(topics);
        }
        notifyDataSetChanged();
    }

    private void bindTopic(HotTopicViewHolder holder, int position) {
        final TFHotTopicResponse topic = topics.get(position);
        // A null entry skips all binding for that row.
        if (null != topic) {
            // Position 10 gives 10 % 9 = 1, the second background, so rows 1 and 10 share a
            // colour.
            holder.rootLayout.setBackgroundResource(colors[position % 9]);
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is the COMMUNITY_TOPIC URL template with {topicId} filled from the
                    // id of the topic captured at bind time.
                    TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}",topic.getId()+"")).navigation(context);
                }
            });
            holder.titleView.setText(topic.getTitle());
            // The timeline number is joined to a fixed suffix to form the count label.
            holder.timelineView.setText(topic.getTimelineNo() + "条讨论");
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Finds the tile root, title and count views once for each inflated row.
     */
    class HotTopicViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private TextView titleView;
        private TextView timelineView;

        public HotTopicViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.topic_root_layout);
            titleView = itemView.findViewById(R.id.topic_title);
            timelineView = itemView.findViewById(R.id.topic_timeline_no);
        }
    }
}
