/*
 * Shows a small popup beside an anchor view where the user picks buy or sell and then one of five
 * quantity options, which are reported as codes 1 to 5 through OnNumberSelectListener. show builds
 * the PopupWindow on first use and reuses it afterwards, so the click handlers and touch
 * interceptor are installed only once. The selectedType field is shared by show, the click
 * handlers and updateTypeColors: show resets it from its argument, buy and sell clicks change it,
 * and the quantity clicks pass its current value to the listener. Calling show while the popup is
 * visible closes it instead of showing it.
 */
package com.talladex.trade.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.trade.R;

/**
 * 描述：委托数量 悬浮窗
 */
public class EntrustNumberPopup {
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Mode codes stored in selectedType and passed back as the first listener argument.
     */
    public static final int MODE_BUY = 0;
    public static final int MODE_SELL = 1;
    private int selectedType = MODE_BUY;

    private OnNumberSelectListener listener;

    public EntrustNumberPopup(Context context,OnNumberSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Gives the label matching selectedType the mark colour and the other label the skin-aware
     * accent colour; does nothing before the popup has been created.
     */
    private void updateTypeColors(int selectedType) {
        if (popupWindow == null) {
            return;
        }
        View contentView = popupWindow.getContentView();

        TextView typeBuy = contentView.findViewById(R.id.text_number_type_buy);
        TextView typeSell = contentView.findViewById(R.id.text_number_type_sell);

        typeBuy.setTextColor(selectedType == MODE_BUY ? context.getResources().getColor(R.color.global_mark_color)
                : skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        typeSell.setTextColor(selectedType == MODE_SELL ? context.getResources().getColor(R.color.global_mark_color)
                : skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
    }

    public void show(View parent,int selectedType) {
        this.selectedType = selectedType;

        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_layout_entrust_number, null);
            // The popup has a fixed 80dp width, and the same 80dp is subtracted when the
            // horizontal offset is computed below, so the two values must change together; the
            // final true makes the window focusable.
            popupWindow = new PopupWindow(contentView, DisplayUtils.dpToPx(80.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            TextView[] numberViews = new TextView[]{
                    contentView.findViewById(R.id.text_number_type_buy),
                    contentView.findViewById(R.id.text_number_type_sell),
                    contentView.findViewById(R.id.text_number_all),
                    contentView.findViewById(R.id.text_number_1_2),
                    contentView.findViewById(R.id.text_number_1_3),
                    contentView.findViewById(R.id.text_number_1_4),
                    contentView.findViewById(R.id.text_number_1_5),
            };

            // All seven views share the same listener, which branches on the clicked view's id.
            for (TextView numberView : numberViews) {
                numberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int numberType = 1;
                        int vId = v.getId();
                        // Buy and sell only switch the mode and recolour the labels; the early
                        // return keeps the popup open and skips the listener.
                        if(vId == R.id.text_number_type_buy || vId == R.id.text_number_type_sell){
                            //更新买入卖出选择
                            if(vId == R.id.text_number_type_buy){
                                EntrustNumberPopup.this.selectedType = MODE_BUY;
                            }else {
                                EntrustNumberPopup.this.selectedType = MODE_SELL;
                            }
                            updateTypeColors(EntrustNumberPopup.this.selectedType);
                            return;
                        }else if(vId == R.id.text_number_all){
                            numberType = 1;
                        }else if(vId == R.id.text_number_1_2){
                            numberType = 2;
                        }else if(vId == R.id.text_number_1_3){
                            numberType = 3;
                        }else if(vId == R.id.text_number_1_4){
                            numberType = 4;
                        }else if(vId == R.id.text_number_1_5){
                            numberType = 5;
                        }

                        // The listener gets the mode current at click time, including any buy or
                        // sell switch made while the popup was open, and the popup closes
                        // afterwards.
                        if(listener != null){
                            listener.onNumberSelected(EntrustNumberPopup.this.selectedType,numberType);
                        }

                        popupWindow.dismiss();
                    }
                });
            }

            // A touch outside the window dismisses it, and returning true marks that event as
            // handled.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        // Runs on every show so the highlighted mode matches the selectedType argument even when
        // the popup is reused.
        updateTypeColors(this.selectedType);

        // Works as a toggle: calling show while the popup is visible only dismisses it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Horizontal offset from the anchor's left edge is the screen width minus the popup's
            // 80dp and a 16dp margin; if dpToPx gives 240 and 48, a 1080px screen yields 792px, so
            // for an anchor at x 0 the popup's right edge sits 16dp from the screen edge.
            int menuWidth = metrics.widthPixels - DisplayUtils.dpToPx(80.0F) - DisplayUtils.dpToPx(16.0F);

            // Places the popup 5 pixels below the anchor's bottom edge.
            int moveY = 5;
            popupWindow.showAsDropDown(parent, menuWidth, moveY);
        }
    }

    /**
     * numberType is a code from 1 to 5 and selectedType is MODE_BUY or MODE_SELL.
     */
    public interface OnNumberSelectListener{
        public void onNumberSelected(int selectedType,int numberType);
    }
}
