package skin.support;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.component.view.community.VerticalTimelineItemView;
import com.talladex.quote.kline.view.render.RenderResources;
import com.talladex.user.activity.TFUserSkinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import skin.support.app.SkinAppCompatViewInflater;
import skin.support.content.res.SkinCompatResources;

/**
 * The user's skin screen: with the day skin the app's colour lookups and the views inflated by its screens give the
 * day colour; a tap on the black skin gives the "_night" colour, which comes back at the next start; a tap on the
 * white skin brings the day colour back. The 发现 page's 热帖 rows are white pages with dark text by day and dark pages
 * with light text in the black skin. The pages that the theme's light window is behind (交易, 港股持仓, the order
 * screen, the trade login dialog and its fields, 发现/基金, the quote pages, the login page, 设备管理, 查询, 交易 before the
 * trade login, the dialogs on dialog_background, 搜索, the 结单 list) turn dark with it, and their rows' names light, as do
 * the 自选 list's and the community's rows, the 资讯 card's and the order screen's 盘口 heads; the detail page's 盘口 gets a
 * dark page under them. The TF 自选 page, 美股 page and 美国ETF screen turn dark too, under light rows and titles.
 * The charts' grid lines take the black skin's divider colour.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinCompatManagerTest {

    private static final int DAY = Color.parseColor("#FF333333");
    private static final int NIGHT = Color.parseColor("#FFE6E6E6");
    private static final int PAGE_NIGHT = Color.parseColor("#FF141414");
    private static final int ROW_NIGHT = Color.parseColor("#FF1A1A1A");

    /** The skin screen, with the app's settings and the skin's inflater as at the start. */
    private static TFUserSkinActivity skinScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        ActivityController<TFUserSkinActivity> controller = Robolectric.buildActivity(TFUserSkinActivity.class);
        controller.get().setTheme(R.style.TFBaseTheme);
        TFUserSkinActivity screen = controller.setup().get();
        return screen;
    }

    @Test
    public void skinScreenSwitchesTheColours() {
        TFUserSkinActivity screen = skinScreen();
        TextView message = screen.getLayoutInflater().inflate(R.layout.dialog_operate, null)
                .findViewById(R.id.dialog_message_tv);
        // the watch list's page and its group's list take the skin's page background
        View watchList = screen.getLayoutInflater().inflate(com.talladex.quote.R.layout.fragment_dz_optional_quote, null);
        View group = screen.getLayoutInflater().inflate(com.talladex.quote.R.layout.view_dz_optional_stock_component, null);
        TextView holdings = screen.getLayoutInflater().inflate(com.talladex.quote.R.layout.fragment_quote_trade_hold, null)
                .findViewById(com.talladex.quote.R.id.tv_market);
        VerticalTimelineItemView hotRow = new VerticalTimelineItemView(screen);
        hotRow.bind(1, null);
        View hotRowPage = hotRow.findViewById(com.talladex.component.R.id.rootLayout);
        TextView hotRowName = hotRow.findViewById(com.talladex.component.R.id.userName);
        assertEquals(DAY, SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        assertEquals(DAY, message.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFF5F6F8"), ((ColorDrawable) watchList.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) hotRowPage.getBackground()).getColor());

        screen.findViewById(com.talladex.user.R.id.layout_skin_black).performClick();
        assertEquals(NIGHT, SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        assertEquals(NIGHT, message.getCurrentTextColor());
        assertEquals(PAGE_NIGHT, ((ColorDrawable) watchList.getBackground()).getColor());
        assertEquals(PAGE_NIGHT, ((ColorDrawable) group.getBackground()).getColor());
        assertEquals(NIGHT, holdings.getCurrentTextColor());   // the signed-in 自选 page's holdings card
        assertEquals(ROW_NIGHT, ((ColorDrawable) hotRowPage.getBackground()).getColor());
        assertEquals(Color.parseColor("#FF8A8F99"), hotRowName.getCurrentTextColor());

        SkinCompatResources.getInstance().reset();              // as at a new start: the saved skin comes back
        SkinCompatManager.getInstance().loadSkin();
        assertEquals(NIGHT, SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

        screen.findViewById(com.talladex.user.R.id.layout_skin_white).performClick();
        assertEquals(DAY, SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        assertEquals(DAY, message.getCurrentTextColor());
    }

    @Test
    public void pagesTurnDarkWithTheirTexts() {
        TFUserSkinActivity screen = skinScreen();
        LayoutInflater inflater = screen.getLayoutInflater();
        int[] layouts = {R.layout.fragment_trade, R.layout.activity_trade_main, R.layout.activity_trade_stock_buy,
                R.layout.dialog_trade_login, R.layout.fragment_page, R.layout.fragment_quote_hk,
                R.layout.fragment_quote_hs, R.layout.activity_user_login, R.layout.activity_device_manager,
                R.layout.activity_query, R.layout.fragment_trade_no_login, R.layout.dialog_confirm,
                R.layout.activity_trade_fund_statement_list, com.talladex.quote.R.layout.activity_search_main};
        View[] pages = new View[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            pages[i] = inflater.inflate(layouts[i], null);
            assertEquals(Color.WHITE, ((ColorDrawable) pages[i].getBackground()).getColor());
        }
        TextView stockName = inflater.inflate(R.layout.view_marketlist_item, null).findViewById(R.id.tv1);
        TextView cardTitle = inflater.inflate(R.layout.component_main, null).findViewById(R.id.title);
        TextView phone = pages[7].findViewById(R.id.et_phone);
        TextView[] rows = {
            inflater.inflate(com.talladex.quote.R.layout.layout_dz_optional_list_item, null)
                    .findViewById(com.talladex.quote.R.id.tv_stockname),
            inflater.inflate(com.talladex.main.R.layout.layout_discuss_thread_item, null)
                    .findViewById(com.talladex.main.R.id.thread_title),
            inflater.inflate(com.talladex.main.R.layout.layout_community_living_item, null)
                    .findViewById(com.talladex.main.R.id.live_title),
            inflater.inflate(com.talladex.main.R.layout.adapter_default_select_tag_item, null)
                    .findViewById(com.talladex.main.R.id.tag_item),
            inflater.inflate(R.layout.layout_news_item, null).findViewById(R.id.text_news_title),
            inflater.inflate(R.layout.layout_community_message_item, null).findViewById(R.id.only_title),
            inflater.inflate(com.talladex.main.R.layout.view_community_dialog_comment_item, null)
                    .findViewById(com.talladex.main.R.id.comment_content)};
        // the order screen's 盘口 head sets no colour: the theme's secondary text by day, light in the black skin
        TextView handicapHead = inflater.inflate(R.layout.view_dz_handicap, null).findViewById(R.id.handicap_speed_buy_tv);
        assertEquals(0x8A000000, handicapHead.getCurrentTextColor());
        // on the detail page's light window the 盘口 gets the dark page under its light heads in the black skin
        View detailHandicap = inflater.inflate(R.layout.fragment_dz_stock_detail, null).findViewById(R.id.stock_handicap_view);
        for (TextView row : rows) {
            assertEquals(DAY, row.getCurrentTextColor());
        }
        screen.findViewById(com.talladex.user.R.id.layout_skin_black).performClick();
        for (View page : pages) {
            assertEquals(ROW_NIGHT, ((ColorDrawable) page.getBackground()).getColor());
        }
        assertEquals(NIGHT, stockName.getCurrentTextColor());
        assertEquals(NIGHT, cardTitle.getCurrentTextColor());
        assertEquals(NIGHT, phone.getCurrentTextColor());
        // the trade login's fields: a dark box under their light text
        View account = pages[3].findViewById(R.id.et_account);
        assertEquals(Color.parseColor("#FF2C2F36"), ((ColorDrawable) account.getBackground()).getColor());
        for (TextView row : rows) {
            assertEquals(NIGHT, row.getCurrentTextColor());
        }
        assertEquals(Color.parseColor("#FFB0B0B0"), handicapHead.getCurrentTextColor());
        assertEquals(ROW_NIGHT, ((ColorDrawable) detailHandicap.getBackground()).getColor());
    }

    @Test
    public void theTfWatchListUsPageAndUsEtfScreenTurnDark() {
        TFUserSkinActivity screen = skinScreen();
        LayoutInflater inflater = screen.getLayoutInflater();
        View watchList = inflater.inflate(com.talladex.quote.R.layout.fragment_optional_quote, null);
        View usPage = inflater.inflate(com.talladex.quote.R.layout.fragment_quote_us, null);
        View etf = inflater.inflate(com.talladex.quote.R.layout.activity_us_etf, null);
        TextView[] texts = {etf.findViewById(R.id.title),
                (TextView) ((ViewGroup) etf.findViewById(R.id.action_back)).getChildAt(0),
                inflater.inflate(com.talladex.quote.R.layout.layout_optional_list_item, null)
                        .findViewById(com.talladex.quote.R.id.tv_stockname)};
        screen.findViewById(com.talladex.user.R.id.layout_skin_black).performClick();
        assertEquals(PAGE_NIGHT, ((ColorDrawable) watchList.getBackground()).getColor());
        assertEquals(ROW_NIGHT, ((ColorDrawable) usPage.getBackground()).getColor());
        assertEquals(ROW_NIGHT, ((ColorDrawable) etf.getBackground()).getColor());
        for (TextView text : texts) {
            assertEquals(NIGHT, text.getCurrentTextColor());
        }
    }

    /** The charts' grid lines take the skin's divider colour, read again after a switch to the black skin. */
    @Test
    public void chartDividerFollowsTheSkin() {
        TFUserSkinActivity screen = skinScreen();
        assertEquals(Color.parseColor("#FFE0E0E0"), RenderResources.getGlobalDividerColor(screen));
        screen.findViewById(com.talladex.user.R.id.layout_skin_black).performClick();
        assertEquals(Color.parseColor("#FF2C2F36"), RenderResources.getGlobalDividerColor(screen));
    }
}
