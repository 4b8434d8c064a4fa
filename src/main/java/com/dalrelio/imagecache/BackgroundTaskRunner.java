/*
 * Runs Task objects one at a time on a single background thread and hands their results back
 * through a shared Handler. submit attaches resultHandler and queues the task. run calls
 * doInBackground, logs any exception and then always attempts a finish message. Owners are held
 * weakly, and result or finish messages are posted only while the owner is still reachable, so a
 * collected owner means they are dropped.
 */
package com.dalrelio.imagecache;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundTaskRunner
{
    /**
     * Keys of the map that postResult places in Message.obj: the task itself and its result.
     */
    static final String KEY_TASK = "1";
    static final String KEY_RESULT = "2";
    
    public static interface TaskCallback
    {
        void onProgress(Task src, int state, Object data);
        void onFinished(Task task);
    }

    @SuppressWarnings("rawtypes")
    public static abstract class Task
        implements Runnable
    {
        /**
         * Weak, so a queued task does not keep its owner reachable. It is guarded by the task's
         * monitor, together with canceled.
         */
        protected WeakReference owner = null;
        protected boolean canceled = false;
        /**
         * Set by submit. postResult and postFinish require it whenever an owner is still
         * reachable.
         */
        Handler handler = null;
        
        private boolean hasOwner()
        {
            boolean hasObj = false;
            
            synchronized (this)
            {
                if (owner != null) 
                {
                    hasObj = owner.get() != null;
                }
            }
            
            return hasObj;
        }
        
        protected abstract void doInBackground();
        
        /**
         * Calls the owner on the calling thread, which is the worker when called from
         * doInBackground, and not through the handler. The owner is read under the lock but called
         * outside it, and any exception it throws is logged.
         */
        public void reportProgress(int state, Object data)
        {
            TaskCallback callback = null;
            
            try
            {
                synchronized (this)
                {
                    if (owner != null)
                        callback = (TaskCallback) owner.get();
                }

                if (callback != null)
                    callback.onProgress(this, state, data);
            } 
            catch (Exception excp)
            {
                ErrorLogger.logError(excp);
            }
        }
        
        public void setHandler(Handler handler)
        {
            this.handler = handler;
        }
        
        /**
         * Message layout: obj is a HashMap holding KEY_TASK and KEY_RESULT, arg1 is the caller's
         * code and arg2 is 0. postFinish sends arg2 1 with the task itself as obj, so arg2 tells
         * the two kinds apart.
         */
        protected void postResult(int code, Object result)
        {
            if (hasOwner())
            {
                Preconditions.checkNotNull(handler);
                Message msg = handler.obtainMessage();
                HashMap userData = new HashMap();
                
                userData.put(KEY_TASK, this);
                userData.put(KEY_RESULT, result);
                
                msg.obj = userData;
                msg.arg1 = code;
                msg.arg2 = 0;
                handler.sendMessage(msg);
            }
        }

        /**
         * cancel only sets this flag. doInBackground has to poll it to stop early, and run still
         * posts a finish afterwards.
         */
        public boolean isCanceled()
        {
            synchronized (this)
            {
                return canceled;
            }
        }
        
        public void cancel()
        {
            synchronized (this)
            {
                canceled = true;
            }
        }

        /**
         * After this call hasOwner is false, so later postResult and postFinish calls send
         * nothing.
         */
        public void releaseOwner()
        {
            synchronized (this)
            {
                if (owner != null)
                {
                    owner.clear();
                    owner = null;
                }
            }
        }

        /**
         * Runs onFinished on the current thread. If the owner has already been collected or
         * released, nothing happens.
         */
        public void notifyFinished()
        {
            TaskCallback callback = null;
            
            try
            {
                synchronized (this)
                {
                    if (owner != null)
                        callback = (TaskCallback) owner.get();
                }

                if (callback != null)
                    callback.onFinished(this);
            } 
            catch (Exception excp)
            {
                ErrorLogger.logError(excp);
            }
        }
        
        /**
         * A null owner leaves owner null, so such a task never posts any message.
         */
        protected Task(TaskCallback owner)
        {
            if (owner != null)
                this.owner = new WeakReference(owner);
        }

        public final void postFinish()
        {
            if (hasOwner())
            {
                Preconditions.checkNotNull(handler);
                Message msg = handler.obtainMessage();
            
                msg.obj = this;
                msg.arg2 = 1;
                handler.sendMessage(msg);
            }
        }
        
        @Override
        public final void run()
        {
            try
            {
                doInBackground();
            } catch (Exception excp)
            {
                ErrorLogger.logError(excp);
            }
            postFinish();
        }
      }

    /**
     * A single worker thread, so tasks run strictly in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    final Handler resultHandler = new ResultHandler(this);

    private BackgroundTaskRunner()
    {
    }
    
    public void submit(Task task)
    {
        task.setHandler(resultHandler);
        executor.execute(task);
    }

    /**
     * Created eagerly when the class is first initialized.
     */
    private static BackgroundTaskRunner INSTANCE = new BackgroundTaskRunner();
    
    public static BackgroundTaskRunner getInstance()
    {
        return INSTANCE;
    }
}
