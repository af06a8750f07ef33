package com.talladex.trade.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.trade.R;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * The touch methods are public and must be fed by the caller; this layout does not route its own
 * touches to them.
 */
public class EntrustDragLayout extends LinearLayout implements SkinCompatSupportable {

	private boolean dragging;
	private float lastY = 0;
	private View entrustView;
	private int fristTop;
	private int lastBottom;
	private View fenshiLayout;
	private SkinCompatBackgroundHelper skinHelper;

	public EntrustDragLayout(Context context) {
		this(context, null);
	}

	/**
	 * Must run before onTouchMove so that lastY starts from the down point. entrustView must
	 * already have been found at inflate.
	 */
	public void onTouchDown(MotionEvent event) {
		this.lastY = event.getY();
		this.fristTop = this.entrustView.getTop();
		this.lastBottom = this.entrustView.getBottom();
	}

	// Moves the entrust view by half of the finger's vertical travel.
	public boolean onTouchMove(MotionEvent event) {
		float y = event.getY();
		// A 40 px finger move shifts the view 20 px. lastY advances only by the travel that was
		// applied, so small moves accumulate until they shift the view.
		float deltaY = (y - this.lastY) / 2.0F;
		if (Math.abs(deltaY) > 0) {
			this.entrustView.layout(this.entrustView.getLeft(), (int)deltaY + this.entrustView.getTop(), this.entrustView.getRight(), (int)deltaY + this.entrustView.getBottom());
			this.lastY = this.lastY + (int)deltaY * 2.0F;
			this.dragging = true;
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void onTouchUp(MotionEvent event) {
		if (this.dragging)
			this.dragging = false;
	}

	@Override
	public void applySkin() {
		if (this.skinHelper != null)
			this.skinHelper.applySkin();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// entrustView is looked up only when children exist; the touch methods rely on it.
		if (getChildCount() > 0) {
			this.entrustView = findViewById(R.id.entrust_view);
			this.fenshiLayout = findViewById(R.id.fenshi_layout);
		}
	}

	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);
		if (this.skinHelper != null)
			skinHelper.onSetBackgroundResource(resId);
	}

	/**
	 * Only the three-argument constructor creates skinHelper. This constructor and the
	 * one-argument one delegate to it.
	 */
	public EntrustDragLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EntrustDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.skinHelper = new SkinCompatBackgroundHelper(this);
		this.skinHelper.loadFromAttributes(attrs, defStyleAttr);
	}
}
