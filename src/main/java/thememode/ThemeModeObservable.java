package thememode;

/**
 * The source that tells {@link ThemeModeListener}s the page's theme mode.
 */
public interface ThemeModeObservable {
}
