/*
 * Manages an editable wall of up to nine selected functions plus a list of grouped function
 * panels, keeping the selection, the panels' added marks and the stored wall in step. bindViews
 * supplies the drag layout whose list becomes dragList, attachWidgetContainer adds the wall view
 * to the group container, and bindFunctionData then fills that container with one
 * FunctionWallLayout per non-default group, so these calls must come in that order before any
 * toggle or edit-mode method runs. Taps in a group panel reach updateGroup, which adds or removes
 * the tapped function in dragList within the three-to-nine limits and redraws; removals made in
 * the drag layout arrive through onItemRemoved. refreshList persists dragList through
 * FunctionWallStore when its order changed and leaves edit mode.
 */
package com.talladex.component.view.functionwall;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talladex.base.util.DisplayUtils;
import com.talladex.component.model.UnitFunctionGroupVo;
import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.utils.FunctionWallStore;

import java.util.ArrayList;
import java.util.List;

public class FunctionWallPresenter2 implements MineFunctionContract.MinePresenter {
    /**
     * Upper bound on dragList size; reaching it hides the drag layout's more entry, and further
     * adds only show MAX_LIMIT_TOAST through view.setTitle.
     */
    public static final int MAX_COUNT = 9;
    /**
     * Lower bound: a removal is refused with MIN_LIMIT_TOAST whenever dragList holds this many
     * items or fewer.
     */
    public static final int MIN_COUNT = 3;
    public static final String MIN_LIMIT_TOAST = "不能再少啦！";
    public static final String MAX_LIMIT_TOAST = "最多只能添加9个功能哦";
    /**
     * Gates the change notifications in showNormalMode and in the task posted by
     * attachWidgetContainer.
     */
    private boolean dragChanged = false;
    private MineFunctionLayout wallView;
    private FunctionDragLayout wallAdapter;
    // 记录所有功能集合
    private ArrayList<UnitFunctionWallVo> allFunctions = new ArrayList<>();
    // 记录分组数据集合
    private ArrayList<UnitFunctionGroupVo> functionGroups = new ArrayList<>();
    // 记录完整分组数据集合
    private List<List<UnitFunctionWallVo>> groupLists = new ArrayList<>();
    /**
     * Holds the wall view first, then the group panels, then the footer spacer; edit-mode loops
     * pick out the FunctionWallLayout children by type.
     */
    private LinearLayout groupContainer;
    /**
     * True from onMoreClicked until showNormalMode or refreshList; reported by isEditing.
     */
    private boolean editing;
    // 记录拖拽布局添加的功能，预览编辑效果时使用
    private List<UnitFunctionWallVo> dragList;
    // 底部空余视图
    private View footerSpacer;

    private MineFunctionContract.MineView view;

    /**
     * Registers itself with the view as its presenter.
     */
    public FunctionWallPresenter2(MineFunctionContract.MineView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Adds vo to dragList or removes it, matching by function id. A match is removed only when
     * more than MIN_COUNT items remain; otherwise MIN_LIMIT_TOAST is shown and nothing changes.
     * With no match vo is appended while under MAX_COUNT: at 8 items the more entry is hidden
     * because the add makes 9, and at 9 MAX_LIMIT_TOAST is shown. Every path then clears the
     * panels' edit icons and animates the wall height.
     */
    private void toggleFunction(UnitFunctionWallVo vo) {
        boolean isRemove = false;
        for (int i = 0; i < dragList.size(); i++) {
            UnitFunctionWallVo item = dragList.get(i);
            if (item.getFunctionId() == vo.getFunctionId()) {
                if (dragList.size() > MIN_COUNT) {
                    isRemove = true;
                    vo.setHasAdd(false);
                    dragList.remove(item);
                    wallAdapter.setMoreVisiable(true);
                    // i is the position of the match, so the adapter drops the same row that left
                    // dragList.
                    wallAdapter.removeItem(i);
                } else {
                    view.setTitle(MIN_LIMIT_TOAST);
                    // Marked as handled so the no-match branch below does not append the tapped
                    // function a second time.
                    isRemove = true;
                }
                break;
            }
        }
        if (!isRemove) {
            if (dragList.size() < MAX_COUNT) {
                if (dragList.size() == MAX_COUNT - 1) {
                    wallAdapter.setMoreVisiable(false);
                } else {
                    wallAdapter.setMoreVisiable(true);
                }
                dragList.add(vo);
                wallAdapter.refresh();
                vo.setHasAdd(true);
            } else {
                view.setTitle(MAX_LIMIT_TOAST);
            }
        }
        showEditMode();
        wallView.animateHeight();
    }

    // 更新预览布局中的分组数据
    private void removeFromGroups(UnitFunctionWallVo vo, int index) {
        // Clears hasAdd on every item with vo's function id across all groups; vo has already been
        // taken out of dragList by onItemRemoved.
        for (List<UnitFunctionWallVo> group : groupLists) {
            for (UnitFunctionWallVo it : group) {
                if (it.getFunctionId() == vo.getFunctionId()) {
                    it.setHasAdd(false);
                }
            }
        }
        // A slot has been freed, so the more entry is shown again.
        wallAdapter.setMoreVisiable(true);
        wallAdapter.removeItem(index);
        showEditMode();
        wallView.animateHeight();
    }

    // 刷新groupLists列表数据
    private void refreshGroupLists() {
        // Built into a new list first, then swapped into groupLists with clear and addAll, so
        // groupLists stays the same list object; markAdded updates the group items in place.
        List<List<UnitFunctionWallVo>> copyGroupLists = new ArrayList<>();
        for (int j = 0; j < functionGroups.size(); j++) {
            copyGroupLists.add(markAdded(functionGroups.get(j).getFunctions()));
        }
        groupLists.clear();
        groupLists.addAll(copyGroupLists);
    }

    // 标记分组列表中已添加的功能数据
    public List<UnitFunctionWallVo> markAdded(List<UnitFunctionWallVo> functions) {
        // For each item hasAdd ends true if any dragList entry shares its id and false otherwise:
        // with dragList ids [5, 7], item 7 is set false against 5, then true against 7 and the
        // loop breaks. With an empty dragList the marks are left as they were, and the same list
        // is returned.
        for (UnitFunctionWallVo all : functions) {
            for (UnitFunctionWallVo dragged : dragList) {
                if (all.getFunctionId() == dragged.getFunctionId()) {
                    all.setHasAdd(true);
                    break;
                }
                all.setHasAdd(false);
            }
        }
        return functions;
    }

    /**
     * Only persists when the list or its order differs from the saved wall, or from allFunctions
     * when none is saved. The config-changed flag is stored before the list itself, and listeners are notified last.
     */
    private void saveFunctions(List<UnitFunctionWallVo> functions) {
        // The saved wall is read per page mode; when nothing is stored allFunctions is the
        // baseline, so an untouched default selection is not written.
        ArrayList<UnitFunctionWallVo> saved = FunctionWallStore.getFunctionWalls(view.getPageMode());
        if (saved == null || saved.isEmpty()) saved = allFunctions;
        if (!sameOrder(functions, saved)) {
            FunctionWallStore.setConfigChanged(view.getPageMode(), true);
            FunctionWallStore.saveFunctionWalls(view.getPageMode(), functions);
            FunctionWallEvents.getInstance().notifyFunctionChanged(view.getPageMode(), true);
            if (wallView != null) wallView.setFunctionChanged(true);
        }
    }

    // Same ids in the same order; an item removed and added again moves to the end.
    private static boolean sameOrder(List<UnitFunctionWallVo> l1, List<UnitFunctionWallVo> l2) {
        // Only ids are compared: ids [1, 2, 3] against [1, 3, 2] return false at index 1.
        if (l1.size() != l2.size()) return false;
        for (int i = 0; i < l1.size(); i++) {
            if (l1.get(i).getFunctionId() != l2.get(i).getFunctionId()) return false;
        }
        return true;
    }

    @Override
    public void onItemRemoved(int pos) {
        // Allowed only when more than MIN_COUNT items remain; the removed item and its position go
        // on so group marks and the adapter follow.
        if (dragList.size() > MIN_COUNT) {
            removeFromGroups(dragList.remove(pos), pos);
        } else {
            view.setTitle(MIN_LIMIT_TOAST);
        }
    }

    @Override
    public void showEditMode() {
        // Turns the edit icon off in every group panel and redraws it; the panels' edit mode stays
        // as setEditMode left it.
        for (int i = 0; i < groupContainer.getChildCount(); i++) {
            if (groupContainer.getChildAt(i) instanceof FunctionWallLayout) {
                ((FunctionWallLayout) groupContainer.getChildAt(i)).getFunctionAdapter().setShowEditIcon(false);
                ((FunctionWallLayout) groupContainer.getChildAt(i)).getFunctionAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showNormalMode() {
        // The wall's changed flag is cleared and listeners are told only when a wall view is bound
        // and dragChanged is set.
        if (wallView != null && dragChanged) {
            wallView.setFunctionChanged(false);
            FunctionWallEvents.getInstance().notifyFunctionChanged(view.getPageMode(), false);
        }
        editing = false;
        wallView.setEditing(false);
        setEditMode(false);
    }

    @Override
    public void refreshList() {
        // saveFunctions writes only when the order differs, so confirming an unchanged selection
        // stores nothing before the wall is refreshed.
        saveFunctions(dragList);
        editing = false;
        wallView.setEditing(false);
        wallView.refreshData(true);
        setEditMode(false);
    }

    @Override
    public void updateGroup(int 点击位置, String 分组名称, boolean 是否编辑模式) {
        // Only edit-mode taps change the selection. Functions of every group whose name equals
        // 分组名称 are joined in group order and 点击位置 indexes that combined list, so a position past
        // its end throws IndexOutOfBoundsException.
        if (是否编辑模式) {
            List<UnitFunctionWallVo> list = new ArrayList<>();
            for (int i = 0; i < functionGroups.size(); i++) {
                String groupName = functionGroups.get(i).getGroupName();
                if (groupName.equals(分组名称)) {
                    ArrayList<UnitFunctionWallVo> vos = functionGroups.get(i).getFunctions();
                    if (vos != null) list.addAll(vos);
                }
            }
            toggleFunction(list.get(点击位置));
        }
    }

    @Override
    public void attachWidgetContainer(LinearLayout widgetContainer) {
        groupContainer = widgetContainer;
        // The container is sized to fill its FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        groupContainer.setLayoutParams(params);
        // 添加wallView
        widgetContainer.addView(wallView);
        // wallView must already be set by bindViews; the edit-mode notice is posted to the UI
        // thread rather than sent during attachment.
        wallView.post(new Runnable() {
            @Override
            public void run() {
                if (dragChanged) {
                    FunctionWallEvents.getInstance().notifyEditModeChanged(true);
                }
            }
        });
    }

    @Override
    public void onMoreClicked() {
        // Entering edit mode also rebuilds the group marks from the current dragList.
        editing = true;
        setEditMode(true);
    }

    @Override
    public void expandMinePanel() {
        // The stored wall for this page mode is shown if present; otherwise every function in
        // allFunctions is.
        List<UnitFunctionWallVo> walls = FunctionWallStore.getFunctionWalls(view.getPageMode());
        if (walls == null || walls.isEmpty()) {
            wallAdapter.setDragData(allFunctions);
        } else {
            wallAdapter.setDragData(walls);
        }
        // Re-read after setDragData so later toggles and removals act on the list the adapter
        // holds now.
        dragList = wallAdapter.getDragDataList();
    }

    @Override
    public void collapseMinePanel() {

    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void bindViews(MineFunctionLayout wallView, FunctionDragLayout wallAdapter) {
        this.wallView = wallView;
        this.wallAdapter = wallAdapter;
        // dragList is taken from the adapter here and again in expandMinePanel.
        dragList = wallAdapter.getDragDataList();
    }

    /**
     * @param editListener 功能项点击监听
     * @param allList      软件所有功能集合
     * @param groupList    软件所有分组集合
     */
    @Override
    public void bindFunctionData(FunctionWallLayout.OnFunctionEditListener editListener, List<UnitFunctionWallVo> allList, ArrayList<UnitFunctionGroupVo> groupList) {
        // A null list leaves the previous data in place.
        if (allList != null) {
            allFunctions.clear();
            allFunctions.addAll(allList);
        }

        if (groupList != null) {
            functionGroups.clear();
            for (int i = 0; i < groupList.size(); i++) {
                // Groups with getIsDefault() == 1 get no panel and stay out of functionGroups and
                // groupLists, which keeps those two lists index-aligned.
                if (groupList.get(i).getIsDefault() != 1) {
                    functionGroups.add(groupList.get(i));
                    List<UnitFunctionWallVo> functions = markAdded(groupList.get(i).getFunctions());
                    groupLists.add(functions);
                    FunctionWallLayout functionWallLayout = new FunctionWallLayout(view.getViewContext());
                    functionWallLayout.setData(functions, groupList.get(i).getGroupName());
                    functionWallLayout.setOnFunctionItemClickListener(editListener);
                    functionWallLayout.setTextContent(groupList.get(i).getGroupName());
                    functionWallLayout.setBackgroundRes(false);
                    groupContainer.addView(functionWallLayout);
                }
            }
            // A 30dp spacer closes the container after the last panel.
            footerSpacer = new View(view.getViewContext());
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(30f));
            footerSpacer.setLayoutParams(spaceParams);
            groupContainer.addView(footerSpacer);
        }
    }

    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            // Group marks are recomputed only on entry, from dragList at that moment.
            refreshGroupLists();
        }
        // 更新各个功能分组项的视图编辑效果
        for (int i = 0; i < groupContainer.getChildCount(); i++) {
            if (groupContainer.getChildAt(i) instanceof FunctionWallLayout) {
                ((FunctionWallLayout) groupContainer.getChildAt(i)).setBackgroundRes(isEdit);
                ((FunctionWallLayout) groupContainer.getChildAt(i)).setEditSepVisiable(isEdit);
                ((FunctionWallLayout) groupContainer.getChildAt(i)).getFunctionAdapter().setEditMode(isEdit);
                ((FunctionWallLayout) groupContainer.getChildAt(i)).getFunctionAdapter().notifyDataSetChanged();
                // The edit icon is switched on only when entering edit mode.
                if (isEdit) {
                    ((FunctionWallLayout) groupContainer.getChildAt(i)).getFunctionAdapter().setShowEditIcon(isEdit);
                }
            }
        }
    }
}
