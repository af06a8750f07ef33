package com.talladex.component;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.trade.TradeTestApp;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.TAFProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import standin.http.CommunityHandlers;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/** What the fund and find page tests share: the app's start-up settings, the stand-ins, a host screen. */
public final class ComponentPages {

    private static TafStandIn taf;
    private static AppServants servants;

    private ComponentPages() {
    }

    /** Settings as the app loads them, the HTTP stand-in, and the TAF stand-in on the port of the app's TAF config. */
    public static Application start() throws Exception {
        // TAF keeps its addresses in statics, which outlive a test's application.
        for (Class<?> c : new Class<?>[]{TAFManager.class, TAFProvider.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
                }
            }
        }
        taf = new TafStandIn();
        servants = AppServants.register(taf);
        taf.startHttp(18500);
        // the community's seed posts, which other tests' posts may have joined
        CommunityHandlers.reset();
        return TradeTestApp.start();
    }

    /** The TAF stand-in's servants (news, market, ...), once {@link #start()} has run. */
    public static AppServants servants() {
        return servants;
    }

    public static void stop() {
        TradeTestApp.stop();
        taf.close();
    }

    /** A resumed app screen; root holds the page. */
    public static TabsAndTableTest.Host host() {
        ActivityController<TabsAndTableTest.Host> controller = Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TabsAndTableTest.Host host = controller.setup().get();
        host.root.setId(View.generateViewId());
        return host;
    }

    /** Shows the fragment in the screen, as the main screen shows the page of a selected tab. */
    public static <T extends Fragment> T show(TabsAndTableTest.Host host, T page) {
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), page).commitNow();
        return page;
    }

    /** Lays the view out on a tall phone screen, so that lists bind all their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 6000);
    }

    /** The list's row at position, scrolled into the screen and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts shown in the list's rows, in order. */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.addAll(texts(row(list, i)));
        }
        return texts;
    }

    /** The texts of the text views shown under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
