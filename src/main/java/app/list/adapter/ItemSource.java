package app.list.adapter;

/**
 * 项数据源
 **/

public interface ItemSource<T> {
    /*-----------------------  Interface Methods  ------------------------*/
    /**
     * 获取项数目
     *
     * @return 项数目
     */
    int getCount();

    /**
     * 获取项数据
     *
     * @param position 项位置索引
     * @return 项数据
     */
    T getItem(int position);

    /**
     * 获取项的索引
     *
     * @param item 项数据
     * @return 索引
     */
    int indexOf(T item);

}
