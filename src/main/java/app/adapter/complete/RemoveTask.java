/*
 * Runnable that removes one finished DownloadTask from a ProgressAdapter's list and then refreshes
 * the whole list; ProgressAdapter posts it on the main thread with a one-second delay.
 */
package app.adapter.complete;

import download.DownloadTask;

public class RemoveTask implements Runnable {

        public final DownloadTask task;
        public final ProgressAdapter adapter;

    public RemoveTask(ProgressAdapter adapter,DownloadTask task){
            this.adapter=adapter;
            this.task=task;
    }

        @Override
        public void run() {
            //下载完成后，从列表中移除
            adapter.items.remove(task);
            adapter.notifyDataSetChanged();
        }
    }
