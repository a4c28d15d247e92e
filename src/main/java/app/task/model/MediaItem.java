package app.task.model;

/**
 * URL and size text are stored as passed; neither is checked for null.
 */
public class MediaItem {
    public String url;
    public String sizeText;


    public MediaItem(int playType, String url, String sizeText) {
        this.url = url;
        this.sizeText = sizeText;
    }
}
