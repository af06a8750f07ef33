package app.util;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewFinder
 *
 * <p>Description: View 缓存实现类，用来查找 View
 */
public class ViewFinder {

    public final SparseArray<View> views;
    public final View root;

    public ViewFinder(View root) {
        this.views = new SparseArray<>();
        this.root = root;
    }

    /**
     * 根据 id 查找并返回一个 View 对象，如果缓存中已存在该 View，则直接从缓存中获取；
     * 否则通过 findViewById 方法查找并缓存该 View，然后返回该 View
     *
     * @param id 要查找的 View 的唯一标识
     * @return   根据指定的 id 在 View 缓存中查找并返回相应的视图对象
     */
    public <T extends View> T findView(int id) {
        // A null lookup result is also stored, but get returns null for it, so findViewById runs
        // again next time.
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast. A mismatched T throws ClassCastException at the caller's assignment.
        return (T) view;
    }
}
