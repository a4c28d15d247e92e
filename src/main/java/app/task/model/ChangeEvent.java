/*
 * Holds one row change: a type code and the affected list position.
 */
package app.task.model;

public class ChangeEvent {

    public int position;
    public int type;

    public ChangeEvent(int type, int position) {
        this.position = position;
        this.type = type;
    }


}
