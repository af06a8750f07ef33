package app.core;

/**
 * 组件注册表
 */
public interface ComponentRegistry {

    /**
     * 注册一个组件
     *
     * @param componentHolder 组件占位符
     */
    void registerComponent(ComponentHolder componentHolder);

    /**
     * 根据类型获取组件
     *
     * @param type 类型
     * @return 组件占位符
     */
    ComponentHolder getComponent(Class<?> type);

}
