/*
 * Wraps a list of download tasks, held by reference, for passing as one event.
 */
package app.task.model;

import download.DownloadTask;

import java.util.List;

public class TaskListEvent {
    public List<DownloadTask> tasks;

    public TaskListEvent(List<DownloadTask> tasks) {
        this.tasks = tasks;
    }

}
