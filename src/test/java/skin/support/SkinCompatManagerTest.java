package skin.support;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.talladex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import skin.support.app.SkinAppCompatViewInflater;
import skin.support.content.res.SkinCompatResources;

/**
 * The skin switch of the user's skin screen: the app's colour lookups give the day colour, the "_night" colour
 * after loadSkin("night", null, 1), the day colour again after restoreDefaultTheme; observers hear of each change
 * and the chosen skin comes back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinCompatManagerTest {

    @Test
    public void colourLookupFollowsTheSkin() {
        Application app = RuntimeEnvironment.getApplication();
        SkinCompatManager.withoutActivity(app).loadSkin();
        AtomicInteger notified = new AtomicInteger();
        SkinCompatManager.getInstance().addObserver((observable, parameter) -> notified.incrementAndGet());

        int day = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
        assertEquals(Color.parseColor("#FF333333"), day);

        SkinCompatManager.getInstance().loadSkin("night", null, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
        assertEquals(Color.parseColor("#FFE6E6E6"), SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        assertEquals(app.getColor(R.color.global_main_color),    // no night twin: the day colour stays
                SkinCompatResources.getColor(app, R.color.global_main_color));
        assertEquals(1, notified.get());

        SkinCompatResources.getInstance().reset();              // as at a new start: the saved skin comes back
        SkinCompatManager.getInstance().loadSkin();
        assertEquals(Color.parseColor("#FFE6E6E6"), SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

        SkinCompatManager.getInstance().restoreDefaultTheme();
        assertEquals(day, SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
    }

    /** An activity that, like the app's BaseActivity, takes the skin delegate as its AppCompat delegate. */
    public static class SkinnedActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public AppCompatDelegate getDelegate() {
            return SkinAppCompatDelegateImpl.get(this, this);
        }
    }

    @Test
    public void inflatedTextTakesTheSkinsColour() {
        SkinCompatManager.withoutActivity(RuntimeEnvironment.getApplication())
                .addInflater(new SkinAppCompatViewInflater()).restoreDefaultTheme();
        SkinnedActivity activity = Robolectric.buildActivity(SkinnedActivity.class).setup().get();
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_operate, null);
        TextView message = dialog.findViewById(R.id.dialog_message_tv);
        assertEquals(Color.parseColor("#FF333333"), message.getCurrentTextColor());

        SkinCompatManager.getInstance().loadSkin("night", null, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
        assertEquals(Color.parseColor("#FFE6E6E6"), message.getCurrentTextColor());

        SkinCompatManager.getInstance().restoreDefaultTheme();
        assertEquals(Color.parseColor("#FF333333"), message.getCurrentTextColor());
    }
}
