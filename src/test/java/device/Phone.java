package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import standin.Sms;
import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;
import standin.taf.AppServants;
import standin.taf.TafStandIn;
import standin.trade.SimTradeStandIn;
import standin.trade.TradeStandIn;

/**
 * The start command's device: Robolectric as the phone. The Application is the manifest's (Robolectric makes it), the
 * app starts from the launcher's MAIN intent, each activity that an activity starts is started in turn on a stack (or
 * an activity already there takes the intent, as its launch mode and the intent's flags say), a finished one is taken
 * off (its result goes to the one below) and {@link #back()} presses the back key on the top window. The main looper
 * and its clock run on in real time while the stand-ins answer.
 * <p>
 * {@code java ... device.Phone [ACTIONS_FILE]} reads a user's actions, one a line, from the file or from standard
 * input: {@code tap TEXT}, {@code tap #id_name}, {@code type #id_name TEXT}, {@code sms #id_name}, {@code js OBJECT
 * METHOD ARGS}, {@code back}, {@code swipe up|down|left|right [TEXT|#id_name]}, {@code longpress TEXT|#id_name},
 * {@code restart}, {@code wait SECONDS}, {@code link URL}, {@code screen} (the top activity's class and visible texts,
 * top to bottom, and a PNG of the screen under target/screens/). Lines starting with # are comments.
 * {@code -Ddevice.update=VERSION[,forced]} offers a newer release through the upgrade stand-in.
 */
public final class Phone {
    /** The ports that the app's config files name: app_address.json, velrodor_taf_config.xml, up_market_sdk_config.xml. */
    public static final int HTTP_PORT = HttpStandin.DEFAULT_PORT;
    public static final int TAF_HTTP_PORT = 18500;
    public static final int TAF_TCP_PORT = 18501;
    /** The quote WebSocket stand-in, where the HTTP stand-in's quote gateway points. */
    public static final int QUOTE_PORT = 9300;

    private static final long STEP_MS = 20;

    private static TafStandIn taf;
    private static AppServants servants;
    private static QuoteStandIn quotes;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private static HandlerThread javaBridge;
    private int shots;
    private int toasts;
    private Activity last;
    private Bitmap frame;

    /** One activity on the stack, with the request of the one that started it for a result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** Starts the stand-in servers on the ports that the app's config files name (once per process). */
    public static synchronized void startStandIns() throws Exception {
        HttpStandin.start(HTTP_PORT);
        TradeStandIn.register();
        SimTradeStandIn.register();
        if (taf == null) {
            taf = new TafStandIn();
            servants = AppServants.register(taf);
            taf.startHttp(TAF_HTTP_PORT);
            taf.startTcp(TAF_TCP_PORT);
        }
        if (quotes == null) {
            quotes = new QuoteStandIn(MarketData.get(), QUOTE_PORT);
            quotes.start();
            for (int i = 0; i < 500 && quotes.getPort() == 0; i++) {
                Thread.sleep(10);
            }
        }
    }

    /** The TAF stand-in's servants (login, upgrade, market, ...), once {@link #startStandIns()} has run. */
    public static AppServants servants() {
        return servants;
    }

    /** Opens the app as the launcher does: its MAIN / LAUNCHER activity. */
    public Phone launch() {
        // The user's finger puts the windows in touch mode, as on a phone: no view holds the focus that keys go to.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The host's media player (Robolectric's) plays any source as a minute of video whose first frame shows at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(60000, 0);
            video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no MAIN / LAUNCHER activity");
        }
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(main, -1);
        return settle();
    }

    /**
     * The app's process ends and a later one begins, with what the app stored kept: the activities go and the
     * Application starts again; {@link #launch()} then opens the launcher.
     */
    public Phone restart() {
        for (Screen screen : stack) {
            screen.activity().finish();
        }
        step();
        app.onCreate();
        return this;
    }

    /** Opens a link as the system does: the app's activity that takes its scheme (TFSchemeActivity). */
    public Phone link(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        return settle();
    }

    /** The activities on the stack, bottom to top. */
    public List<Activity> activities() {
        List<Activity> activities = new ArrayList<>();
        for (Screen screen : stack) {
            activities.add(screen.activity());
        }
        return activities;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Clicks the visible view that shows this text, or with this id (#name). */
    public Phone tap(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalStateException("nothing to tap: " + target + " on " + describe());
        }
        click(view);
        return settle();
    }

    /** Types the code of the last SMS that reached the phone (the stand-ins send them) into a text field. */
    public Phone sms(String id) {
        String code = Sms.lastCode();
        if (code == null) {
            throw new IllegalStateException("no SMS has reached the phone");
        }
        return type(id, code);
    }

    /**
     * Calls, as the shown page's script would, a method of the object that the top window's WebView registered under
     * this name (addJavascriptInterface): only its @JavascriptInterface methods, with the arguments of a JSON array,
     * on the WebView's own bridge thread (not the main thread), as a WebView calls them.
     */
    public Phone js(String object, String method, String arguments) throws Exception {
        Object bridge = null;
        List<View> roots = windows();
        for (int w = roots.size() - 1; w >= 0 && bridge == null; w--) {
            List<WebView> pages = new ArrayList<>();
            pages(roots.get(w), pages);
            for (int i = pages.size() - 1; i >= 0 && bridge == null; i--) {
                bridge = shadowOf(pages.get(i)).getJavascriptInterface(object);
            }
        }
        if (bridge == null) {
            throw new IllegalStateException("no page on " + describe() + " has an object " + object);
        }
        JsonArray values;
        try {
            values = arguments.isEmpty() ? new JsonArray() : JsonParser.parseString(arguments).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new IllegalStateException("the arguments are no JSON array: " + arguments);
        }
        Method called = null;
        java.util.Set<String> offered = new java.util.TreeSet<>();
        for (Method m : bridge.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                offered.add(m.getName() + "/" + m.getParameterCount());
                if (m.getName().equals(method) && m.getParameterCount() == values.size()) {
                    called = m;
                }
            }
        }
        if (called == null) {
            throw new IllegalStateException(object + " has no method " + method + " of " + values.size() + " arguments; it has " + offered);
        }
        Object[] args = new Object[values.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = fromJs(values.get(i), called.getParameterTypes()[i]);
        }
        if (javaBridge == null) {
            javaBridge = new HandlerThread("JavaBridge");
            javaBridge.setDaemon(true);
            javaBridge.start();
        }
        Object target = bridge;
        Method call = called;
        java.util.concurrent.FutureTask<Object> result = new java.util.concurrent.FutureTask<>(() -> call.invoke(target, args));
        new Handler(javaBridge.getLooper()).post(result);
        await(result::isDone);
        try {
            Object returned = result.get(0, TimeUnit.MILLISECONDS);
            if (call.getReturnType() != void.class) {
                System.out.println("   returned " + new com.google.gson.Gson().toJson(returned));
            }
        } catch (java.util.concurrent.ExecutionException e) {
            Throwable thrown = e.getCause() instanceof java.lang.reflect.InvocationTargetException ? e.getCause().getCause() : e.getCause();
            System.out.print("   the call threw ");
            thrown.printStackTrace(System.out);
        }
        return settle();
    }

    /** A script's value as the bridge hands it to a Java parameter. */
    private static Object fromJs(JsonElement value, Class<?> type) {
        if (value.isJsonNull()) {
            return type.isPrimitive() ? fromJs(new JsonPrimitive(0), type) : null;
        }
        if (type == int.class || type == Integer.class) {
            return value.getAsInt();
        } else if (type == long.class || type == Long.class) {
            return value.getAsLong();
        } else if (type == double.class || type == Double.class) {
            return value.getAsDouble();
        } else if (type == float.class || type == Float.class) {
            return value.getAsFloat();
        } else if (type == boolean.class || type == Boolean.class) {
            return value.getAsBoolean();
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public Phone type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            throw new IllegalStateException("no text field " + id + " on " + describe());
        }
        ((EditText) view).setText(text);
        return settle();
    }

    /**
     * Presses the back key: its key events go to the top window, so a dialog or pop-up over the activity takes it
     * first, and an activity gets onKeyDown / onKeyUp (back on key up), as on a device.
     */
    public Phone back() {
        List<View> windows = windows();
        if (!windows.isEmpty()) {
            View window = windows.get(windows.size() - 1);
            long now = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            window.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
        return settle();
    }

    /**
     * A finger's swipe (up: the finger moves up) over the top window, or over the visible view with this text or id:
     * touch events from a quarter of it before its middle across half the window's size (a finger goes on past the view,
     * up to the window's edge) within a fifth of a second, then the fling runs on.
     */
    public Phone swipe(String direction, String target) {
        View view = target.isEmpty() ? null : find(target);
        if (!target.isEmpty() && view == null) {
            throw new IllegalStateException("nothing to swipe: " + target + " on " + describe());
        }
        List<View> windows = windows();
        if (view == null && windows.isEmpty()) {
            throw new IllegalStateException("nothing to swipe on " + describe());
        }
        View window = view == null ? windows.get(windows.size() - 1) : view.getRootView();
        Rect area = bounds(view == null ? window : view);
        Rect screen = bounds(window);
        float dx = 0;
        float dy = 0;
        switch (direction) {
            case "up": dy = -screen.height() / 2f; break;
            case "down": dy = screen.height() / 2f; break;
            case "left": dx = -screen.width() / 2f; break;
            case "right": dx = screen.width() / 2f; break;
            default: throw new IllegalStateException("swipe up, down, left or right, not " + direction);
        }
        float x = area.exactCenterX() - Math.signum(dx) * area.width() / 4f;
        float y = area.exactCenterY() - Math.signum(dy) * area.height() / 4f;
        dx = Math.max(screen.left - x, Math.min(screen.right - 1 - x, dx));
        dy = Math.max(screen.top - y, Math.min(screen.bottom - 1 - y, dy));
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        int moves = 10;
        for (int i = 1; i <= moves; i++) {
            step();
            touch(window, down, MotionEvent.ACTION_MOVE, x + dx * i / moves, y + dy * i / moves);
        }
        touch(window, down, MotionEvent.ACTION_UP, x + dx, y + dy);
        return settle();
    }

    /** Presses the visible view with this text or id and holds it past the long-press time before letting go. */
    public Phone longpress(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalStateException("nothing to long-press: " + target + " on " + describe());
        }
        View window = view.getRootView();
        Rect area = bounds(view);
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, area.exactCenterX(), area.exactCenterY());
        waitFor(ViewConfiguration.getLongPressTimeout() + 200);
        touch(window, down, MotionEvent.ACTION_UP, area.exactCenterX(), area.exactCenterY());
        return settle();
    }

    /** One touch event at a point of the window (its own coordinates), as the touch screen hands it to the window. */
    private static void touch(View window, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The main looper and its clock run on for this long, while the stand-ins answer in real time. */
    public Phone waitFor(long millis) {
        for (long t = 0; t < millis; t += STEP_MS) {
            step();
        }
        return this;
    }

    /** Runs on until the condition holds, for at most ten seconds. */
    public boolean await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 10000 / STEP_MS && !done.getAsBoolean(); i++) {
            step();
        }
        return done.getAsBoolean();
    }

    /** The visible texts of the top activity's window and the dialogs and pop-ups over it, top to bottom. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            List<TextView> shown = new ArrayList<>();
            collect(root, TextView.class, shown);
            shown.sort(Comparator.<TextView>comparingInt(v -> bounds(v).top).thenComparingInt(v -> bounds(v).left));
            for (TextView view : shown) {
                String text = view.getText().toString().trim();
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    /** Prints the top activity and its texts, and writes a PNG of the screen under target/screens/. */
    public Phone screen() throws IOException {
        Activity top = top();
        StringBuilder below = new StringBuilder();
        for (int i = 0; i < stack.size() - 1; i++) {
            below.append(i == 0 ? "" : " > ").append(stack.get(i).activity().getClass().getSimpleName());
        }
        System.out.println("== " + describe() + (below.length() == 0 ? "" : "   (below: " + below + ")"));
        for (String text : texts()) {
            System.out.println("   " + text);
        }
        if (top == null) {
            return this;
        }
        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            // A dialog or pop-up window lies where the window manager places it: by its gravity and offsets (none
            // given: centred).
            Rect at = new Rect();
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(),
                        bitmap.getHeight()), params.x, params.y, at, root.getLayoutDirection());
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format(Locale.ROOT, "%02d-%s.png", ++shots, top.getClass().getSimpleName()));
        // A display shows no alpha: where a view leaves pixels clear (a TextureView drawn without the GPU), it shows black.
        bitmap.setHasAlpha(false);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + png.getPath() + ")");
        return this;
    }

    private String describe() {
        Activity top = top();
        return top == null ? "(no activity: the app is closed)" : top.getClass().getName();
    }

    // ---- the activity stack ----------------------------------------------------------------------

    private void start(Intent intent, int requestCode) {
        Class<? extends Activity> type = resolve(intent);
        if (type == null) {
            System.out.println("   (no activity of the app takes " + intent + ")");
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen screen : stack) {
                screen.activity().finish();
            }
        } else {
            // The manifest's launch mode and the intent's flags: an activity already there may take the intent.
            int mode = launchMode(intent.getComponent());
            boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            int existing = -1;
            int shown = -1;
            for (int i = 0; i < stack.size(); i++) {
                if (!stack.get(i).activity().isFinishing()) {
                    existing = stack.get(i).activity().getClass() == type ? i : existing;
                    shown = i;
                }
            }
            if (existing >= 0 && (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                for (int i = stack.size() - 1; i > existing; i--) {
                    stack.get(i).activity().finish();
                }
                if (singleTask || singleTop) {
                    newIntent(stack.get(existing), intent, existing == shown);
                    return;
                }
                stack.get(existing).activity().finish();
            } else if (existing >= 0 && existing == shown && singleTop) {
                newIntent(stack.get(existing), intent, true);
                return;
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.activity().isFinishing()) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // One task: only its bottom activity is the task's root (back on the root leaves the app in the background).
        shadowOf(controller.get()).setIsTaskRoot(stack.stream().allMatch(s -> s.activity().isFinishing()));
        stack.add(new Screen(controller, requestCode));
        last = controller.get();
        controller.setup();
        if (below != null && !below.activity().isFinishing()) {
            below.controller.saveInstanceState(new android.os.Bundle()).stop();
            below.stopped = true;
        }
    }

    /** The activity already there takes the intent (paused for it when it was on top; the ones above go). */
    private static void newIntent(Screen screen, Intent intent, boolean onTop) {
        if (onTop) {
            screen.controller.pause();
        }
        screen.controller.newIntent(intent);
        if (onTop) {
            screen.controller.resume().topActivityResumed(true);
        }
    }

    private int launchMode(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            Intent query = new Intent(intent).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
            if (found.isEmpty()) {
                return null;
            }
            component = new ComponentName(app, found.get(0).activityInfo.name);
            intent.setComponent(component);
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Starts what was started, takes off what finished, and runs the main looper for one step. */
    private void step() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(STEP_MS, TimeUnit.MILLISECONDS);
        drawFrame();
        // A toast shows as the phone shows it, a line in the start command's output.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   (toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            // Robolectric keeps each started intent twice, with and without its request code: both are taken.
            ShadowActivity.IntentForResult next = last == null ? null : shadowOf(last).getNextStartedActivityForResult();
            Intent plain = shadowOf(app).getNextStartedActivity();
            if (next != null || plain != null) {
                start(next != null ? next.intent : plain, next != null ? next.requestCode : -1);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (screen.activity().isFinishing() || screen.activity().isDestroyed()) {
                    finish(i);
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the windows that changed, as the phone's display does each frame (drawing moves scrolls and drawers on). */
    private void drawFrame() {
        for (View root : windows()) {
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    private void finish(int index) {
        Screen screen = stack.remove(index);
        Activity activity = screen.activity();
        boolean wasTop = index == stack.size();
        if (!activity.isDestroyed()) {
            screen.controller.pause().stop().destroy();
        }
        if (!stack.isEmpty()) {
            shadowOf(stack.get(0).activity()).setIsTaskRoot(true);
        }
        if (wasTop && !stack.isEmpty()) {
            Screen below = stack.get(stack.size() - 1);
            ShadowActivity finished = shadowOf(activity);
            if (screen.requestCode >= 0) {
                shadowOf(below.activity()).callOnActivityResult(screen.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            if (!below.activity().isFinishing()) {
                if (below.stopped) {
                    below.controller.restart();
                    below.stopped = false;
                }
                below.controller.resume().topActivityResumed(true);
            }
        }
    }

    private Phone settle() {
        return waitFor(600);
    }

    // ---- views -----------------------------------------------------------------------------------

    /** The top activity's window and the windows over it (its dialogs and pop-ups), bottom to top. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return roots;
        }
        View decor = top.getWindow().getDecorView();
        roots.add(decor);
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root != decor && root.isShown() && owner(root.getContext()) == top) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static Activity owner(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The visible view with this text or id (#name); a trailing [N] takes the Nth of them, top to bottom. */
    private View find(String target) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*)\\[(\\d+)]").matcher(target);
        int skip = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : 0;
        if (nth.matches()) {
            target = nth.group(1);
        }
        List<View> roots = windows();
        for (int w = roots.size() - 1; w >= 0; w--) {
            List<View> shown = new ArrayList<>();
            collect(roots.get(w), View.class, shown);
            shown.sort(Comparator.<View>comparingInt(v -> bounds(v).top).thenComparingInt(v -> bounds(v).left));
            List<View> found = new ArrayList<>();
            if (target.startsWith("#")) {
                int id = app.getResources().getIdentifier(target.substring(1), "id", app.getPackageName());
                for (View view : shown) {
                    if (id != 0 && view.getId() == id) {
                        found.add(view);
                    }
                }
            } else {
                for (View view : shown) {
                    if (view instanceof TextView && target.equals(((TextView) view).getText().toString().trim())) {
                        found.add(view);
                    }
                }
            }
            if (!found.isEmpty()) {
                return skip < found.size() ? found.get(skip) : null;
            }
        }
        return null;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, into);
            }
        }
    }

    /** The shown WebViews under a view, of any size (a page's script runs in a WebView that takes no room too). */
    private static void pages(View view, List<WebView> into) {
        if (view instanceof WebView && view.isShown()) {
            into.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pages(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static Rect bounds(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * A click as a finger gives it: on the view or the nearest parent that takes clicks, or on a list's row; a disabled
     * view that takes clicks keeps the touch and does nothing.
     */
    private static void click(View view) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            ViewParent parent = at.getParent();
            if (at.isClickable()) {
                if (at.isEnabled()) {
                    at.performClick();
                }
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    // ---- the start command -------------------------------------------------------------------------

    /** Runs the actions of a file (or of standard input when none is named) on the app, as a user on a phone. */
    public static void main(String[] args) throws Exception {
        // Robolectric closes a resource's file descriptor (Fresco's res:/// images) through java.io's private fields,
        // which Java 17 opens only on request: without it the host starts itself again with the request.
        if (!Object.class.getModule().isOpen("java.io", Phone.class.getModule())) {
            List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "--add-opens",
                    "java.base/java.io=ALL-UNNAMED"));
            command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
            command.addAll(List.of("-cp", System.getProperty("java.class.path"), Phone.class.getName()));
            command.addAll(List.of(args));
            System.exit(new ProcessBuilder(command).inheritIO().start().waitFor());
        }
        System.setProperty("device.actions", args.length > 0 ? args[0] : "-");
        // Robolectric draws real pixels with its native graphics (android-all carries them for x86-64 and Arm).
        System.setProperty("robolectric.graphicsMode", "NATIVE");
        // The app may end its own process (System.exit), as it does on a phone.
        Thread ended = new Thread(() -> System.out.println("== the app's process ended"));
        Runtime.getRuntime().addShutdownHook(ended);
        List<Failure> failures = new JUnitCore().run(Request.method(Session.class, "run")).getFailures();
        Runtime.getRuntime().removeShutdownHook(ended);
        for (Failure failure : failures) {
            System.out.println("failed: " + failure.getTrace());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    /** The session under Robolectric (on a phone-sized screen, see robolectric.properties): the stand-ins, then the app. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @BeforeClass
        public static void servers() throws Exception {
            startStandIns();
            // -Ddevice.update=1.1 offers a newer release, -Ddevice.update=1.1,forced one that must be taken
            String[] update = System.getProperty("device.update", "").split(",");
            if (!update[0].isEmpty()) {
                servants.upgrade.publish(2, update[0], update[0], "修复问题", update.length > 1 && update[1].equals("forced") ? 2 : 0);
            }
        }

        @Test
        public void run() throws Exception {
            String source = System.getProperty("device.actions", "-");
            BufferedReader actions = source.equals("-")
                    ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                    : Files.newBufferedReader(Paths.get(source), StandardCharsets.UTF_8);
            Phone phone = new Phone().launch();
            System.out.println("== started: " + phone.describe());
            String line;
            while ((line = actions.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] words = line.split("\\s+", 2);
                String rest = words.length > 1 ? words[1] : "";
                try {
                    switch (words[0]) {
                        case "tap": phone.tap(rest); break;
                        case "type": {
                            String[] parts = rest.split("\\s+", 2);
                            phone.type(parts[0], parts.length > 1 ? parts[1] : "");
                            break;
                        }
                        case "sms": phone.sms(rest); break;
                        case "js": {
                            String[] parts = rest.split("\\s+", 3);
                            phone.js(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
                            break;
                        }
                        case "back": phone.back(); break;
                        case "swipe": {
                            String[] parts = rest.split("\\s+", 2);
                            phone.swipe(parts[0], parts.length > 1 ? parts[1] : "");
                            break;
                        }
                        case "longpress": phone.longpress(rest); break;
                        case "restart": phone.restart().launch(); break;
                        case "wait": phone.waitFor((long) (Double.parseDouble(rest) * 1000)); break;
                        case "link": phone.link(rest); break;
                        case "screen": phone.screen(); break;
                        default: System.out.println("   unknown action: " + words[0]);
                    }
                } catch (IllegalStateException e) {
                    System.out.println("   " + e.getMessage());
                }
                if (phone.top() == null) {
                    System.out.println("== the app is closed");
                    break;
                }
            }
        }
    }
}
