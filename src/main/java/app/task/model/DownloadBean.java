/*
 * Holds an icon resource number, a path and a size text for one download, and toString prints all
 * three under the DownLoadBean label.
 */
package app.task.model;

public class DownloadBean {

    public int icon;
    public String path;
    public String size;

    public DownloadBean(int icon, String path,String size) {
        this.icon = icon;
        this.path = path;
        this.size = size;
    }

    @Override
    public String toString() {
        return "DownLoadBean{" +
                "icon=" + icon +
                ", path='" + path + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
