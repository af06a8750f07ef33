/*
 * Presents the inclusive integer range start..end as an ItemSource, defaulting to 0..9. Each
 * position maps to start plus position, and indexOf reverses that mapping.
 */
package app.list.adapter;

/**
 * 整数范围数据源
 **/

public class RangeAdapter implements ItemSource {
    /*-------------------------  Static Variables  -------------------------*/
    private static final int DEFAULT_START = 0;            // 默认开始
    public static final int DEFAULT_END = 9;              // 默认结束
    /*------------------------  Instance Members  --------------------------*/
    private int start;                                     // 开始
    private int end;                                       // 结束

    public RangeAdapter() {
        this(DEFAULT_START, DEFAULT_END);
    }

    public RangeAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getCount() {
        // The count is inclusive: 0..9 gives 10 and 3..5 gives 3. If end is below start, the count
        // is zero or negative.
        return end - start + 1;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return 0 rather than throwing; for example, in 5..9 position 2
        // gives 7 and position 7 gives 0.
        return position >= 0 && position < getCount() ? start + position : 0;
    }

    @Override
    public int indexOf(Object item) {
        try {
            // Casts the item to Integer and subtracts start, so 7 in 5..9 gives 2. A non-Integer
            // or null item lands in the catch and gives -1. Values outside the range are not
            // checked, so 12 gives 7.
            return (Integer) item - start;
        } catch (Exception e) {
            return -1;
        }
    }

}
