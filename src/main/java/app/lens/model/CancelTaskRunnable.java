/*
 * When run, cancels the owner's download task only if it is currently running, with interruption
 * allowed, and then ends the update through finishUpdate(false).
 */
package app.lens.model;

import android.os.AsyncTask;

import app.util.TagLogger;

import java.util.Objects;

public class CancelTaskRunnable implements Runnable {
    public final ModelUpdateViewModel owner;

    public CancelTaskRunnable(ModelUpdateViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            owner.downloadTask.cancel(true);
            Objects.requireNonNull(TagLogger.getInstance());
            owner.finishUpdate(false);
        }
    }
}
