package app.refresh;

/**
 * The component under the content of a refresh layout (load more).
 */
public interface RefreshFooter extends RefreshComponent {
}
