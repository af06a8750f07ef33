/*
 * Keeps the edited selection of fund logos within 3 to 9 entries and keeps the drag widget, the
 * mine widget and the per-group FunctionWidget rows in the container in step. bindWidgets must run
 * first, because it supplies dragData and the mine widget that attachContainer adds to the
 * container. loadLogoGroups then fetches the groups and appends one row per group plus a footer
 * spacer. Edits arrive through onFunctionClick, which toggles a logo, or removeFunction. saveEdit
 * stores the list when it differs from savedLogos, and cancelEdit reloads it from the cache.
 */
package com.talladex.main.fund.logowall;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DisplayUtils;
import com.talladex.main.fund.FundLogoCache;
import com.talladex.main.fund.api.FundApi;
import com.talladex.main.fund.model.TFFundLogo;
import com.talladex.main.fund.model.TFFundLogoGroup;

import java.util.ArrayList;
import java.util.List;

public class LogoWallPresenterImpl implements LogoWallContract.LogoWallPresenter {
    private LogoWallContract.LogoWallView       view;
    private LinearLayout                        container;

    /**
     * Removals are refused once the list is down to this many logos, and adds are refused once it
     * reaches MAX_FUNCTION_COUNT.
     */
    public static final int                     MIN_FUNCTION_COUNT = 3;
    public static final int                     MAX_FUNCTION_COUNT = 9;
    public static final String                  MIN_FUNCTION_TOAST = "不能再少啦！";

    public static final String                  MAX_FUNCTION_TOAST = "最多只能添加9个功能哦";
    private ArrayList<TFFundLogoGroup>          groups;
    private boolean                             editing;
    private MineLogoWidget                      mineWidget;
    private DragLogoWidget                      dragWidget;
    private View                                footerSpcae;
    /**
     * The drag widget's list, read in bindWidgets and again in syncDragList; toggleLogo and
     * removeFunction change it and then tell the drag widget which item moved.
     */
    private List<TFFundLogo>                    dragData;
    private boolean                             isConfirmed = false;
    /**
     * Last stored selection: it is the baseline persistLogos compares against and the fallback
     * syncDragList uses when the cache is empty.
     */
    private ArrayList<TFFundLogo>               savedLogos = new ArrayList<>();
    /**
     * One list per group, in group order, which is also the order of the FunctionWidget rows in
     * the container.
     */
    private List<List<TFFundLogo>>              groupLogos = new ArrayList<>();

    public LogoWallPresenterImpl(LogoWallContract.LogoWallView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void syncDragList() {
        // Cached logos win when there are any; null or empty falls back to savedLogos. dragData is
        // read again afterwards because setDragList may change which list the widget holds.
        if(FundLogoCache.getLogos() == null || FundLogoCache.getLogos().isEmpty()){
            dragWidget.setDragList(savedLogos);
        }else {
            dragWidget.setDragList(FundLogoCache.getLogos());
        }
        dragData = dragWidget.getDragDataList();
    }

    @Override
    public boolean isEditing(){
        return editing;
    }

    @Override
    public void attachContainer(LinearLayout container) {
        this.container = container;
        // FrameLayout params that match the parent in both dimensions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.addView(mineWidget);
        mineWidget.post(new Runnable() {
            @Override
            public void run() {
                if(isConfirmed){
                    LogoWallListenerManager.getInstance().notifyDragStateChanged(true);
                }
            }
        });
    }

    @Override
    public void startEdit() {
        this.editing = true;
        setEditMode(editing);
    }

    @Override
    public void removeFunction(int position) {
        // With 4 logos the removal goes ahead and leaves 3; with 3 the list stays as it is and the
        // minimum toast is shown.
        if(dragData.size() > MIN_FUNCTION_COUNT){
            // position indexes dragData, and removeLogoFromGroups removes the same position from
            // the drag widget.
            TFFundLogo signLogo = dragData.remove(position);
            removeLogoFromGroups(signLogo, position);
        }else {
            view.showToast(MIN_FUNCTION_TOAST);
        }
    }

    @Override
    public void refreshAdapters() {
        // Only FunctionWidget children are touched; the mine widget and the footer spacer fail the
        // instanceof check.
        for(int i = 0; i < container.getChildCount(); i++){
            if(container.getChildAt(i) instanceof FunctionWidget){
                ((FunctionWidget) container.getChildAt(i)).getFunctionAdapter().setShowAddIcon(false);
                ((FunctionWidget) container.getChildAt(i)).getFunctionAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void cancelEdit() {
        // The edited list goes back to the stored selection, as when an edit starts, and the grid
        // shows it again; edit mode is left in both the mine widget and the groups.
        if(mineWidget != null){
            syncDragList();
            mineWidget.refreshLogos(true);
            LogoWallListenerManager.getInstance().notifyEditModeChanged(false);
        }
        this.editing = false;
        mineWidget.setEditMode(editing);
        setEditMode(editing);
    }

    @Override
    public void saveEdit() {
        // Stores the list only when it differs from savedLogos, then leaves edit mode in both the
        // mine widget and the groups.
        persistLogos(dragData);
        this.editing = false;
        mineWidget.setEditMode(editing);
        setEditMode(editing);
    }

    @Override
    public void onFunctionClick(int position, String groupName, boolean hasAdd) {
        // When hasAdd is false the click does nothing.
        if(!hasAdd){
            return;
        }
        // Icons of every group whose name matches are joined in group order, so position indexes
        // that combined list; with two groups of the same name, positions carry on into the
        // second.
        List<TFFundLogo> logos = new ArrayList<>();
        for (int i = 0; i< groups.size(); i++) {
            if(groups.get(i).getGroupName().equals(groupName)){
                ArrayList<TFFundLogo> fundJumpIcons = groups.get(i).getFundOperJumpIcons();
                if(fundJumpIcons != null){
                    logos.addAll(fundJumpIcons);
                }
            }
        }
        TFFundLogo signLogo = logos.get(position);
        toggleLogo(signLogo);
    }

    @Override
    public void bindWidgets(MineLogoWidget mineWidget, DragLogoWidget dragWidget) {
        this.mineWidget = mineWidget;
        this.dragWidget = dragWidget;
        // dragData comes from the drag widget here, so bindWidgets must run before any toggle,
        // removal or markAdded.
        this.dragData = dragWidget.getDragDataList();
    }

    private void toggleLogo(TFFundLogo signLogo){
        boolean exist = false;
        int position = 0;
        TFFundLogo existLogo = null;
        // Matches by id, and the first match gives the position the drag widget removes.
        for (int i = 0; i < dragData.size(); i++) {
            TFFundLogo fundLogo = dragData.get(i);
            if(fundLogo.getId() == signLogo.getId()){
                position = i;
                existLogo = fundLogo;
                exist = true;
                break;
            }
        }
        if(exist){
            // At 4 logos the match is removed, leaving 3; at 3 it stays and the minimum toast is
            // shown.
            if(dragData.size() > MIN_FUNCTION_COUNT){
                signLogo.setHasAdd(false);
                dragData.remove(existLogo);
                dragWidget.setMoreVisiable(true);
                dragWidget.removeDragItem(position);
            }else {
                view.showToast(MIN_FUNCTION_TOAST);
            }
        }else {
            if(dragData.size() < MAX_FUNCTION_COUNT){
                // With 8 logos this add makes 9, the maximum, so the flag is turned off first;
                // with 5 it stays on. At 9 the add is refused with a toast.
                if(dragData.size() == (MAX_FUNCTION_COUNT - 1)){
                    dragWidget.setMoreVisiable(false);
                }else {
                    dragWidget.setMoreVisiable(true);
                }
                dragData.add(signLogo);
                dragWidget.notifyItemAdded();
                // signLogo is the group row's own instance, so its hasAdd change shows in that row
                // once it is redrawn.
                signLogo.setHasAdd(true);
            }else {
                view.showToast(MAX_FUNCTION_TOAST);
            }
        }
        // The refresh and the height update run even when the change was refused with a toast.
        refreshAdapters();
        mineWidget.animateHeight();
    }

    /**
     * Clears hasAdd on every group entry with the removed logo's id, since the same logo may
     * appear in more than one group.
     */
    private void removeLogoFromGroups(TFFundLogo signLogo, int position){
        for (int i = 0; i < groupLogos.size(); i++) {
            List<TFFundLogo> logos = groupLogos.get(i);
            for(TFFundLogo logo : logos){
                if(logo.getId() == signLogo.getId()){
                    logo.setHasAdd(false);
                }
            }
        }
        dragWidget.setMoreVisiable(true);
        dragWidget.removeDragItem(position);
        refreshAdapters();
        mineWidget.animateHeight();
    }

    /**
     * Rebuilds groupLogos from the loaded groups with fresh hasAdd flags; before the groups load
     * it does nothing.
     */
    private void buildGroupLogos(){
        if(groups == null){
            return;
        }
        List<List<TFFundLogo>> list = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<TFFundLogo> fundJumpIcons = groups.get(i).getFundOperJumpIcons();
            List<TFFundLogo> tfFundLogos = markAdded(fundJumpIcons);
            list.add(tfFundLogos);
        }
        // The new lists are built first and swapped in afterwards, replacing rather than adding to
        // the old contents.
        groupLogos.clear();
        groupLogos.addAll(list);
    }

    private void persistLogos(List<TFFundLogo> logos){
        // savedLogos is updated after a write, so later comparisons use the last stored selection.
        boolean changed = FundLogoCache.hasLogoChanged(logos, savedLogos);
        // When nothing changed, nothing is written, no edit-mode event is sent and the mine grid
        // is not refreshed.
        if(changed){
            //手机持有的功能位缓存信息设置为有变化
            ConfigPrefs.setLocalFundLogoConfigChange(true);
            ConfigPrefs.setSaveFundLogos(FundLogoCache.toJson(logos));
            savedLogos.clear();
            savedLogos.addAll(logos);
            LogoWallListenerManager.getInstance().notifyEditModeChanged(true);
            if(mineWidget != null){
                mineWidget.refreshLogos(true);
            }
        }
    }

    @Override
    public void loadLogoGroups(FunctionWidget.OnFunctionItemClickListener listener, List<TFFundLogo> logos) {
        // A null list leaves savedLogos as it was.
        if(logos != null) {
            savedLogos.clear();
            savedLogos.addAll(logos);
        }
        // The callback runs after the fetch finishes; each success adds to groupLogos and the
        // container without clearing them first.
        FundApi.fetchLogoGroups(view.getViewContext(), new ResponseCallback<ArrayList<TFFundLogoGroup>>() {
            @Override
            public void onSuccess(ArrayList<TFFundLogoGroup> logoGroups) {
                groups = logoGroups;
                for (int i = 0; i < groups.size(); i++) {
                    ArrayList<TFFundLogo> logoItems = groups.get(i).getFundOperJumpIcons();
                    List<TFFundLogo> tfFundLogos = markAdded(logoItems);
                    // Rows are added in the same order as groupLogos, so index i means the same
                    // group in both.
                    groupLogos.add(tfFundLogos);
                    FunctionWidget functionWidget = new FunctionWidget(view.getViewContext());
                    functionWidget.setData(tfFundLogos, groups.get(i).getGroupName());
                    functionWidget.setOnFunctionItemClickListener(listener);
                    functionWidget.setTextContent(groups.get(i).getGroupName());
                    functionWidget.setBackgroundRes(false);
                    container.addView(functionWidget);
                }
                footerSpcae = new View(view.getViewContext());
                // A 30 dp spacer after the last group row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(30.0F));
                footerSpcae.setLayoutParams(params);
                container.addView(footerSpcae);
            }

            // On failure groups stays as it was, so buildGroupLogos keeps returning early while it
            // is null.
            @Override
            public void onFailure(String err) {
            }
        });
    }

    /**
     * Sets each option's hasAdd from dragData and returns the same list it was given; null gives a
     * new empty list.
     */
    public List<TFFundLogo> markAdded(List<TFFundLogo> options){
        if(options == null){
            return new ArrayList<>();
        }

        for (TFFundLogo tfFundLogoItem : options) {
            // Entries that do not match set false until a match sets true and stops the scan, so
            // the final flag is true only if some id matches. For dragData ids 5 and 7, option 7
            // is set false at 5 and then true at 7. With an empty dragData the flags are left as
            // they were.
            for (TFFundLogo fundLogo : dragData) {
                if(tfFundLogoItem.getId() == fundLogo.getId()){
                    tfFundLogoItem.setHasAdd(true);
                    break;
                }else {
                    tfFundLogoItem.setHasAdd(false);
                }
            }
        }
        return options;
    }

    /**
     * Entering edit mode rebuilds groupLogos first, then every FunctionWidget row switches its
     * background, separator and adapter mode.
     */
    public void setEditMode(boolean editable){
        if(editable){
            buildGroupLogos();
        }
        for(int i = 0; i < container.getChildCount(); i++){
            if(container.getChildAt(i) instanceof FunctionWidget){
                ((FunctionWidget) container.getChildAt(i)).setBackgroundRes(editable);
                ((FunctionWidget) container.getChildAt(i)).setEditSepVisiable(editable);
                ((FunctionWidget) container.getChildAt(i)).getFunctionAdapter().setEditMode(editable);
                ((FunctionWidget) container.getChildAt(i)).getFunctionAdapter().notifyDataSetChanged();
                // showAddIcon is set true only here; refreshAdapters sets it back to false.
                if(editable){
                    ((FunctionWidget) container.getChildAt(i)).getFunctionAdapter().setShowAddIcon(editable);
                }
            }
        }
    }

    /**
     * Nothing runs here; setup happens through bindWidgets, attachContainer and loadLogoGroups.
     */
    @Override
    public void onStart() {


    }


}
