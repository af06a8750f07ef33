/*
 * Runs a first-launch guide that pages through full-screen images stored in the app's assets.
 * loadFileNames picks an image folder based on whether the screen is tall, and initViewPager
 * builds one ImageView per file plus a dot indicator. The skip and open buttons start the main
 * screen through MainActivityLauncher, while tapping the last page starts TFMainActivity directly.
 * The back key is ignored, so the user must leave the guide through one of these paths.
 */
package com.talladex.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.fullscreen.NotchScreenCompat;
import com.talladex.base.util.fullscreen.NotchScreenSupport;
import com.talladex.base.util.fullscreen.RomUtils;
import com.talladex.base.widget.view.TFOvalNoticeBarView;
import com.talladex.main.R;

import java.io.IOException;
import java.io.InputStream;

public class TFGuideActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager pager;
    private TFOvalNoticeBarView noticeBar;

    /**
     * Default folder. loadFileNames replaces it for non-tall screens, so file names and the path
     * opened later come from the same folder.
     */
    private String assetDir = "guide/fullscreen";
    private String[] fileNames;
    private TextView skipView;
    private TextView openView;

    /**
     * Each page view is returned as its own key object, which is why isViewFromObject compares by
     * identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private final View[] pages;

        public GuidePagerAdapter(View[] pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages[position], 0);
            // Only the last page is clickable. It opens TFMainActivity with a plain intent,
            // without the extras that onClick passes on.
            if (position == pages.length - 1) {
                pages[position].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(TFGuideActivity.this, TFMainActivity.class));
                        finish();
                    }
                });
            }
            return pages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView(pages[position]);
        }
    }

    private void initViewPager() {
        pager = findViewById(R.id.intro_view_pager);
        noticeBar = findViewById(R.id.noticebar_view);
        // One dot per asset file, with the first dot selected to match page 0.
        noticeBar.setNum(fileNames.length);
        noticeBar.selectDot(0);
        skipView = findViewById(R.id.tv_guide_skip);
        openView = findViewById(R.id.tv_guide_open);
        skipView.setOnClickListener(this);
        openView.setOnClickListener(this);

        View[] views = new View[fileNames.length];

        try {
            for (int i = 0; i < fileNames.length; i++) {
                ImageView imageView = new ImageView(this);
                // try-with-resources closes each stream after the BitmapDrawable has read it.
                try (InputStream in = getAssets().open(assetDir + "/" + fileNames[i])) {
                    imageView.setImageDrawable(new BitmapDrawable(in));
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                views[i] = imageView;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        pager.setAdapter(new GuidePagerAdapter(views));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                noticeBar.selectDot(position);
                // On the last page the open button replaces the dots. On any other page the dots
                // show and the button is hidden.
                if (position == views.length - 1) {
                    openView.setVisibility(View.VISIBLE);
                    noticeBar.setVisibility(View.GONE);
                } else {
                    openView.setVisibility(View.GONE);
                    noticeBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadFileNames() {
        try {
            // A tall screen keeps the default folder. Otherwise both assetDir and the listing
            // switch to the other folder.
            if (DisplayUtils.isTallScreen(this)) {
                fileNames = getAssets().list("guide/fullscreen");
            } else {
                assetDir = "guide/unfullscreen";
                fileNames = getAssets().list("guide/unfullscreen");
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        MainActivityLauncher.startMainActivity(this, null,
                getIntent().getBooleanExtra("isGoLogin", false), "", "");
        finish();
    }

    @Override
    public void onBackPressed() {
        //不处理退出事件
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 28 the platform cutout mode lets the window draw into short-edge notches. Older
        // devices use a vendor helper only when the ROM is supported and a notch is detected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else if (RomUtils.supportsNotchScreen() && NotchScreenSupport.hasNotch(this)) {
            NotchScreenSupport.enableCutout(getWindow());
        } else if (RomUtils.supportsNotchScreenCompat() && NotchScreenCompat.hasNotch(this)) {
            NotchScreenCompat.enableCutout(getWindow());
        }
        setContentView(R.layout.activity_guide);
        // File names must be loaded first, since initViewPager sizes the dots and pages from
        // fileNames.
        loadFileNames();
        initViewPager();
    }
}
