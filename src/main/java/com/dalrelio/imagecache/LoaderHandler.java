/*
 * Delivers finished image loads on the thread that built the handler. msg.obj must be an
 * ImageLoader.LoadTask, and a failed cast or an exception from deliver is logged rather than
 * thrown out of the looper.
 */
package com.dalrelio.imagecache;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

class LoaderHandler
    extends Handler
{
    final ImageLoader loader;

    LoaderHandler(ImageLoader loader)
    {
        super();
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            ImageLoader.LoadTask task = (ImageLoader.LoadTask) msg.obj;

            task.deliver();
        } catch (Exception excp)
        {
            ErrorLogger.logError(excp);
        }
    }
}
