package model;

/**
 * One news item of a list: its id (the paging cursor), time, title, text, image and tag;
 * showDate marks the first item of a day.
 */
public class NewsItem {
    public String id;
    public long time;
    public String title;
    public String content;
    public String imageUrl;
    public String tag;
    public boolean showDate;
}
