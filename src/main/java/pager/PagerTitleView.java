package pager;

import tabview.ContentTabView;
import tabview.TabTitle;

/**
 * A title view of the tab layouts: follows the selection and tells where its text lies.
 */
public interface PagerTitleView extends TabTitle, ContentTabView {
    void setTitle(String title);
}
