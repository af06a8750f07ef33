/*
 * Custom dropdown: a LinearLayout shows the current choice in a text view with an icon, and a
 * click toggles a PopupWindow that lists the strings given to setListData. The popup, its ListView
 * and the inner EntrustTypeAdapter are built once on the first show and then reused, so later data
 * and selection changes reach the list only through the adapter. Picking a row updates the shown
 * text and the adapter highlight, forwards the click to an OnItemSelectedListener and closes the
 * popup. The adapter reads textSize, itemHeight and selectIndex each time it builds a row, so
 * their setters affect rows built afterwards.
 */
package com.talladex.trade.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.DisplayUtils;
import com.talladex.trade.R;
import logging.Logger;

import java.util.List;

public class TFEntrustTypeSelectView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "UPHKSelectListView";

    /**
     * A list with this many items or more gets a fixed height of this many rows and scrolls;
     * shorter lists wrap their content.
     */
    private static final int MAX_VISIBLE_ITEMS = 5;

    private TextView selectedText;
    private ImageView selectIcon;

    /**
     * Null until the first showPopup call; setListData and setSelection check for that.
     */
    private EntrustTypeAdapter listAdapter;

    private List<String> listData;
    private PopupWindow popupWindow;

    private int textSize;
    private int itemHeight;
    private int paddingLeft;
    private String selectedItem;//当前item的内容
    /**
     * Extra highlighted position for the adapter; -1 matches no row.
     */
    private int selectIndex = -1;

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public TFEntrustTypeSelectView(Context context) {
        super(context);
        initView(context, null);
    }

    public TFEntrustTypeSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TFEntrustTypeSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.pop_entrust_type_select_view, this);
        selectedText = (TextView) findViewById(R.id.text_selected_item);
        selectIcon = (ImageView) findViewById(R.id.select_icon);
        // Default row text size in pixels, which setTextSize replaces.
        textSize = context.getResources().getDimensionPixelOffset(R.dimen.text_size_14);
        itemHeight = DisplayUtils.dpToPx(30.0F);
        // The whole view is the click target, and onClick toggles the popup.
        setOnClickListener(this);
    }


    private void showPopup() {
        // Without data the popup is not created, so a later call made after data arrives still
        // builds it.
        if (listData == null || listData.isEmpty()) {
            Logger.log(TAG, "showSelectedView - List data source is empty!");
            return;
        }
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_entrust_type_select_list, null);
            // Only the inner layout_select_view container becomes the popup content.
            LinearLayout listView = (LinearLayout) contentView.findViewById(R.id.layout_select_view);
            // The adapter holds the list reference passed in, and a selection made before the
            // first show is applied to it here.
            listAdapter = new EntrustTypeAdapter(getContext(), listData);
            if (!TextUtils.isEmpty(selectedItem)) {
                listAdapter.setSelectedValue(selectedItem);
            }
            ListView dataListView = (ListView) contentView
                    .findViewById(R.id.pop_list_view);
            dataListView.setAdapter(listAdapter);
            dataListView.setOnItemClickListener(this);

            // The height is fixed at creation: with itemHeight at its default of dpToPx(30), 7
            // items give 5 rows and a scrolling list, while 3 items wrap; later setListData or
            // setSelectListHeight calls do not resize it.
            int height = listData.size() >= MAX_VISIBLE_ITEMS ? itemHeight * MAX_VISIBLE_ITEMS : LayoutParams.WRAP_CONTENT;
            dataListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));

            // The width is this view's measured width at the first show and is not updated later.
            popupWindow = new PopupWindow(listView, getMeasuredWidth(), LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // A touch outside the window dismisses the popup, and returning true marks that event
            // as handled.
            popupWindow.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Shows after 200 ms through a Handler on the calling thread's looper; isPopupShowing
        // stays false until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Anchored below selectedText and shifted right by its x position within this
                // layout.
                popupWindow.showAsDropDown(selectedText, (int) selectedText.getX(), 0); //以某个控件的x和y的偏移量位置开始显示窗口。
            }
        }, 200);
    }

    /**
     * True only after the delayed show has run and before the popup is dismissed.
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setSelectIconLayout(int width, int height, int marginLeft, int marginRight) {
        LayoutParams selectIconParams = new LayoutParams(width, height);
        selectIconParams.rightMargin = marginRight;
        selectIconParams.leftMargin = marginLeft;
        selectIconParams.gravity = Gravity.CENTER_VERTICAL;
        selectIcon.setLayoutParams(selectIconParams);
    }

    @Override
    public void onClick(View v) {
        if (isPopupShowing()) {
            dismissPopup();
        } else {
            showPopup();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The selection is applied before the listener runs, so getSelectedItem already returns the
     * new value inside the callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelection(listAdapter.getItem(position));
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(parent, view, position, id);
        }
        dismissPopup();
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        selectedText.setEnabled(enabled);
    }

    /**
     * Before the first show only the reference is stored; after it, the adapter takes the new list
     * and refreshes.
     */
    public void setListData(List<String> listData) {
        this.listData = listData;
        if (listAdapter != null) {
            listAdapter.setItems(listData);
        }
    }


    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }


    /**
     * Sets the left padding and resets the top, right and bottom padding to 0.
     */
    public void setPaddingLeft(int marginLeft) {
        selectedText.setPadding(marginLeft, 0, 0, 0);
        this.paddingLeft = marginLeft;
    }

    public void setSelectIcon(int iconRes) {
        selectIcon.setImageResource(iconRes);
    }


    public void setSelectIconVisible(int visible) {
        selectIcon.setVisibility(visible);
    }


    /**
     * Triggers no refresh; the new index only appears once rows are rebuilt.
     */
    public void setSelectIndex(int index) {
        this.selectIndex = index;
    }

    /**
     * Sets the row height in pixels for rows built later, and for the visible-height cap only if
     * the popup has not been built yet.
     */
    public void setSelectListHeight(int height) {
        this.itemHeight = height;
    }

    /**
     * Shows the given item as the selected one and highlights it in the list.
     *
     * @param selected text of the selected item
     */
    public void setSelection(String selected) {
        this.selectedItem = selected;
        selectedText.setText(selected);
        // Before the first show the value stays in selectedItem and is handed to the adapter when
        // showPopup creates it.
        if (listAdapter != null) {
            listAdapter.setSelectedValue(selected);
        }
    }

    public void setTextColor(int color) {
        selectedText.setTextColor(color);
    }

    public void setTextGravity(int gravity) {
        selectedText.setGravity(gravity);
    }

    /**
     * The size is in pixels and applies to the shown text and to rows built afterwards.
     */
    public void setTextSize(int textSize) {
        selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.textSize = textSize;
    }

    /**
     * Inner class, so rows can read the outer textSize, itemHeight and selectIndex.
     */
    class EntrustTypeAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<String> items;
        private String selectedValue;

        public EntrustTypeAdapter(Context ctx, List<String> items) {
            this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = ctx;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = inflater.inflate(R.layout.view_entrust_type_select_list_item, null);
            TextView textView = (TextView) row.findViewById(R.id.text);
            textView.setGravity(Gravity.CENTER);
            String selectItem = getItem(position);
            textView.setText(selectItem);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setHeight(itemHeight);
            // A row is highlighted when its text equals selectedValue or its position equals
            // selectIndex, so two rows are highlighted when these point at different rows.
            if (TextUtils.equals(selectItem, selectedValue) || selectIndex == position) {
                textView.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            } else {
                textView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            }
            return row;
        }

        /**
         * Both setters refresh the list right away.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSelectedValue(String value) {
            this.selectedValue = value;
            notifyDataSetChanged();
        }
    }
}
