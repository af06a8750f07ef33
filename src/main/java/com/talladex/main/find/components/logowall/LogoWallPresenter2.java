/*
 * Runs the logo wall edit flow. It keeps the selected logos within three to nine while toggling,
 * in step with the drag widget, and builds one FunctionGroupView per configured group from the
 * enabled logos. On save it writes the selection to ConfigPrefs. State is shared through hasAdd
 * flags on the config's logo objects, which the group lists reuse, and through selectedLogos,
 * which is read from the drag widget. bindWidgets must run before buildGroups or any toggle, and
 * attachContainer before buildGroups, because those read the widgets and add views to the
 * container.
 */
package com.talladex.main.find.components.logowall;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFGroupData;
import com.talladex.base.config.model.TFLogoConfig;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogoWallPresenter2 implements LogoWallContract3.Presenter {
    private LinearLayout funcContainer;
    private MineWidgetView mineWidget;
    private DragLogoView dragWidget;
    /**
     * Bounds on the size of selectedLogos: adding is refused at nine and removing is refused at
     * three.
     */
    public static final int MAX_FUNCTION_COUNT = 9;
    public static final int MIN_FUNCTION_COUNT = 3;
    public static final String MIN_COUNT_TOAST = "不能再少啦！";
    public static final String MAX_COUNT_TOAST = "最多只能添加9个功能哦";
    private List<TFLogoData> selectedLogos;
    private ArrayList<TFLogoData> allLogos;
    private ArrayList<TFGroupData> groups;
    private LogoWallContract3.LogoWallView view;
    /**
     * Set when filterDisabledLogos drops disabled logos from the saved list; only cancelEdit
     * clears it.
     */
    private boolean dataChanged = false;
    private boolean editing;
    private View bottomSpacer;

    public LogoWallPresenter2(LogoWallContract3.LogoWallView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Matches by id, so the clicked group object need not be the same instance as the selected
     * entry. A match is removed only when more than three are selected; otherwise MIN_COUNT_TOAST
     * is shown. A new logo is appended only below nine: with eight selected, the add makes nine
     * and setMoreVisiable(false) is sent; with nine selected, MAX_COUNT_TOAST is shown. The grids
     * and the drag height are refreshed in every case, even when a toast refused the change.
     */
    private void toggleLogo(TFLogoData logoData) {
        boolean found = false;
        for (int i = 0; i < selectedLogos.size(); i++) {
            TFLogoData tfLogoData = selectedLogos.get(i);
            if (tfLogoData.getId() == logoData.getId()) {
                // found it
                found = true;
                if (selectedLogos.size() > MIN_FUNCTION_COUNT) {
                    logoData.setHasAdd(false);
                    selectedLogos.remove(tfLogoData);
                    dragWidget.setMoreVisiable(true);
                    dragWidget.removeItem(i);
                } else {
                    view.showToast(MIN_COUNT_TOAST);
                }
                break;
            }
        }
        if (!found) {
            if (selectedLogos.size() < MAX_FUNCTION_COUNT) {
                if (selectedLogos.size() == MAX_FUNCTION_COUNT - 1) {
                    dragWidget.setMoreVisiable(false);
                } else {
                    dragWidget.setMoreVisiable(true);
                }
                selectedLogos.add(logoData);
                // The logo is appended before notifyItemAdded so the drag view sees it.
                dragWidget.notifyItemAdded();
                logoData.setHasAdd(true);
            } else {
                view.showToast(MAX_COUNT_TOAST);
            }
        }
        refreshFunctionAdapters();
        mineWidget.updateDragHeight();
    }

    /**
     * Several groups can hold the same id, so every group entry with the removed id is cleared,
     * not just the first. removeLogoAt takes the entry out of selectedLogos before calling, and
     * position is its former index.
     */
    private void removeLogo(TFLogoData removedLogo, int position) {
        for (List<TFLogoData> groupLogo : groupLogos) {
            for (TFLogoData tfLogoData : groupLogo) {
                if (tfLogoData.getId() == removedLogo.getId()) {
                    tfLogoData.setHasAdd(false);
                }
            }
        }
        dragWidget.setMoreVisiable(true);
        dragWidget.removeItem(position);
        refreshFunctionAdapters();
        mineWidget.updateDragHeight();
    }

    /**
     * Rebuilds each group's list in group order from its id list, skipping ids absent from
     * allLogos or disabled (enable 0), then re-marks hasAdd against the current selection.
     * groupLogos is refilled in place rather than reassigned.
     */
    private void refreshGroupLogos() {
        List<List<TFLogoData>> logos = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            List<TFLogoData> tmpLogos = new ArrayList<TFLogoData>();
            ArrayList<Integer> ids = groups.get(i).getLogos();
            for (int j = 0; j < ids.size(); j++) {
                for (TFLogoData allLogo : allLogos) {
                    if (allLogo.getId() == ids.get(j) && allLogo.getEnable() != 0) {
                        tmpLogos.add(allLogo);
                        break;
                    }
                }
            }
            logos.add(markAdded(tmpLogos));
        }
        groupLogos.clear();
        groupLogos.addAll(logos);
    }

    /**
     * The local-change flag is only raised here, never cleared. Example: saved ids [1,2,3] against
     * new [1,3,2] differ at index 1, and against [1,2] they differ in size, so both raise it;
     * [1,2,3] again leaves it as it is. The new list is written either way.
     */
    private void saveLogos(List<TFLogoData> logos) {
        if (!ConfigPrefs.getLocalLogoConfigChange()) {
            List<TFLogoData> oldLogos = ConfigPrefs.getSaveLogos();
            if (oldLogos.size() == logos.size()) {
                for (int i = 0; i < oldLogos.size(); i++) {
                    if (oldLogos.get(i).getId() != logos.get(i).getId()) {
                        ConfigPrefs.setLocalLogoConfigChange(true);
                        break;
                    }
                }
            } else {
                ConfigPrefs.setLocalLogoConfigChange(true);
            }
        }
        ConfigPrefs.setSaveLogos(logos);
    }

    @Override
    public void removeLogoAt(int position) {
        // position indexes selectedLogos; at three or fewer nothing is removed and the minimum
        // toast is shown.
        if (selectedLogos.size() > MIN_FUNCTION_COUNT) {
            TFLogoData removedLogo = selectedLogos.remove(position);
            removeLogo(removedLogo, position);
        } else {
            view.showToast(MIN_COUNT_TOAST);
        }
    }

    @Override
    public void refreshFunctionAdapters() {
        // Only FunctionGroupView children are touched, which skips mineWidget and the bottom
        // spacer that the container also holds.
        for (int i = 0; i < funcContainer.getChildCount(); i++) {
            if (funcContainer.getChildAt(i) instanceof FunctionGroupView) {
                ((FunctionGroupView) funcContainer.getChildAt(i)).getFunctionAdapter().setShowAddIcon(false);
                ((FunctionGroupView) funcContainer.getChildAt(i)).getFunctionAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void cancelEdit() {
        if (mineWidget != null) {
            // Only when disabled logos were filtered out does cancel reload mineWidget from the
            // saved list, notify auto-scroll off and reset the flag.
            if (dataChanged) {
                mineWidget.refreshLogos();
                LogoWallNotifier.getInstance().notifyAutoScroll(false);
                dataChanged = false;
            }
        }
        editing = false;
        mineWidget.setEditMode(false);
        setEditMode(false);
    }

    @Override
    public void saveEdit() {
        // Saving happens before mineWidget.refreshLogos so that the widget reloads the list just
        // written.
        saveLogos(selectedLogos);
        LogoWallNotifier.getInstance().notifyAutoScroll(false);
        editing = false;
        mineWidget.setEditMode(false);
        setEditMode(false);

        if (mineWidget != null) {
            mineWidget.refreshLogos();
        }
    }

    @Override
    public void onGroupItemClick(int position, String groupName, boolean isEdit) {
        // The group's enabled logos are rebuilt with the same filter buildGroups uses, so position
        // matches the grid index; groups that share a name have their lists joined in group order.
        if (isEdit) {
            List<TFLogoData> logos = new ArrayList<TFLogoData>();
            for (int j = 0; j < groups.size(); j++) {
                if (groups.get(j).getName().equals(groupName)) {
                    // find the group name
                    ArrayList<Integer> ids = groups.get(j).getLogos();
                    for (int k = 0; k < ids.size(); k++) {
                        for (TFLogoData allLogo : allLogos) {
                            if (allLogo.getId() == ids.get(k) && allLogo.getEnable() != 0) {

                                logos.add(allLogo);
                                break;
                            }
                        }
                    }
                }
            }
            toggleLogo(logos.get(position));
        }
    }

    @Override
    public void attachContainer(LinearLayout funcContainer) {
        this.funcContainer = funcContainer;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.funcContainer.setLayoutParams(lp);
        // mineWidget is added first, so the groups and the spacer added by buildGroups come after
        // it in the container.
        funcContainer.addView(mineWidget);

        // if disabled logos were removed from the saved list, notify once the widget is attached
        mineWidget.post(new Runnable() {
            @Override
            public void run() {
                if (dataChanged) {
                    LogoWallNotifier.getInstance().notifyVisibility(true);
                }
            }
        });
    }

    @Override
    public void startEdit() {
        editing = true;
        setEditMode(true);
    }

    @Override
    public void reloadDragLogos() {
        // selectedLogos is re-read after setLogos so that it follows whatever list the drag widget
        // now reports.
        dragWidget.setLogos(ConfigPrefs.getSaveLogos());
        selectedLogos = dragWidget.getDragDataList();
    }

    @Override
    public void filterDisabledLogos() {
        // Disabled entries (enable 0) are removed through the iterator while looping, and the list
        // is written back only when something was removed.
        List<TFLogoData> logos = ConfigPrefs.getSaveLogos();
        if (logos != null && logos.size() > 0) {
            Iterator<TFLogoData> it = logos.iterator(); 
            while (it.hasNext()) {
                TFLogoData data = it.next();
                if (data.getEnable() == 0) { 
                    it.remove();
                    dataChanged = true;
                }
            }
        }

        if (dataChanged) {
            ConfigPrefs.setSaveLogos(logos);
        }
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void bindWidgets(MineWidgetView mineWidget, DragLogoView dragWidget) {
        this.mineWidget = mineWidget;
        this.dragWidget = dragWidget;
        // selectedLogos is taken from the drag widget's list, which markAdded and toggleLogo then
        // read.
        selectedLogos = dragWidget.getDragDataList();
    }

    /**
     * One list per configured group, in group order, holding the same logo objects as allLogos.
     */
    private List<List<TFLogoData>> groupLogos = new ArrayList<>();


    @Override
    public void buildGroups(FunctionGroupView.OnFunctionItemClickListener itemClickListener) {
        TFLogoConfig logoConfig = ConfigRepository.getInstance().getConfig().getLogoConfig();
        allLogos = logoConfig.getLogos();
        groups = logoConfig.getGroups();
        // Each group keeps only logos that are present in allLogos and enabled, in the order of
        // its id list; for example, ids [5,9,2] with 9 disabled give [5,2].
        for (int i = 0; i < groups.size(); i++) {
            List<TFLogoData> logos = new ArrayList<TFLogoData>();
            ArrayList<Integer> ids = groups.get(i).getLogos();
            for (int j = 0; j < ids.size(); j++) {
                for (TFLogoData allLogo : allLogos) {
                    if (allLogo.getId() == ids.get(j) && allLogo.getEnable() != 0) {

                        logos.add(allLogo);
                        break;
                    }
                }
            }
            List<TFLogoData> markData = markAdded(logos);
            groupLogos.add(markData);

            FunctionGroupView funcWidget = new FunctionGroupView(view.getViewContext());
            funcWidget.setFunctions(markData,groups.get(i).getName());
            funcWidget.setOnFunctionItemClickListener(itemClickListener);
            funcWidget.setTextContent(groups.get(i).getName());
            funcWidget.setBackgroundRes(false);
            funcContainer.addView(funcWidget);
        }
        bottomSpacer = new View(view.getViewContext());
        // 30 dp of empty space after the last group.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(30.0F));
        bottomSpacer.setLayoutParams(lp);
        funcContainer.addView(bottomSpacer);
    }

    /**
     * Each non-matching selected logo sets the flag to false before a later match sets it to true.
     * Example: with selected ids [4,7], logo 7 ends true and logo 5 ends false. With no logos
     * selected, the inner loop never runs and the flags keep their old values.
     */
    public List<TFLogoData> markAdded(List<TFLogoData> logos) {
        for (TFLogoData log : logos) {
            for (TFLogoData selectedLogo : selectedLogos) {
                if (log.getId() == selectedLogo.getId()) {
                    log.setHasAdd(true);
                    break;
                } else {
                    log.setHasAdd(false);
                }
            }
        }
        return logos;
    }

    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            // Entering edit mode first rebuilds groupLogos so that the hasAdd flags match the
            // current selection before the adapters redraw.
            refreshGroupLogos();
        }
        for (int i = 0; i < funcContainer.getChildCount(); i++) {
            if (funcContainer.getChildAt(i) instanceof FunctionGroupView) {
                ((FunctionGroupView) funcContainer.getChildAt(i)).setBackgroundRes(isEdit);
                ((FunctionGroupView) funcContainer.getChildAt(i)).setEditSepVisiable(isEdit);
                ((FunctionGroupView) funcContainer.getChildAt(i)).getFunctionAdapter().setEditMode(isEdit);
                ((FunctionGroupView) funcContainer.getChildAt(i)).getFunctionAdapter().notifyDataSetChanged();
                // The add icon is only set here when entering edit mode; on leaving, this method
                // leaves its setting as it was.
                if (isEdit) {
                    ((FunctionGroupView) funcContainer.getChildAt(i)).getFunctionAdapter().setShowAddIcon(isEdit);
                }
            }
        }
    }
}
