package dz.app.quote;

/**
 * Makes an empty bean for each row that a list response carries.
 */
public interface DZBeanFactory<T extends DZBaseBean> {
    T create();
}
