package pager;

import java.util.List;

import tab.PositionData;
import tabview.PageIndicator;

/**
 * An indicator view of the tab layouts; both layouts take it as their indicator.
 */
public interface PagerIndicator extends PageIndicator {
    void setPositionDataList(List<PositionData> positionDataList);
}
