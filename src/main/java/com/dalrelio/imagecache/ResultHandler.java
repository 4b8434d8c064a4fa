/*
 * Moves BackgroundTaskRunner messages onto its handler's thread. A nonzero arg2 marks completion,
 * with the task itself as obj. Zero marks progress: obj is then a map holding the task under
 * KEY_TASK and the data under KEY_RESULT, and arg1 is passed on to reportProgress.
 */
package com.dalrelio.imagecache;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.Preconditions;

import java.util.HashMap;

class ResultHandler extends Handler {

    final BackgroundTaskRunner owner;

    ResultHandler(BackgroundTaskRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg2 != 0) {
            BackgroundTaskRunner.Task task = (BackgroundTaskRunner.Task) msg.obj;
            Preconditions.checkNotNull(task);
            task.notifyFinished();
        } else {
            HashMap params = (HashMap) msg.obj;
            Preconditions.checkNotNull(params);

            // Progress messages use a map because a message carries one object but progress needs
            // both the task and its data.
            BackgroundTaskRunner.Task task = (BackgroundTaskRunner.Task) params.get(BackgroundTaskRunner.KEY_TASK);

            Object data = params.get(BackgroundTaskRunner.KEY_RESULT);

            task.reportProgress(msg.arg1, data);
        }
    }
}
