package menu;

import java.util.ArrayList;

/**
 * The JSON a web page passes to setIconMenu: its title bar icons, {"items":[{"iconUrl","linkUrl"}]}.
 */
public class IconMenuConfig {
    private ArrayList<IconMenuItem> items;

    public ArrayList<IconMenuItem> getItems() {
        return items;
    }
}
