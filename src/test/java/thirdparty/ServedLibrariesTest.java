package thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The served Android libraries, each loaded and called the way the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class ServedLibrariesTest {

    @Test
    public void smartRefreshLayoutRefreshesAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(activity);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.addView(new FrameLayout(activity));
        AtomicInteger refreshes = new AtomicInteger();
        refreshLayout.setOnRefreshListener(layout -> {
            refreshes.incrementAndGet();
            layout.finishRefresh();
        });
        activity.setContentView(refreshLayout);
        refreshLayout.autoRefresh(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes.get());
    }

    @Test
    public void materialBottomSheetOpensExpanded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        BottomSheetDialog dialog = new BottomSheetDialog(activity, com.google.android.material.R.style.Theme_Design_Light_BottomSheetDialog);
        dialog.setContentView(new FrameLayout(activity));
        dialog.show();
        FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }

    /** A route group as ARouter's compiler writes them (the app's are under com.alibaba.android.arouter.routes). */
    public static class TestGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put("/libtest/page", RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/libtest/page", "libtest",
                    null, -1, Integer.MIN_VALUE));
        }
    }

    @Test
    public void arouterNavigatesToAnActivityRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter.init compares the app's versionName, which the manifest does not give yet
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // what ARouter's register plugin adds to the build: its own routes, found without scanning dex files
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        ARouter.init(app);
        Field groupsIndex = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        groupsIndex.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Class<? extends IRouteGroup>> groups = (Map<String, Class<? extends IRouteGroup>>) groupsIndex.get(null);
        groups.put("libtest", TestGroup.class);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/libtest/page").withString("key_url", "http://localhost/x").navigation(activity);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost/x", started.getStringExtra("key_url"));
    }

    @Test
    public void immersionBarHidesTheBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
        assertTrue(activity.getWindow().getDecorView().getSystemUiVisibility() != 0);
    }

    @Test
    public void weChatApiIsCreated() {
        IWXAPI api = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx-test-app", false);
        assertNotNull(api);
    }

    @Test
    public void buglyStartsWithTheAppsStrategy() {
        Application app = RuntimeEnvironment.getApplication();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        strategy.setDeviceID("test-device");
        CrashReport.initCrashReport(app, "test-app-id", false, strategy);
        CrashReport.setIsDevelopmentDevice(app, true);
        CrashReport.putUserData(app, "GUID", "guid-1");
        assertEquals("guid-1", CrashReport.getUserData(app, "GUID"));
    }

    @Test
    public void glideLoadsIntoAnImageView() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        Glide.with(activity).load(new ColorDrawable(Color.RED))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(view);
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);   // Glide decodes on its own threads and sets the result on the main one
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void frescoPipelinePausesAndBuildsControllers() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app);
        Fresco.getImagePipeline().pause();
        assertTrue(Fresco.getImagePipeline().isPaused());
        Fresco.getImagePipeline().resume();
        assertFalse(Fresco.getImagePipeline().isPaused());
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("http://localhost/a.gif").setAutoPlayAnimations(true).build();
        assertNotNull(controller);
    }

    @Test
    public void pdfViewIsMadeWithoutTheNativePdfium() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PDFView pdfView = new PDFView(activity, null);
        activity.setContentView(pdfView);
        assertEquals(0, pdfView.getPageCount());
    }

    @Test
    public void lottieViewIsMade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LottieAnimationView loading = new LottieAnimationView(activity);
        assertFalse(loading.isAnimating());
    }

    @Test
    public void rxAndroidDeliversOnTheMainThread() {
        AtomicInteger got = new AtomicInteger();
        Observable.just(7).observeOn(AndroidSchedulers.mainThread()).subscribe(got::set);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, got.get());
    }
}
