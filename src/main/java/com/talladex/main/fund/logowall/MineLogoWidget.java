/*
 * Shows the user's selected logos in a five-column grid. In edit mode it hides the more-functions
 * area and shows an edit container holding a DragLogoWidget built on the same starting list.
 * Tapping a grid item either shows an update prompt or routes to the logo's jump URL with a
 * channel code. collapsedHeight holds the drag widget's last measured height, so animateHeight
 * resizes the widget container only when items added or removed change that height.
 */
package com.talladex.main.fund.logowall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.util.CommonUtils;
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.FullyGridLayoutManager;
import com.talladex.main.fund.FundLogoCache;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.ArrayList;
import java.util.List;

public class MineLogoWidget extends LinearLayout {
	private static final int					DEFAULT_TOP			= 0;
	private static final int					DEFAULT_BOTTOM		= 0;
	private static final int					DEFAULT_OFFSET		= 0;
	private static final int					COLLAPSED_HEIGHT	= 280;
	private Context								context;
	private FullyGridLayoutManager				gridManager;
	private DragLogoWidget						dragWidget;
	private LinearLayout						widgetContainer;
	private LinearLayout						editContainer;
	private LinearLayout						moreFuncContainer;
	private int									dragHeight			= 0;
	private int									moreFuncHeight		= 0;
	private int									collapsedHeight		= 0;
	private boolean								editing;
	/**
	 * A copy of the list passed to the constructor; the layout constructors leave it empty. The
	 * grid adapter and the drag widget both receive this same list object.
	 */
	private ArrayList<TFFundLogo>				logos				= new ArrayList<>();
	private EditLogoPageListener				editPageListener;
	private View								mineContentView;
	private RecyclerView						recyclerView;
	private SelectedLogoAdapter					logoAdapter;


	public MineLogoWidget(Context context, List<TFFundLogo> logos) {
		super(context);
		this.context = context;
		// A null list leaves logos empty rather than failing.
		if (null != logos)
			this.logos.addAll(logos);
		initViews();
	}

	public MineLogoWidget(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public MineLogoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	private void initViews() {
		mineContentView = LinearLayout.inflate(context, R.layout.layout_widget_mine, this);
		widgetContainer = (LinearLayout) mineContentView.findViewById(R.id.mine_widget_container);
		moreFuncContainer = (LinearLayout)mineContentView.findViewById(R.id.more_func_container);
		editContainer = (LinearLayout)mineContentView.findViewById(R.id.edit_container);
		recyclerView = (RecyclerView)mineContentView.findViewById(R.id.mine_recyclerView);
		logoAdapter = new SelectedLogoAdapter(context, logos);
		logoAdapter.setOnItemClickListener(itemClickListener);
		recyclerView.setAdapter(logoAdapter);
		// Five columns per row in the selected-logo grid.
		gridManager = new FullyGridLayoutManager(context, 5);
		recyclerView.setLayoutManager(gridManager);
		//编辑模式
		dragWidget = new DragLogoWidget(context, logos);
		editContainer.addView(dragWidget);
		// A measure spec of 0 means unspecified with size 0, so the measured height is the drag
		// widget's natural content height; it becomes the first baseline for animateHeight.
		dragWidget.measure(0,0);
		collapsedHeight = dragWidget.getMeasuredHeight();
	}

	public void setEditMode(boolean editing){
		this.editing = editing;
		moreFuncHeight = moreFuncContainer.getHeight();
		dragWidget.measure(0,0);
		dragHeight = dragWidget.getMeasuredHeight();
		// Entering edit mode hides the more-functions area, shows the edit container and tells the
		// page listener, if one is set.
		if(this.editing){
			moreFuncContainer.setVisibility(GONE);
			editContainer.setVisibility(VISIBLE);
			widgetContainer.requestLayout();
			if(editPageListener != null){
				editPageListener.onEditStart();
			}
		}else {
			editContainer.setVisibility(GONE);
			moreFuncContainer.setVisibility(VISIBLE);
			widgetContainer.requestLayout();
		}
	}

	/**
	 * true shows the cached logos, for example after a save or cancel; false goes back to the list
	 * given at construction.
	 */
	public void refreshLogos(boolean refreshed){
		if(refreshed){
			logoAdapter.setLogos(FundLogoCache.getLogos());
		}else {
			logoAdapter.setLogos(logos);
		}
		logoAdapter.notifyDataSetChanged();
	}

	public void animateHeight(){
		dragWidget.measure(0,0);
		dragHeight = dragWidget.getMeasuredHeight();
		// Example: with collapsedHeight 200 and a new measured height of 260, the animator runs
		// from 200 to 260 and collapsedHeight becomes 260, so the next call compares against 260.
		if(dragHeight != collapsedHeight){
			final ValueAnimator va = ValueAnimator.ofInt(collapsedHeight, dragHeight);
			va.setDuration(0);
			va.start();
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each update sets widgetContainer's height in pixels to the animated value
					// and asks for a new layout.
					int animatedValue = (int) animation.getAnimatedValue();
					widgetContainer.getLayoutParams().height = animatedValue;
					widgetContainer.requestLayout();
				}
			});

			collapsedHeight = dragHeight;
		}

	}



	public DragLogoWidget getDragWidget(){
		return  dragWidget;
	}


	/**
	 * Only onEditStart is called in this class, from setEditMode when entering edit mode.
	 */
	public interface EditLogoPageListener{
		void onEditStart();
		void onEditEnd();
	}


	SelectedLogoAdapter.OnItemClickListener itemClickListener = new SelectedLogoAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(int position) {
			List<TFFundLogo> fundOperJumpIcons = logoAdapter.getLogos();
			// A null or empty adapter list ignores the tap.
			if(fundOperJumpIcons == null || fundOperJumpIcons.isEmpty()){
				return;
			}
			TFFundLogo signLogo = fundOperJumpIcons.get(position);
			String appVersion = CommonUtils.getAppVersionName();
			// A positive result means the logo's valid version is greater than the app
			// version; the user sees an update prompt and no navigation happens.
			int i = CommonUtils.compareVersions(signLogo.getValidVersion(), appVersion);
			if(i > 0){
				ToastDialog toastDialog = new ToastDialog(context).build();
				toastDialog.setMessage(context.getString(R.string.logo_update_icon));
				toastDialog.show();
				return;
			}
			// The route carries the find channel code from the app config as channelCode.
			String jumpUrl = signLogo.getJumpUrl();
			Postcard postcard = TFRouterProxy.route(jumpUrl)
					.withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind());

			TFRouterProxy.navigation(context, jumpUrl, postcard);
		}
	};

	/**
	 * Optional; setEditMode checks for null before using it.
	 */
	public void setOnEditLogoPageListener(EditLogoPageListener listener){
		this.editPageListener = listener;
	}



}
