/*
 * Wraps one native playback session and turns the native calls on its private send methods into
 * listener callbacks. Each send method wraps the raw request pointer in a NativeObject and posts
 * it, alone or in a map with the command's value, to one of nine Handlers, which call the
 * PlaybackListener on the thread that constructed this object. The listener answers through
 * replyResult or replyError, which pass the session and request pointers back to native code.
 * release, also reached through close, destroys the native session and clears both the session and
 * the listener.
 */
package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.ErrorCodes;
import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.ResourceUri;

import java.util.HashMap;
import java.util.Map;

public class SessionPlayer implements SessionControl
{
	/**
	 * Holds the native session pointer from wa; it is null after release, and from then on the
	 * methods that use it throw NullPointerException into their catch blocks and only log.
	 */
	private NativeObject session;

	/**
	 * These are field initializers, so each Handler binds to the Looper of the thread running the
	 * constructor, which must have one; every listener callback runs on that thread.
	 */
	final Handler sourceHandler = new SourceHandler(this);
	final Handler muteHandler = new MuteHandler(this);
	final Handler volumeHandler = new VolumeHandler(this);
	final Handler stopHandler = new StopHandler(this);
	final Handler playHandler = new PlayHandler(this);
	final Handler pauseHandler = new PauseHandler(this);
	final Handler positionHandler = new PositionHandler(this);
	final Handler nextHandler = new NextHandler(this);
	final Handler previousHandler = new PreviousHandler(this);

	/**
	 * Package-private so the handlers can read it; release sets it to null, so messages still
	 * queued after that are dropped by the handlers' null checks.
	 */
	PlaybackListener listener;

	/*
	 * Here from native code
	 */
	private void sendPosition(float pos, long request)
	{
		// Declared outside the try so the catch can still answer the request when posting fails
		// after the wrap succeeded.
		NativeObject nRequest = null;

		try
		{
			nRequest = new NativeObject(request, true);

			// The "request" and "pos" keys must match what PositionHandler reads back.
			Map rep = new HashMap();
			rep.put("request", nRequest);
			rep.put("pos", new Float(pos));

			// obtainMessage takes a Message from the shared pool, and sendMessage only queues it,
			// so the listener runs later on the handler's thread, not inside this native call.
			Message msg = positionHandler.obtainMessage();
			msg.obj = rep;
			positionHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			// Only a wrapped request can be answered; if the NativeObject constructor itself
			// threw, nothing is replied.
			if (nRequest != null)
				replyResult(ErrorCodes.ERROR_501, nRequest);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendVolume(final int volume, long request)
	{
		NativeObject nRequest = null;
		
		try
		{
			nRequest = new NativeObject(request, true);

			// The "request" and "volume" keys must match what VolumeHandler reads back.
			Map rep = new HashMap();
			rep.put("request", nRequest);
			rep.put("volume", new Integer(volume));

			Message msg = volumeHandler.obtainMessage();
			msg.obj = rep;
			volumeHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nRequest != null)
				replyError(ErrorCodes.ERROR_501, nRequest);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendSource(String uri, long metadata, String encodedMetadata, long request)
	{
		NativeObject nRequest = null;
		
		try
		{
			nRequest = new NativeObject(request, true);

			// The keys "request", "uri", "metadata" and "metadata_str" must match what
			// SourceHandler reads back.
			Map rep = new HashMap();
			rep.put("request", nRequest);
			rep.put("uri", uri);
			// The metadata pointer is wrapped as a DescribedItem here, on the calling thread,
			// before the message is posted.
			rep.put("metadata", new DescribedItem(metadata));
			rep.put("metadata_str", encodedMetadata);
			
			Message msg = sourceHandler.obtainMessage();
			msg.obj = rep;
			sourceHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nRequest != null)
				replyResult(ErrorCodes.ERROR_501, nRequest);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendMute(final boolean mute, long request)
	{
		NativeObject nRequest = null;

		try
		{
			nRequest = new NativeObject(request, true);
			
			// The "request" and "mute" keys must match what MuteHandler reads back.
			Map rep = new HashMap();
			rep.put("request", nRequest);
			rep.put("mute", new Boolean(mute));

			Message msg = muteHandler.obtainMessage();
			msg.obj = rep;
			muteHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);

			if (nRequest != null)
				replyError(ErrorCodes.ERROR_501, nRequest);
		}
	}

	/*
	 * Here from native code: Play
	 */
	private void sendStop(long request)
	{
		NativeObject nRequest = null;
		
		try
		{
			nRequest = new NativeObject(request, true);
			Message msg = playHandler.obtainMessage();
			msg.obj = nRequest;
			playHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nRequest != null)
				replyResult(ErrorCodes.ERROR_501, nRequest);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendPause(long request)
	{
		NativeObject nRequest = null;
		
		try
		{
			nRequest = new NativeObject(request, true);
			Message msg = pauseHandler.obtainMessage();
			msg.obj = nRequest;
			pauseHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nRequest != null)
				replyResult(ErrorCodes.ERROR_501, nRequest);
		}
	}

	/*
	 * Here from native code: Next
	 */
	private void sendResume(long request)
	{
		NativeObject nRequest = null;
		
		try
		{
			nRequest = new NativeObject(request, true);
			Message msg = nextHandler.obtainMessage();
			msg.obj = nRequest;
			nextHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nRequest != null)
				replyResult(ErrorCodes.ERROR_501, nRequest);
		}
	}

	/*
	 * Here from native code: Previous
	 */
	private void sendFinish(long request)
	{
		NativeObject nRequest = null;
		
		try
		{
			nRequest = new NativeObject(request, true);
			Message msg = previousHandler.obtainMessage();
			msg.obj = nRequest;
			previousHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nRequest != null)
				replyResult(ErrorCodes.ERROR_501, nRequest);
		}
	}

	/*
	 * Here from native code: Stop
	 */
	private void sendStart(long request)
	{
		NativeObject nRequest = null;
		
		try
		{
			nRequest = new NativeObject(request, true);
			Message msg = stopHandler.obtainMessage();
			msg.obj = nRequest;
			stopHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nRequest != null)
				replyResult(ErrorCodes.ERROR_501, nRequest);
		}
	}

	// Creates the native session and returns its pointer.
	private final native long wa(long host, String udn,
			String name, int maxVolume);

	// Destroys the native session.
	private final native void wb(long session);

	// Native side of setOption.
	private final native void wc(long session, String key,
			String value);

	// Native side of setAttribute.
	private final native void wd(long session, String key,
			String value);

	// Native side of replyResult.
	private final native void we(long session, long code,
			long request);

	// Native side of replyError.
	private final native void wf(long session, long code,
			long request);

	@Override
	public void setOption(String key, String value)
	{
		try
		{
			// Any exception, including the NullPointerException after release, is logged and the
			// option is left unset.
			wc(session.getNativePtr(), key, value);
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	public void release()
	{
		// The null check makes a second release or close do nothing.
		if (session != null)
		{
			try
			{
				wb(session.getNativePtr());	
			}
			catch (Exception e)
			{
				ErrorLogger.logError(e);
			}
			
			// Cleared even when wb threw, so a later release never calls wb again; from here on,
			// setOption, setAttribute and the reply methods throw into their catch blocks.
			session = null;
			listener = null;
		}
	}

	@Override
	public void replyResult(long code, NativeObject request)
	{
		try
		{
			// Sends the code with the session and request pointers to native code, for example
			// ErrorCodes.ERROR_501 when a send method failed to post.
			we(session.getNativePtr(), code, request.getNativePtr());	
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void setAttribute(final String attribute, final String value)
	{
		try
		{
			wd(session.getNativePtr(), attribute, value);
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void replyError(long code, NativeObject request)
	{
		try
		{
			// Same path as replyResult, but through the native error entry wf.
			wf(session.getNativePtr(), code, request.getNativePtr());		
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Create a playback session. 
	 */
	public SessionPlayer(PlaybackListener listener, ResourceUri host,
			String udn, String name, int maxVolume)
	{
		// wa returns a raw pointer that is wrapped here; a null host makes getNativePtr throw, and
		// nothing here catches it, so construction fails.
		session = new NativeObject(wa(host.getNativePtr(), udn, name, maxVolume), false);

		// The listener may be null; every handler checks for null before calling it.
		this.listener = listener;
	}

	public void close()
	{
		// Delegates to release, so repeated calls do nothing after the first.
		release();
	}
}
