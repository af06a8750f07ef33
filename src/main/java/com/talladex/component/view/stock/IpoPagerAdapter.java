/*
 * Feeds a ViewPager with one page per IPO entry. setIpoList copies the list and notifies.
 * instantiateItem inflates a page with image, name and description and forwards root clicks to the
 * listener, and destroyItem removes the page again. Because getItemPosition returns POSITION_NONE,
 * every notify rebuilds all pages instead of reusing them.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.component.R;
import com.talladex.component.model.UnitIpoVo;
import com.talladex.component.view.ItemClickListener;

import java.util.ArrayList;

public class IpoPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private ArrayList<UnitIpoVo> ipoList;
    public Context context;
    private ItemClickListener listener;

    public IpoPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        ipoList = new ArrayList<>();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView(((View)object));
        }
    }

    @Override
    public int getCount() {
        return ipoList == null ? 0 : ipoList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Java's % keeps the sign of the left operand, so -1 with 5 items gives -1, which the next
        // step turns into 4.
        int index = position % ipoList.size();
        if (index < 0) {
            index += ipoList.size();
        }
        View view = inflater.inflate(R.layout.view_ipo_item, container, false);
        // Failures while setting the image or click handler are only printed, and the page is
        // still added with its text.
        try {
            SimpleDraweeView imageView = view.findViewById(R.id.ipoImg);
            imageView.setImageURI(Uri.parse(ipoList.get(index).getStockImage()));
            imageView.setTag(index);
            // A final copy of index is needed so the anonymous listener can capture it.
            int clickIndex = index;
            LinearLayout rootLayout = view.findViewById(R.id.rootLayout);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(ipoList.get(clickIndex));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView nameView = view.findViewById(R.id.ipoName);
        TextView descView = view.findViewById(R.id.ipoDesc);
        nameView.setText(ipoList.get(index).getStockName());
        descView.setText(ipoList.get(index).getStockDesc());
        // The container must hold the view because isViewFromObject uses the view itself as the
        // page key.
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setIpoList(ArrayList<UnitIpoVo> list) {
        // A null list keeps the current items but still triggers a rebuild of every page.
        if (list != null) {
            ipoList.clear();
            ipoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
