package com.dalrelio.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.ResourceUri;

import java.util.HashMap;
import java.util.Map;

public class SessionPlayer implements SessionControl
{
	private NativeObject session;

	final Handler sourceHandler = new SourceHandler(this);
	final Handler muteHandler = new MuteHandler(this);
	final Handler volumeHandler = new VolumeHandler(this);
	final Handler startHandler = new StartHandler(this);
	final Handler stopHandler = new StopHandler(this);
	final Handler pauseHandler = new PauseHandler(this);
	final Handler positionHandler = new PositionHandler(this);
	final Handler resumeHandler = new ResumeHandler(this);
	final Handler finishHandler = new FinishHandler(this);

	PlaybackListener listener;

	/*
	 * Here from native code
	 */
	private void sendPosition(float pos, long session)
	{
		NativeObject nSession = null;

		try
		{
			nSession = new NativeObject(session, true);

			Map rep = new HashMap();
			rep.put("session", nSession);
			rep.put("pos", new Float(pos));

			Message msg = positionHandler.obtainMessage();
			msg.obj = rep;
			positionHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nSession != null)
				setPosition(501, nSession);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendVolume(final int volume, long session)
	{
		NativeObject nSession = null;
		
		try
		{
			nSession = new NativeObject(session, true);

			Map rep = new HashMap();
			rep.put("session", nSession);
			rep.put("volume", new Integer(volume));

			Message msg = volumeHandler.obtainMessage();
			msg.obj = rep;
			volumeHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nSession != null)
				setSpeed(501, nSession);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendSource(String uri, long metadata, String encodedMetadata, long session)
	{
		NativeObject nSession = null;
		
		try
		{
			nSession = new NativeObject(session, true);

			Map rep = new HashMap();
			rep.put("session", nSession);
			rep.put("uri", uri);
			rep.put("metadata", new DescribedItem(metadata));
			rep.put("metadata_str", encodedMetadata);
			
			Message msg = sourceHandler.obtainMessage();
			msg.obj = rep;
			sourceHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nSession != null)
				setPosition(501, nSession);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendMute(final boolean mute, long session)
	{
		NativeObject nSession = null;

		try
		{
			nSession = new NativeObject(session, true);
			
			Map rep = new HashMap();
			rep.put("session", nSession);
			rep.put("mute", new Boolean(mute));

			Message msg = muteHandler.obtainMessage();
			msg.obj = rep;
			muteHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);

			if (nSession != null)
				setSpeed(501, nSession);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendStop(long session)
	{
		NativeObject nSession = null;
		
		try
		{
			nSession = new NativeObject(session, true);
			Message msg = stopHandler.obtainMessage();
			msg.obj = nSession;
			stopHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nSession != null)
				setPosition(501, nSession);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendPause(long session)
	{
		NativeObject nSession = null;
		
		try
		{
			nSession = new NativeObject(session, true);
			Message msg = pauseHandler.obtainMessage();
			msg.obj = nSession;
			pauseHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nSession != null)
				setPosition(501, nSession);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendResume(long session)
	{
		NativeObject nSession = null;
		
		try
		{
			nSession = new NativeObject(session, true);
			Message msg = resumeHandler.obtainMessage();
			msg.obj = nSession;
			resumeHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nSession != null)
				setPosition(501, nSession);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendFinish(long session)
	{
		NativeObject nSession = null;
		
		try
		{
			nSession = new NativeObject(session, true);
			Message msg = finishHandler.obtainMessage();
			msg.obj = nSession;
			finishHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nSession != null)
				setPosition(501, nSession);
		}
	}

	/*
	 * Here from native code
	 */
	private void sendStart(long session)
	{
		NativeObject nSession = null;
		
		try
		{
			nSession = new NativeObject(session, true);
			Message msg = startHandler.obtainMessage();
			msg.obj = nSession;
			startHandler.sendMessage(msg);			
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
			
			if (nSession != null)
				setPosition(501, nSession);
		}
	}

	// Creates the native session and returns its pointer.
	private final native long wa(long player, String path,
			String params, int gid);

	// Destroys the native session.
	private final native void wb(long player);

	// Native side of setOption.
	private final native void wc(long player, String key,
			String value);

	// Native side of setAttribute.
	private final native void wd(long player, String key,
			String value);

	// Native side of setPosition.
	private final native void we(long player, long in,
			long session);

	// Native side of setSpeed.
	private final native void wf(long player, long speed,
			long session);

	@Override
	public void setOption(String key, String value)
	{
		try
		{
			wc(session.getNativePtr(), key, value);
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	public void release()
	{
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
			
			session = null;
			listener = null;
		}
	}

	@Override
	public void setPosition(long in, NativeObject session)
	{
		try
		{
			we(this.session.getNativePtr(), in, session.getNativePtr());	
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void setAttribute(final String attribute, final String seq)
	{
		try
		{
			wd(session.getNativePtr(), attribute, seq);
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void setSpeed(long speed, NativeObject session)
	{
		try
		{
			wf(this.session.getNativePtr(), speed, session.getNativePtr());		
		}
		catch (Exception e)
		{
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Create a playback session. 
	 */
	public SessionPlayer(PlaybackListener listener, ResourceUri player,
			String path, String params, int gid)
	{
		session = new NativeObject(wa(player.getNativePtr(), path, params, gid), false);

		this.listener = listener;
	}

	public void close()
	{
		release();
	}
}
