package tabview;

/**
 * A tab title told how far it is selected while the pager scrolls.
 */
public interface TabTitleListener {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onSelectProgress(int index, int totalCount, float progress, boolean leftToRight);

    void onDeselectProgress(int index, int totalCount, float progress, boolean leftToRight);
}
