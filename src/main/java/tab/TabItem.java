package tab;

/**
 * One tab of a sliding tab layout: its title and the number the screen switches on (read as
 * type, index or id), or whether the tab shows the "new" mark (bold).
 */
public class TabItem {
    public String title;
    public int type;
    public int index;
    public int id;
    public boolean bold;

    public TabItem(String title) {
        this.title = title;
    }

    public TabItem(String title, int type) {
        this.title = title;
        this.type = type;
        this.index = type;
        this.id = type;
    }

    public TabItem(String title, boolean bold) {
        this.title = title;
        this.bold = bold;
    }
}
