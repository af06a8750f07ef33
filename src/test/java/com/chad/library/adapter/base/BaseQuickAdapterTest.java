package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list as the app's news and rank screens set it up: rows bound by convert, a header, a load-more row that asks
 * for the next page and shows its end, and item clicks that report the data position.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    /** Rows of text, bound through a holder subclass made by the adapter (as the app's inner ViewHolders are). */
    static class NamesAdapter extends BaseQuickAdapter<String, NamesAdapter.Holder> {
        NamesAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(Holder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }

        class Holder extends BaseViewHolder {
            Holder(View view) {
                super(view);
            }
        }
    }

    /** Loading on text1, no more data on text2. */
    static class TwoLineLoadMoreView extends LoadMoreView {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        protected int getLoadingViewId() {
            return android.R.id.text1;
        }

        @Override
        protected int getLoadFailViewId() {
            return 0;
        }

        @Override
        protected int getLoadEndViewId() {
            return android.R.id.text2;
        }
    }

    @Test
    public void showsItemsHeaderAndLoadMoreAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null);
        NamesAdapter adapter = new NamesAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        TextView header = new TextView(activity);
        adapter.addHeaderView(header);
        adapter.setLoadMoreView(new TwoLineLoadMoreView());
        int[] pagesAsked = new int[1];
        adapter.setOnLoadMoreListener(() -> pagesAsked[0]++, list);
        Object[] clicked = new Object[2];
        adapter.setOnItemClickListener((a, view, position) -> {
            clicked[0] = position;
            clicked[1] = a.getData().get(position);
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        assertEquals(5, list.getChildCount());
        assertSame(header, ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0));
        assertEquals("b", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(NamesAdapter.Holder.class, list.getChildViewHolder(list.getChildAt(1)).getClass());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pagesAsked[0]);
        View loadMore = list.getChildAt(4);
        assertEquals(View.VISIBLE, loadMore.findViewById(android.R.id.text1).getVisibility());

        adapter.addData(Arrays.asList("d"));
        adapter.loadMoreEnd();
        layout(list);
        assertEquals(6, list.getChildCount());
        View end = list.getChildAt(5);
        assertEquals(View.GONE, end.findViewById(android.R.id.text1).getVisibility());
        assertEquals(View.VISIBLE, end.findViewById(android.R.id.text2).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pagesAsked[0]);

        list.getChildAt(2).performClick();
        assertEquals(1, clicked[0]);
        assertEquals("b", clicked[1]);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }
}
