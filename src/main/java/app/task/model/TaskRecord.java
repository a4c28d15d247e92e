/*
 * Holds one record row: a boxed id, path, name, cover and size text. The empty constructor leaves
 * every field null.
 */
package app.task.model;

public class TaskRecord {

    public Long id;
    public String path;
    public String name;
    public String cover;
    public String size;

    public TaskRecord(Long id,  String path,  String name,String cover,String size) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.cover = cover;
        this.size = size;
    }
    public TaskRecord() {
    }


}
