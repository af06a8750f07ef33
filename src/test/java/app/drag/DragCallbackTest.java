package app.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragCallbackTest {

    static class Holder extends RecyclerView.ViewHolder implements DragViewHolder {
        final List<String> events = new ArrayList<>();

        Holder(View view) {
            super(view);
        }

        @Override
        public void onItemSelected() {
            events.add("selected");
        }

        @Override
        public void onItemClear() {
            events.add("clear");
        }
    }

    /** A list adapter that reorders its items as the drag helper tells it; the header row has its own type. */
    static class ListAdapter extends RecyclerView.Adapter<Holder> implements ItemTouchAdapter {
        final List<String> items = new ArrayList<>(Arrays.asList("header", "A", "B", "C"));

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 0;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(100, 20));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isDropAllowed(RecyclerView.ViewHolder src, RecyclerView.ViewHolder dest) {
            return dest.getAdapterPosition() != 0;
        }

        @Override
        public void onItemSwiped(int position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private DragCallback callback;

    @Before
    public void setUp() {
        recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);
        callback = new DragCallback(adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 400);
    }

    private Holder holder(int position) {
        return (Holder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void movingARowReordersTheAdaptersItems() {
        assertTrue(callback.onMove(recyclerView, holder(1), holder(3)));
        assertEquals(Arrays.asList("header", "C", "B", "A"), adapter.items);
    }

    @Test
    public void rowsOfAnotherViewTypeAreNotMovedOntoAndDropRuleIsTheAdapters() {
        assertFalse(callback.onMove(recyclerView, holder(2), holder(0)));
        assertEquals(Arrays.asList("header", "A", "B", "C"), adapter.items);
        assertFalse(callback.canDropOver(recyclerView, holder(2), holder(0)));
        assertTrue(callback.canDropOver(recyclerView, holder(2), holder(1)));
    }

    @Test
    public void pickedUpRowIsToldAndRestoredWhenLetGo() {
        Holder row = holder(2);
        callback.onSelectedChanged(row, ItemTouchHelper.ACTION_STATE_DRAG);
        row.itemView.setAlpha(0.3f);
        callback.clearView(recyclerView, row);
        assertEquals(Arrays.asList("selected", "clear"), row.events);
        assertEquals(1.0f, row.itemView.getAlpha(), 0f);
    }
}
