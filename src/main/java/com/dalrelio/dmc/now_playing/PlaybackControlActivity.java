/*
 * Drives the now-playing screen for one renderer. onCreate resolves the device from the intent
 * extra and wires the buttons and seek bars to small listener classes. It then registers metadata,
 * transport, volume and mute listeners with the registrar and binds the current state once. Later
 * the apply methods turn media info, transport state, volume level and mute state into widget
 * state, and the playing, muted, seeking and volumeOffset fields carry that state between
 * callbacks and user actions. Transport commands go through currentRenderer, and finish removes
 * the four registrar listeners that onCreate added.
 */
package com.dalrelio.dmc.now_playing;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.BooleanResult;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.ItemCallback;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.Registrar;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.api.ResultCallback;
import com.dalrelio.dmc.api.StatusChangeListener;
import com.dalrelio.dmc.api.StatusInfo;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.api.Timed;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.ArkmcActivity;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.common.ItemActionListener;
import com.dalrelio.dmc.playback2.PlaybackController;
import com.dalrelio.dmc.playback2.PlayerRegistry;
import com.dalrelio.imagecache.BitmapUtils;
import com.dalrelio.imagecache.ImageLoader;

public class PlaybackControlActivity
  extends ArkmcActivity
{
  /**
   * Intent key under which putPlaybackReference stores the device's string form and onCreate reads
   * it back.
   */
  public static final String PLAYBACK_REF_EXTRA = "playback_ref";
  private static final String EMPTY_TIME = "--:--";
  /**
   * Channel name used by every volume and mute registration, query and command on this screen.
   */
  static final String MASTER_CHANNEL = "Master";
  private static final String UNTITLED_TITLE = "Untitled";
  ImageView albumArtView;
  private final ImageLoader.Callback artLoadCallback = new ArtLoadCallback(this);
  Device playbackRef;
  private final ItemCallback volumeCallback = new VolumeStateCallback(this);
  TextView positionText;
  private final ResultCallback muteCallback = new MuteStateCallback(this);
  private final StatusChangeListener transportListener = new RendererStatusListener(this);
  SeekBar volumeSeekBar;
  private TextView durationText;
  SeekBar positionSeekBar;
  private TextView rendererNameText;
  /**
   * Renderer's minimum volume; bar progress is the volume minus this value, so a renderer range of
   * 10 to 60 maps to bar progress 0 to 50.
   */
  long volumeOffset;
  /**
   * Art URL currently shown or being loaded, or null while the default image is up; bindMediaItem
   * compares against it to avoid reloading the same art.
   */
  String currentArtUrl;
  /**
   * Last known mute state, written only by setMuted; toggleMute sends its opposite.
   */
  private boolean muted;
  private TextView titleText;
  private ImageButton muteButton;
  private ImageButton playPauseButton;
  private ImageButton previousButton;
  private ImageButton stopButton;
  private ImageButton nextButton;
  private final MetadataListener metadataListener = new SessionMetadataListener(this);
  /**
   * Set from the transport state; decides whether the play/pause button sends pause or play.
   */
  private boolean playing = false;
  private final StatusObserver muteResultListener = new MuteResultListener(this);
  private final StatusObserver previousResultListener = new PreviousResultListener(this);
  private final StatusObserver stopResultListener = new StopResultListener(this);
  private final StatusObserver pauseResultListener = new PauseResultListener(this);
  private final StatusObserver playResultListener = new PlayResultListener(this);
  private final StatusObserver nextResultListener = new NextResultListener(this);
  private final ItemActionListener controlProxy = new PlaybackControlProxy(this);
  SeekBar.OnSeekBarChangeListener volumeChangeListener = new VolumeSeekListener(this);
  final StatusObserver volumeResultListener = new VolumeResultListener(this);
  /**
   * While true, setPositionDisplay leaves the position bar and the time texts untouched.
   */
  boolean seeking = false;
  int seekProgress = 0;
  SeekBar.OnSeekBarChangeListener positionChangeListener = new PositionSeekListener(this);
  final StatusObserver seekResultListener = new SeekResultListener(this);
  
  /**
   * Stores the device's string form in the intent; onCreate passes that string to getDevice to
   * find the same device again.
   */
  public static void putPlaybackReference(Intent intent, Device device)
  {
    Preconditions.checkNotNull(intent);
    Preconditions.checkNotNull(device);
    intent.putExtra(PLAYBACK_REF_EXTRA, device.toString());
  }
  
  /**
   * Callers pass the title text view, and its layout params must be LinearLayout params or the
   * cast fails.
   */
  private void setViewWeight(View view, int weight)
  {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
    layoutParams.weight = weight;
    this.titleText.setLayoutParams(layoutParams);
  }
  
  /**
   * Reacts only to the bits set in changes: FLAG_METADATA rebinds the title and art, and
   * FLAG_DURATION or FLAG_POSITION refreshes the times. Passing -1 sets every bit, as
   * bindPlaybackState does for the first fill, and a null mediaInfo clears the title, art and
   * times.
   */
  void applyPositionState(MediaInfo mediaInfo, int changes)
  {
    if ((changes & MetadataListener.FLAG_METADATA) != 0) {
      bindMediaItem(mediaInfo != null ? mediaInfo.getMetadata() : null);
    }
    if (((changes & MetadataListener.FLAG_DURATION) != 0) || ((changes & MetadataListener.FLAG_POSITION) != 0)) {
      if (mediaInfo != null) {
        setPositionDisplay(mediaInfo.getPosition(), mediaInfo.getDuration());
      } else {
        setPositionDisplay(null, null);
      }
    }
  }
  
  /**
   * A null level disables the volume bar and resets it to 0.
   */
  void applyVolumeState(Timed timed)
  {
    setVolumeProgress(timed != null ? timed.getLevel() : null);
  }
  
  /**
   * Only FLAG_STATE matters, and statusInfo must then be non-null because getState is called on it
   * directly. Any state other than PLAYING, compared case-insensitively and including null, counts
   * as not playing and shows the play icon.
   */
  void applyTransportState(StatusInfo statusInfo, int changes)
  {
    if ((changes & StatusChangeListener.FLAG_STATE) != 0)
    {
      String state = statusInfo.getState();
      this.playing = (state != null) && (state.equalsIgnoreCase("PLAYING"));
      if (this.playing) {
        this.playPauseButton.setImageResource(R.drawable.raw_playback_btn_pause);
      } else {
        this.playPauseButton.setImageResource(R.drawable.raw_playback_btn_play);
      }
    }
  }
  
  /**
   * A null result means the mute state is unknown; setMuted then shows mute off and disables the
   * button.
   */
  void applyMuteState(BooleanResult result)
  {
    setMuted(result != null ? result.isEnabled() : null);
  }
  
  private void setMuted(Boolean muteState)
  {
    this.muted = muteState != null ? muteState.booleanValue() : false;
    if (this.muted) {
      this.muteButton.setImageResource(R.drawable.raw_btn_mute_on);
    } else {
      this.muteButton.setImageResource(R.drawable.raw_btn_mute_off);
    }
    // The button is enabled only when the renderer reported a mute state, so an unknown state
    // shows mute off and blocks taps.
    this.muteButton.setEnabled(muteState != null);
  }
  
  /**
   * Converts both values to milliseconds by multiplying by 1000, so 83.5 becomes 83500 for the bar
   * and the formatted time.
   */
  private void setPositionDisplay(Double position, Double duration)
  {
    if ((position != null) && (duration != null))
    {
      int positionMs = (int)(position.floatValue() * 1000.0F);
      int durationMs = (int)(duration.floatValue() * 1000.0F);
      this.positionSeekBar.setEnabled(true);
      // During a drag, updates only enable the bar and do not move the thumb or rewrite the times,
      // so the user's drag is not overwritten.
      if (!this.seeking)
      {
        this.positionSeekBar.setMax(durationMs);
        this.positionSeekBar.setProgress(positionMs);
        this.positionText.setText(CommonUtils.formatTime(positionMs));
        this.durationText.setText(CommonUtils.formatTime(durationMs));
      }
    }
    else
    {
      // With either value missing, seeking is impossible: the bar is reset to 0 of 1 and disabled,
      // and each text shows whichever value is known or --:--.
      this.positionSeekBar.setMax(1);
      this.positionSeekBar.setProgress(0);
      this.positionSeekBar.setEnabled(false);
      this.positionText.setText(position != null ? CommonUtils.formatTime((int)(position.floatValue() * 1000.0F)) : EMPTY_TIME);
      this.durationText.setText(duration != null ? CommonUtils.formatTime((int)(duration.floatValue() * 1000.0F)) : EMPTY_TIME);
    }
  }
  
  private void setVolumeProgress(Long volume)
  {
    if (volume != null)
    {
      // Shifts the absolute volume by the renderer minimum, so volume 35 with minimum 5 gives
      // progress 30.
      this.volumeSeekBar.setProgress((int)(volume.intValue() - this.volumeOffset));
      this.volumeSeekBar.setEnabled(true);
    }
    else
    {
      this.volumeSeekBar.setProgress(0);
      this.volumeSeekBar.setEnabled(false);
    }
  }
  
  /**
   * Reads the registrar's cached state once and passes -1 as changes so every flag counts as
   * changed; onCreate calls it after the listeners are registered.
   */
  private void bindPlaybackState()
  {
    Registrar registrar = DMCApplication.getInstance().getDmcDevice().getRegistrar();
    applyPositionState(registrar.getMediaInfo(this.playbackRef), -1);
    applyTransportState(registrar.getStatusInfo(this.playbackRef), -1);
    applyVolumeState(registrar.getLevel(this.playbackRef, MASTER_CHANNEL));
    applyMuteState(registrar.getBooleanResult(this.playbackRef, MASTER_CHANNEL));
  }
  
  /**
   * Does nothing when the device has no controller; the muted field is not flipped here and
   * changes only through setMuted.
   */
  final void toggleMute()
  {
    PlayerControl playerControl = this.playbackRef.getController();
    if (playerControl != null)
    {
      boolean mute = !this.muted;
      try
      {
        playerControl.setMute(MASTER_CHANNEL, mute, this.muteResultListener);
        refreshUi();
      }
      catch (Exception e)
      {
        ErrorLogger.logError(e);
      }
    }
  }
  
  /**
   * Failures from the renderer call are logged rather than thrown, including the proxy's exception
   * when the device has no controller.
   */
  final void stopPlayback()
  {
    try
    {
      currentRenderer().stop(this.stopResultListener);
      refreshUi();
    }
    catch (Exception e)
    {
      ErrorLogger.logError(e);
    }
  }
  
  /**
   * Shows the connection label and sizes the volume bar to max minus min, clamped at 0, so min 0
   * and max 100 give a 0 to 100 bar. Without a connection the label is empty and the bar max is 0.
   * It must run before bindPlaybackState, because setVolumeProgress subtracts the volumeOffset set
   * here.
   */
  private void bindRendererInfo()
  {
    Connection connection = this.playbackRef.getConnection();
    String label = "";
    long range = 0L;
    if (connection != null)
    {
      label = connection.getLabel();
      this.volumeOffset = connection.getVolumeMin();
      range = connection.getVolumeMax() - this.volumeOffset;
      if (range < 0L) {
        range = 0L;
      }
    }
    this.rendererNameText.setText(label);
    this.volumeSeekBar.setMax((int)range);
  }
  
  final void refreshUi() {}
  
  final void onStateChanged() {}
  
  /**
   * Chooses by the playing flag from the last transport update: pause while playing, play
   * otherwise.
   */
  final void playPause()
  {
    try
    {
      if (this.playing) {
        currentRenderer().pause(this.pauseResultListener);
      } else {
        currentRenderer().play(this.playResultListener);
      }
      refreshUi();
    }
    catch (Exception e)
    {
      ErrorLogger.logError(e);
    }
  }
  
  /**
   * Portrait shows the album art and gives the title weight 0; any other orientation hides the art
   * and gives the title weight 1.
   */
  private void setArtVisible(int orientation)
  {
    if (orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      this.albumArtView.setVisibility(View.VISIBLE);
      setViewWeight(this.titleText, 0);
    }
    else
    {
      this.albumArtView.setVisibility(View.GONE);
      setViewWeight(this.titleText, 1);
    }
  }
  
  /**
   * Null metadata shows Untitled and the default art. Otherwise the title comes from
   * DidlUtils.buildTitle, falling back to Untitled, and the art URL comes from the
   * upnp:albumArtURI node.
   */
  private void bindMediaItem(DataSource dataSource)
  {
    if (dataSource == null)
    {
      this.titleText.setText(UNTITLED_TITLE);
      this.albumArtView.setImageResource(R.drawable.raw_album_art_default);
      this.currentArtUrl = null;
    }
    else
    {
      String title = DidlUtils.buildTitle(dataSource);
      this.titleText.setText(title == null ? UNTITLED_TITLE : title);
      Resolver resolver = dataSource.getNode("upnp:albumArtURI");
      String artUrl;
      if (resolver != null) {
        artUrl = resolver.getValue();
      } else {
        artUrl = null;
      }
      // Art is reloaded only when the URL is missing or differs from the current one. The default
      // image goes up first, so a new track does not keep the previous art while its own loads.
      // currentArtUrl is set only once a load has been started.
      if ((artUrl == null) || (!BitmapUtils.equalsNullSafe(artUrl, this.currentArtUrl)))
      {
        this.albumArtView.setImageResource(R.drawable.raw_album_art_default);
        this.currentArtUrl = null;
        if (artUrl != null)
        {
          ImageLoader.getInstance().load(artUrl, 0, null, this.artLoadCallback, null);
          this.currentArtUrl = artUrl;
        }
      }
    }
  }
  
  /**
   * Sends previous through whichever renderer path currentRenderer picks, and logs any failure.
   */
  final void previousTrack()
  {
    try
    {
      currentRenderer().previous(this.previousResultListener);
      refreshUi();
    }
    catch (Exception e)
    {
      ErrorLogger.logError(e);
    }
  }
  
  /**
   * Sends next through whichever renderer path currentRenderer picks, and logs any failure.
   */
  final void nextTrack()
  {
    try
    {
      currentRenderer().next(this.nextResultListener);
      refreshUi();
    }
    catch (Exception e)
    {
      ErrorLogger.logError(e);
    }
  }
  
  /**
   * Uses the callbacks of a PlaybackController registered in PlayerRegistry under the connection
   * id. If there is no connection, no controller or no callbacks, it falls back to controlProxy,
   * which talks to the device's own controller, so the result is never null.
   */
  private ItemActionListener currentRenderer()
  {
    ItemActionListener listener = null;
    Connection connection = this.playbackRef.getConnection();
    if (connection != null)
    {
      String id = connection.getId();
      PlaybackController controller = PlayerRegistry.getInstance().get(id);
      if (controller != null) {
        listener = controller.getCallbacks();
      }
    }
    return listener == null ? this.controlProxy : listener;
  }
  
  /**
   * Removes the same four listeners that onCreate registers.
   */
  public void unregisterListeners()
  {
    Registrar registrar = DMCApplication.getInstance().getDmcDevice().getRegistrar();
    registrar.removeMetadataListener(this.metadataListener);
    registrar.removeChangeListener(this.transportListener);
    registrar.removeLevelCallback(this.volumeCallback);
    registrar.removeMuteCallback(this.muteCallback);
  }
  
  /**
   * Unregisters first so the registrar drops this screen's listeners, then plays the same slide
   * animation used when the screen opens.
   */
  @Override
  public void finish()
  {
    unregisterListeners();
    super.finish();
    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    setArtVisible(configuration.orientation);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.initDelegate(savedInstanceState, Analytics.pageRendererStateControl);
    String playbackRefExtra = getIntent().getStringExtra(PLAYBACK_REF_EXTRA);
    this.playbackRef = DMCApplication.getInstance().getDmcDevice().getDevice(playbackRefExtra);
    // Fails here if the extra is missing or does not name a device the DMC device knows.
    Preconditions.checkNotNull(this.playbackRef);
    setContentView(R.layout.activity_playback_view);
    findViewById(R.id.MainLinearLayout).setBackgroundResource(R.drawable.main_background_xml);
    findViewById(R.id.content_layout).setBackgroundResource(R.drawable.back1_cell_single);
    this.titleText = ((TextView)findViewById(R.id.txtArtTitle));
    this.muteButton = ((ImageButton)findViewById(R.id.btnMute));
    this.volumeSeekBar = ((SeekBar)findViewById(R.id.seekbarVolume));
    this.albumArtView = ((ImageView)findViewById(R.id.imageAlbumArt));
    this.positionText = ((TextView)findViewById(R.id.txtPosition));
    this.durationText = ((TextView)findViewById(R.id.txtDuration));
    this.positionSeekBar = ((SeekBar)findViewById(R.id.seekbarPosition));
    this.rendererNameText = ((TextView)findViewById(R.id.txtRendererName));
    this.previousButton = ((ImageButton)findViewById(R.id.btnPrevious));
    this.stopButton = ((ImageButton)findViewById(R.id.btnStop));
    this.playPauseButton = ((ImageButton)findViewById(R.id.btnPlayPause));
    this.nextButton = ((ImageButton)findViewById(R.id.btnNext));
    this.muteButton.setImageResource(R.drawable.raw_btn_mute_off);
    this.previousButton.setImageResource(R.drawable.raw_playback_btn_prev);
    this.stopButton.setImageResource(R.drawable.raw_playback_btn_stop);
    this.nextButton.setImageResource(R.drawable.raw_playback_btn_next);
    this.muteButton.setOnClickListener(new MuteClickListener(this));
    this.previousButton.setOnClickListener(new PreviousClickListener(this));
    this.stopButton.setOnClickListener(new StopClickListener(this));
    this.playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
    this.nextButton.setOnClickListener(new NextClickListener(this));
    this.volumeSeekBar.setOnSeekBarChangeListener(this.volumeChangeListener);
    this.positionSeekBar.setOnSeekBarChangeListener(this.positionChangeListener);
    // Listeners are registered before bindPlaybackState fills the widgets from cached state.
    Registrar registrar = DMCApplication.getInstance().getDmcDevice().getRegistrar();
    registrar.addMetadataListener(this.playbackRef, this.metadataListener);
    registrar.addChangeListener(this.playbackRef, this.transportListener);
    registrar.addLevelCallback(this.playbackRef, MASTER_CHANNEL, this.volumeCallback);
    registrar.addMuteCallback(this.playbackRef, MASTER_CHANNEL, this.muteCallback);
    bindRendererInfo();
    bindPlaybackState();
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    // Orientation is read from the application configuration at start, since
    // onConfigurationChanged reports only later changes.
    setArtVisible(DMCApplication.getInstance().getResources().getConfiguration().orientation);
  }
}
