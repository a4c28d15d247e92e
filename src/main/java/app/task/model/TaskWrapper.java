/*
 * Built from a download task but keeps no state of its own.
 */
package app.task.model;

import download.DownloadTask;

public class TaskWrapper {
    public TaskWrapper(DownloadTask task) {
    }

}
