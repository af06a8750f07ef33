package trend;

import android.content.Context;
import android.widget.FrameLayout;

import com.talladex.quote.widget.stock.TFTrendView;

/**
 * The frame of a trend widget: holds the minute trend chart, filling it.
 */
public class TrendLayout extends FrameLayout {
    private final TFTrendView trendView;

    /**
     * The trend widgets pass false for the flag; this frame has no other form for it.
     */
    public TrendLayout(Context context, boolean decorated) {
        super(context);
        trendView = new TFTrendView(context);
        addView(trendView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TFTrendView getTrendView() {
        return trendView;
    }
}
