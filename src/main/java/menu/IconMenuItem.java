package menu;

/**
 * One icon of a web page's title bar menu: the icon to show and the link it opens.
 */
public class IconMenuItem {
    public String iconUrl;
    public String linkUrl;
}
