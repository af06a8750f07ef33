/*
 * An EditText with its default background removed, an optional bottom line, and a right clear icon
 * shown only while focused with text present. Styled attributes are read before init prepares the
 * paint and drawables. Focus and text callbacks feed updateDrawables through the shared focused
 * flag. Releasing a tap over the visible icon clears the text and/or calls OnClearClickListener. A
 * Back key release is offered to OnBackKeyEventListener before the input method handles it.
 */
package com.talladex.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talladex.base.R;
import com.talladex.base.util.DisplayUtils;
import skin.support.content.res.SkinCompatResources;

public class TFClearEditText extends BaseEditText implements View.OnFocusChangeListener, TextWatcher {

    private Context context;

    /**
     * 是否显示底部线条
     */
    private boolean showBottomLine;
    /**
     * 右侧图标
     */
    private Drawable rightDrawable;
    private Drawable leftDrawable;
    private Paint bottomLinePaint;
    /**
     * 底部线条颜色
     */
    private int bottomLineColor;
    /**
     * 是否一直显示右侧图标
     */
    private boolean rightDrawableAlwaysShow;
    /**
     * 右侧图标大小
     */
    private float rightDrawableSize;
    /**
     * 左侧图标大小
     */
    private float leftDrawableSize;
    /**
     * 设置底部线条大小
     */
    private float bottomLineWidth;
    /**
     * 是否获得焦点
     */
    private boolean focused = false;
    /**
     * 设置禁用清除
     */
    private boolean disableClear;
    /**
     * 设置清除字符串，默认为true,如果设置false，请在回调里设置文本清除
     */
    private boolean clearTextOnClick = true;
    private static final int STATE_NONE = 0;
    private static final int STATE_LEFT = 1;
    private static final int STATE_RIGHT = 2;
    private static final int STATE_BOTH = 3;

    public TFClearEditText(Context context) {
        this(context, null);
    }

    public TFClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TFClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read before init, because initPaint needs bottomLineWidth and
        // initDrawables needs the icon sizes.
        readStyledAttributes(context, attrs, defStyle);
        init(context);
    }

    private void readStyledAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Absent attributes fall back to defaults such as a 15dp icon, a 1dp line and the skin's
        // global_mark_color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TFClearEditText, defStyle, 0);
        showBottomLine = typedArray.getBoolean(R.styleable.TFClearEditText_mClearEditText_showBottomLine, false);
        bottomLineColor = typedArray.getColor(R.styleable.TFClearEditText_mClearEditText_bottomLineColor, SkinCompatResources.getInstance().getColor(R.color.global_mark_color));
        bottomLineWidth = typedArray.getDimension(R.styleable.TFClearEditText_mClearEditText_bottomLineWidth, DisplayUtils.dpToPx(1f));
        leftDrawableSize = typedArray.getDimension(R.styleable.TFClearEditText_mClearEditText_leftDrawableSize, DisplayUtils.dpToPx(15f));
        disableClear = typedArray.getBoolean(R.styleable.TFClearEditText_mClearEditText_disableClear, false);
        rightDrawableSize = typedArray.getDimension(R.styleable.TFClearEditText_mClearEditText_rightDrawableSize, DisplayUtils.dpToPx(15f));
        rightDrawableAlwaysShow = typedArray.getBoolean(R.styleable.TFClearEditText_mClearEditText_rightDrawableAlwaysShow, false);
        typedArray.recycle();
    }

    private void init(Context context) {
        this.context = context;
        initPaint();
        initDrawables();
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        updateDrawables(false);
    }

    private void initPaint() {
        // Removing the background drops the platform underline, so the only line left is the
        // optional one from onDraw. setBackground exists from API 16, and older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            setBackground(null);
        else
            setBackgroundDrawable(null);
        bottomLinePaint = new Paint();
        bottomLinePaint.setStrokeWidth(bottomLineWidth);
    }

    /**
     * 获取控件的图标
     */
    private void initDrawables() {
        // Index 2 is the right drawable from XML, with ic_small_off as the fallback. The square
        // bounds are required because setCompoundDrawables draws each drawable with its own
        // bounds.
        rightDrawable = getCompoundDrawables()[2];
        if (rightDrawable == null) {
            rightDrawable = getResources().getDrawable(R.drawable.ic_small_off);
        }
        rightDrawable.setBounds(0, 0, (int) rightDrawableSize, (int) rightDrawableSize);


        leftDrawable = getCompoundDrawables()[0];
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, (int) leftDrawableSize, (int) leftDrawableSize);
        }
    }

    /**
     * 动态渲染清除图标
     *
     * @param showClear 是否设置清除图标
     */
    private void updateDrawables(boolean showClear) {
        // Top and bottom slots are read back so they are kept. The right slot holds rightDrawable
        // when it is always shown, or when the text is non-empty, showClear is true and clearing
        // is not disabled. Otherwise it is emptied, which also turns off the tap check in
        // onTouchEvent.
        if (rightDrawableAlwaysShow) {
            setCompoundDrawables(leftDrawable, getCompoundDrawables()[1],
                    rightDrawable, getCompoundDrawables()[3]);
            return;
        }
        //根据设置动态渲染
        if (length() > 0 && showClear) {
            if (!disableClear)
                setCompoundDrawables(leftDrawable, getCompoundDrawables()[1],
                        rightDrawable, getCompoundDrawables()[3]);
            else
                setCompoundDrawables(leftDrawable, getCompoundDrawables()[1],
                        null, getCompoundDrawables()[3]);
        } else setCompoundDrawables(leftDrawable, getCompoundDrawables()[1],
                null, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Using the stored focus flag means text set from code into an unfocused field leaves the
        // icon hidden.
        updateDrawables(focused);
    }

    /**
     * This runs before the input method gets the key, so the listener sees Back even while the
     * soft keyboard is open. Only the release is offered. Returning true consumes it, and
     * otherwise normal handling continues.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        //判断返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backKeyListener != null) {
            //监听返回true时拦截返回键
            if (backKeyListener.onBackKey()) {
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * 设置右侧清除图标可以用
     *
     * @param clearTextOnClick true 设置清除文本内容，false则不清除文本内容
     * @param listener         回调监听
     */
    public void setClearClickListener(boolean clearTextOnClick, OnClearClickListener listener) {
        // With false, the icon tap only fires the callback, and the listener must clear the text
        // itself.
        this.clearTextOnClick = clearTextOnClick;
        clearClickListener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        setClearClickListener(true, listener);
    }

    @Override
    protected void finalize() throws Throwable {
        rightDrawable = null;
        leftDrawable = null;
        super.finalize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBottomLine) {
            bottomLinePaint.setColor(bottomLineColor);
            // The line sits one pixel above the bottom edge, inset 2dp at each end. Its x follows
            // getScrollX so it spans the visible width when the text scrolls sideways, while its y
            // uses getHeight alone.
            canvas.drawLine(getScrollX() + DisplayUtils.dpToPx(2f), getHeight() - 1, getScrollX() + getWidth() - DisplayUtils.dpToPx(2f), getHeight() - 1, bottomLinePaint);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.focused = hasFocus;
        updateDrawables(hasFocus);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This reads the slot currently shown, so while the clear icon is hidden taps pass
        // straight on.
        Drawable drawable = getCompoundDrawables()[2];
        //如果右边没有图片，不再处理
        if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Only the horizontal position is tested. Width 600, right padding 20 and a 45px icon
            // give x = 535, so a release at 535 or beyond counts, at any height.
            int x = getWidth() - getPaddingRight() - drawable.getBounds().width();
            //判断触摸点是否在水平范围内
            if (event.getX() >= x) {
                if (clearTextOnClick)
                    setText("");
                //回调
                if (clearClickListener != null)
                    clearClickListener.onClear();
            }
        }
        // The event still reaches the superclass, so normal cursor and focus handling follow a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        // The argument must not be null. Rebuilding with false hides the clear icon until the next
        // focus or text change, unless it is always shown.
        this.leftDrawable.setBounds(0, 0, (int) leftDrawableSize, (int) leftDrawableSize);
        updateDrawables(false);
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        // The new clear icon shows on the next focus or text change with text present, or at once
        // when it is always shown.
        this.rightDrawable.setBounds(0, 0, (int) rightDrawableSize, (int) rightDrawableSize);
        updateDrawables(false);
    }

    private OnClearClickListener clearClickListener;
    private OnBackKeyEventListener backKeyListener;

    public void setOnBackKeyEventListener(OnBackKeyEventListener listener) {
        // A null listener turns the Back-key hook off, because dispatchKeyEventPreIme checks for
        // null.
        backKeyListener = listener;
    }

    public interface OnClearClickListener {
        void onClear();
    }

    public interface OnBackKeyEventListener {
        boolean onBackKey();
    }
}
