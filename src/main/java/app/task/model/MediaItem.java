package app.task.model;

/**
 * Title and URL are stored as passed; neither is checked for null.
 */
public class MediaItem {
    public String title;
    public String url;


    public MediaItem(int playType, String title, String url) {
        this.title = title;
        this.url = url;
    }
}
