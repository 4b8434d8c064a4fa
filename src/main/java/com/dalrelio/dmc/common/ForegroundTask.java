package com.dalrelio.dmc.common;

import android.os.Handler;
import android.os.Message;

/**
 * An object used to post progress events to the main thread's Handler.
 * Constructing one posts a "show" message; stop() posts a "hide" message.
 *
 * Here's a typical use:
 * ForegroundTask shortTask = new ForegroundTask();
 * try {
 *	 // do long processing without UI updates
 * } catch (Exception ex) {
 * 	 // handle exceptions, be sure to deallocate any resources if necessary
 * }
 * shortTask.stop();
 * // do more long processing without UI updates, no more calls to "shortTask"
 */
public class ForegroundTask
{
	// Shared handlers, created once when the class is loaded.
	private static final Handler showHandler = new ShowProgressHandler();
	/**
	 * Handler() binds to the looper of the thread that loads this class, so the class has to load
	 * (for example through warmUp) on the main thread for the handlers to run there.
	 */
	private static final Handler hideHandler = new HideProgressHandler();

	/**
	 * Read and written only inside the handlers, so it changes on the handlers' thread alone.
	 */
	boolean shown = false;

	/**
	 * Constructor
	 */
	public ForegroundTask()
	{
		synchronized (showHandler) {
			Message msg = showHandler.obtainMessage();
			msg.obj = this;
			// The message carries the task itself. Show and hide go to the same looper in the
			// order they are sent, so a task's show is handled before its hide.
			showHandler.sendMessage(msg);
		}
	}


	/**
	 * Empty on purpose. Calling it forces class loading on the calling thread.
	 */
	public static void warmUp()
	{
		// Calling this loads the class, which creates the handlers.
	}


	/**
	 * Allows the foreground task to cleanup and go away silently.
	 */
	public void stop()
	{
		synchronized (hideHandler) {
			Message msg = hideHandler.obtainMessage();
			msg.obj = this;
			hideHandler.sendMessage(msg);
		}
	}
}
