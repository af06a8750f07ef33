package com.talladex.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.FunctionGroupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;

/**
 * "All functions" (/logowall/more): the config's function groups under the user's logo strip; in edit mode a
 * tapped function joins the strip and confirming saves it, and the strip never drops below three.
 */
@RunWith(RobolectricTestRunner.class)
public class TFLogoWallMoreActivityTest {

    private TFLogoWallMoreActivity activity;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        Fresco.initialize(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        StringBuilder logos = new StringBuilder();
        for (int id = 1; id <= 5; id++) {
            logos.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"name\":\"f").append(id)
                    .append("\",\"uri\":\"1-41-").append(id).append("\",\"enable\":1}");
        }
        ConfigPrefs.setRemoteJson("{\"logoConfig\":{\"push_tag\":0,\"default_logos\":[1,2,3],\"logos\":[" + logos
                + "],\"groups\":[{\"id\":1,\"name\":\"行情\",\"enable\":1,\"logos\":[1,2,3,4,5]}]}}");
        Field instance = ConfigRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        List<TFLogoData> saved = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            TFLogoData logo = new TFLogoData();
            logo.setId(id);
            logo.setEnable(1);
            saved.add(logo);
        }
        ConfigPrefs.setSaveLogos(saved);
        ConfigPrefs.setLocalLogoConfigChange(false);
        activity = Robolectric.buildActivity(TFLogoWallMoreActivity.class).setup().get();
    }

    private static List<Integer> savedIds() {
        List<Integer> ids = new ArrayList<>();
        for (TFLogoData logo : ConfigPrefs.getSaveLogos()) {
            ids.add(logo.getId());
        }
        return ids;
    }

    @Test
    public void aFunctionTappedInEditModeJoinsTheStripWhenConfirmed() {
        LinearLayout container = activity.findViewById(R.id.container);
        FunctionGroupView group = (FunctionGroupView) container.getChildAt(1);
        assertEquals(5, group.getFunctionAdapter().getItemCount());
        TextView title = activity.findViewById(R.id.action_title);

        activity.findViewById(R.id.action_logo_edit).performClick();
        assertEquals("编辑", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_logo_sure).getVisibility());
        activity.onFunctionItemClick(3, "行情");
        activity.findViewById(R.id.edit_logo_sure).performClick();

        assertEquals(List.of(1, 2, 3, 4), savedIds());
        assertTrue(ConfigPrefs.getLocalLogoConfigChange());
        assertEquals("全部功能", title.getText().toString());
    }

    @Test
    public void theStripKeepsAtLeastThreeFunctions() {
        activity.findViewById(R.id.action_logo_edit).performClick();
        activity.onItemClick(0);
        Dialog toast = ShadowDialog.getLatestDialog();
        assertEquals("不能再少啦！", ((TextView) toast.findViewById(com.talladex.base.R.id.dialog_message)).getText().toString());

        activity.findViewById(R.id.edit_logo_cancel).performClick();
        assertEquals(List.of(1, 2, 3), savedIds());
    }
}
