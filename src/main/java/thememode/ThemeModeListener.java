package thememode;

/**
 * A page that recolours itself when the theme mode changes (2 night, 1 plain background, 0 main).
 */
public interface ThemeModeListener {
    void onNightModeChanged(ThemeModeObservable observable, int mode);
}
