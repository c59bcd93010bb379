/*
 * Serializes every call from Java into the native media player, such as playlist playback, streams
 * and subtitles, audio clips, PiP, the background plane and the drip plane, behind one lock that
 * it shares with the other helpers. Both the context id and the lock are statics of
 * MainXletContext, so one player context serves every Xlet, and the calling thread's Xlet context
 * plays no part. The app manager must have set the id through MainXletContext.setNativeContextID
 * before these calls reach the player; each method reads whatever value is current. Besides the
 * DEBUG flag the helper keeps no state, so every query goes to the native again.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

/**
 * Wrapper over the native media control: playlist playback, audio clips and gain, streams and subtitles,
 * picture in picture, the background plane and the video drip plane. Each method fetches the native context
 * id and the shared lock from MainXletContext, calls the matching p-prefixed native method with the
 * context id first, and returns its value unchanged.
 * 
 * Stream selectors: 2 primary audio, 3 PiP (secondary) video, 4 secondary audio, 5 PG/text
 * subtitles, 6 PiP PG/text subtitles. A stream number of 0xFFFFF means none. An int result below 0
 * is a failure (see MediaErrorHandler).
 */
public final class BDJMediaControlHelper {
  /**
   * Not final, so it can be switched at run time. When it is true, each method that returns a
   * value traces that value right after the native call, while the lock is still held. Methods
   * returning void never trace.
   */
  private static boolean                 DEBUG                 = false;
  
  /**
   * Built eagerly during class initialization. It holds no fields of its own, so every caller can
   * share it and it only groups the calls.
   */
  private static final BDJMediaControlHelper s_instance        = new BDJMediaControlHelper();
  
  /**
   * Gives the same object on every call. No synchronization is needed because the field is final
   * and set during class initialization.
   */
  public static BDJMediaControlHelper getInstance() {
    return s_instance;
  }
  
  /**
   * Turns the video of the primary and the secondary video plane on or off.
   */
  public void activateVideo(boolean primaryVideo, boolean secondaryVideo) {
    // The id is read once, before the lock is taken, from a volatile static that all Xlet contexts
    // share. The native call uses the id as of this read, whichever Xlet's thread makes the call.
    long contextId = MainXletContext.getNativeContextID();
    // Every helper locks this same object around its natives. This call therefore waits for any
    // native call in progress on another thread, and it holds off all others until it returns.
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pActivateVideo(contextId, primaryVideo, secondaryVideo);
    }
  }
  
  /**
   * Returns nothing, so a caller cannot learn from here whether a pending rate change was actually
   * cancelled.
   */
  public void cancelRateChangeRequest() {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pCancelRateChangeRequest(contextId);
    }
  }
  
  /**
   * Releases what the player holds for a resource (1 the playlist player).
   */
  public boolean deallocate(int resource) {
    // Declared outside the synchronized block so that it can be set under the lock and returned
    // after the lock is released. Every value-returning method below has the same shape.
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pDeallocate(contextId, resource);
      // The trace runs while the lock is still held, so with DEBUG on, the time spent logging adds
      // to how long other helpers wait.
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    // The native's answer is returned as it is. Nothing is cached, so each call asks the player
    // again.
    return result;
  }
  
  /**
   * Shows or hides the video drip plane.
   */
  public int dispalyVideoDripPlane(boolean show) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The int passes through unchanged. Under the class note's rule, a value below 0 means the
      // show or hide failed.
      result = pDispalyVideoDripPlane(contextId, show);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Draws a decoded background image (an id of DxHelper) in a rectangle of the background plane,
   * over the colour argb.
   */
  public void drawBackgroundImage(int imageId, int x, int y, int width, int height, int argb) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The rectangle and the colour are not checked or clipped here. All seven values reach the
      // native exactly as given.
      pDrawBackgroundImage(contextId, imageId, x, y, width, height, argb);
    }
  }
  
  /**
   * Hands one part of a drip feed clip to the video drip plane.
   */
  public void dripFeedData(byte[] data) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The array reference goes to the native with no copy on the Java side. Each call hands over
      // one part, under its own lock hold.
      pDripFeedData(contextId, data);
    }
  }
  
  public int getCurrenrUserStyle() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetCurrenrUserStyle(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public long getCurrentMediaNanosecond() {
    long result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The media time comes straight from the native with no unit conversion. It is in
      // nanoseconds, like the times of getPlayListInfo.
      result = pGetCurrentMediaNanosecond(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns 1 for a presentation graphics stream, 2 for a text subtitle stream.
   */
  public int getCurrentSTStreamType(int selector, int playList, int playItem) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The selector, playlist and play item are passed unchecked. The answer is 1 or 2 as
      // described above, or below 0 on failure.
      result = pGetCurrentSTStreamType(contextId, selector, playList, playItem);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns the playback speed, [0] the rate.
   */
  public float[] getCurrentSpeed() {
    float[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The native builds this array. It is returned without a copy or a length check, so reading
      // [0] relies on the native giving at least one element.
      result = pGetCurrentSpeed(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int getCurrentStreamNumber(int selector) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Example: getCurrentStreamNumber(2) asks for the primary audio stream in use. A result of
      // 0xFFFFF means none is selected, and a result below 0 means a failure.
      result = pGetCurrentStreamNumber(contextId, selector);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int getNumberOfStreams(int selector, int playList, int playItem) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The count is taken from the stream table of the given playlist and play item, for the kind
      // of stream the selector names. No argument is checked here.
      result = pGetNumberOfStreams(contextId, selector, playList, playItem);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns the number of text subtitle user styles, 0xFFFFF when the player has none to offer.
   */
  public int getNumberOfUserStyles() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // 0xFFFFF is not turned into 0 here, so a caller must test for it before using the value as
      // a count of styles.
      result = pGetNumberOfUserStyles(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public boolean getPiPDisplay() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // This reads the flag that setPiPDisplay changes. A set and a later get are separate lock
      // holds, so another thread may change the flag in between.
      result = pGetPiPDisplay(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public boolean getPiPFullScreen() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // As with the display flag, this reading can already be out of date once the lock is
      // released.
      result = pGetPiPFullScreen(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public boolean getPiPPGtextSTStreamValid() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetPiPPGtextSTStreamValid(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public boolean getPiPSyncedDuringTrickPlay() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetPiPSyncedDuringTrickPlay(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Answers a question about a playlist, -1 when it cannot: 4097 its duration, 4098 the media time
   * of play item args[0] or mark args[1] (the other one absent), 4099 the play item at media time
   * args[0], 4100 the masked user operations of play item args[0], 4101 its version. Times are in
   * nanoseconds.
   */
  public long getPlayListInfo(int code, int playList, long[] args) {
    long result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The code, playlist and args go to the native unchanged, and args is not copied here.
      // Example: getPlayListInfo(4097, pl, args) gives the duration of playlist pl in nanoseconds,
      // or -1 when the native cannot answer.
      result = pGetPlayListInfo(contextId, code, playList, args);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns 0 for normal, 2 for random, 3 for shuffle playback.
   */
  public int getPlayListPlaybackType(int playList) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The native's value passes straight through. A value other than 0, 2 or 3 is not filtered
      // here.
      result = pGetPlayListPlaybackType(contextId, playList);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public String getSTStreamLanguage(int stream) {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetSTStreamLanguage(contextId, stream);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public boolean getSTStreamState() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetSTStreamState(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public String[] getStreamLanguages(int selector, int playList, int playItem) {
    String[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Each call asks the native again and returns the array it gives, with one entry per stream
      // of the selected kind in that play item.
      result = pGetStreamLanguages(contextId, selector, playList, playItem);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Names a video codec of getVideoStreamCodec for traces: 36865 (0x9001) MPEG-2, 36866 (0x9002)
   * MPEG-4 AVC, 36867 (0x9003) SMPTE VC-1, 0 none.
   */
  public static String getVideoCodecName(int codec) {
    // A pure lookup. It is static and makes no native call and takes no lock, so any thread can
    // call it at any time.
    switch (codec) {
    case 0:
      return "none";
    case 36865:
      return "MPEG-2";
    case 36866:
      return "MPEG-4 AVC";
    case 36867:
      return "SMPTE VC-1";
    // Any other value, for example 5, gives "unknown(5)" with the number in decimal, so a trace
    // still shows what the player returned.
    default:
      return "unknown(" + codec + ")";
    }
  }
  
  /**
   * Returns {width, height, aspect ratio x, aspect ratio y} of the primary video.
   */
  public int[] getVideoSizeAndAspectRatio(int playList, long mediaTime) {
    int[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The media time picks the point in the playlist whose video is measured. The four ints come
      // back in the order given above, without a copy.
      result = pGetVideoSizeAndAspectRatio(contextId, playList, mediaTime);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns {primary codec, secondary codec, non-zero when they are the codecs in use}.
   */
  public int[] getVideoStreamCodec(int playList, int secondaryVideo, long mediaTime) {
    int[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Elements [0] and [1] are codec values that getVideoCodecName can name for traces. The
      // third element says whether they are the codecs in use.
      result = pGetVideoStreamCodec(contextId, playList, secondaryVideo, mediaTime);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public boolean isPlayListExist(int playList) {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // A check made here and a later playPlayList or prefetchPlayList are separate lock holds.
      // The answer describes only the moment of the call.
      result = pIsPlayListExist(contextId, playList);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public boolean isStillState() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // This reads back the still state that setStillState sets. Each call is a fresh query to the
      // native.
      result = pIsStillState(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int linkPlayItemInPlayList(int playItem) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pLinkPlayItemInPlayList(contextId, playItem);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Plays an audio clip on one of the eight audio resources (0 to 7), from a media time in
   * nanoseconds: the clip file at filePath, else the clip's bytes data, else the sound of the disc's
   * sound data. A clip already playing on the resource is replaced. At the clip's end the player
   * sends PlayerManager.receiveEvent(50, media time, resource).
   */
  public int playAudioClip(int resource, String filePath, byte[] data, int sound, long mediaTime) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The resource is not range-checked here. Example: playAudioClip(3, null, bytes, 0, 0)
      // passes no file path, so under the method note the bytes are played on resource 3 from
      // media time 0, replacing any clip already playing there.
      result = pPlayAudioClip(contextId, resource, filePath, data, sound, mediaTime);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Plays a playlist from a mark or play item; -1 means the default for an argument.
   */
  public int playPlayList(int playList, int mark, int playItem, int primaryVideo, int primaryAudio,
      int secondaryVideo, int secondaryAudio, int pgTextST, long startTime) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Example: playPlayList(pl, -1, 2, -1, -1, -1, -1, -1, t) starts playlist pl at play item 2
      // with no mark, and leaves every stream at its default.
      result = pPlayPlayList(contextId, playList, mark, playItem, primaryVideo, primaryAudio,
          secondaryVideo, secondaryAudio, pgTextST, startTime);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Plays a playlist from a media time; -1 means the default for a stream.
   */
  public int playPlayListAtTime(int playList, int primaryVideo, int primaryAudio,
      int secondaryVideo, int secondaryAudio, int pgTextST, long mediaTime, long startTime) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Like playPlayList, but the starting point is a media time in nanoseconds rather than a
      // mark or play item.
      result = pPlayPlayListAtTime(contextId, playList, primaryVideo, primaryAudio, secondaryVideo,
          secondaryAudio, pgTextST, mediaTime, startTime);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public boolean prefetchPlayList(int playList) {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The boolean comes straight from the native. Nothing is recorded here about which playlist
      // was prefetched.
      result = pPrefetchPlayList(contextId, playList);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int selectStream(int selector, int stream) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Example: selectStream(5, 0xFFFFF) asks for no PG/text subtitle stream. A result below 0
      // reports that the selection failed.
      result = pSelectStream(contextId, selector, stream);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int selectUserStyle(int style) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The style is passed unchecked. getNumberOfUserStyles gives the count of text subtitle user
      // styles.
      result = pSelectUserStyle(contextId, style);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Sets the gain of the audio of a selector (2 primary, 4 secondary), or of all audio for 0: muted
   * or not, and its level from 0.0 (silence) to 1.0 (the audio as it is).
   */
  public int setAudioGain(int selector, boolean mute, float level) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The level is not clamped here. Example: setAudioGain(0, false, 0.5f) asks for all audio
      // unmuted, at half level.
      result = pSetAudioGain(contextId, selector, mute, level);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Fills the background plane with a colour.
   */
  public void setBackgroundColor(int red, int green, int blue) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The three components reach the native as ints with no range check. The whole plane takes
      // this colour.
      pSetBackgroundColor(contextId, red, green, blue);
    }
  }
  
  public int setPGtextSTStreamState(boolean on) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pSetPGtextSTStreamState(contextId, on);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int setPiPDisplay(boolean on) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Only the int result reports success. getPiPDisplay reads the flag back, in a separate lock
      // hold.
      result = pSetPiPDisplay(contextId, on);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int setPiPFullScreen(boolean on) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pSetPiPFullScreen(contextId, on);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int setPiPPGtextSTStreamValid(boolean valid) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pSetPiPPGtextSTStreamValid(contextId, valid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int setPlayListStopTime(long stopTime) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The stop time is passed as given, with no check against the playlist's duration.
      result = pSetPlayListStopTime(contextId, stopTime);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int setRate(float rate) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The rate is not validated here. getCurrentSpeed()[0] reports the rate in effect.
      result = pSetRate(contextId, rate);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public void setStillState(boolean still) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Returns nothing, so only isStillState can show the outcome.
      pSetStillState(contextId, still);
    }
  }
  
  /**
   * Switches the video decoders; true means host event 40 follows when the switch is done.
   */
  public boolean setVideoCodec(int primaryCodec, int secondaryCodec) {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // A true result means the switch is still under way. It is complete only when host event 40
      // arrives.
      result = pSetVideoCodec(contextId, primaryCodec, secondaryCodec);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int skipToMark(int mark) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pSkipToMark(contextId, mark);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Pauses or resumes the video; 0 means host event 41 follows when done.
   */
  public int still(boolean on) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // A result of 0 means the change has been started but is not done until host event 41
      // arrives.
      result = pStill(contextId, on);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int stopAudioClip(int resource) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // This stops only the clip on the given resource. The resource is not range-checked here.
      result = pStopAudioClip(contextId, resource);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int stopPlayList() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // The playlist is stopped in the native player. The int result follows the class note, where
      // a value below 0 is a failure.
      result = pStopPlayList(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public void syncMediaTime(long mediaTime) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      // Returns nothing. The media time goes to the native as given.
      pSyncMediaTime(contextId, mediaTime);
    }
  }
  
  /**
   * The single instance is reached through getInstance.
   */
  private BDJMediaControlHelper() {
    
  }
  
  /**
   * Each native takes the context id as its first argument and is called only while holding the
   * native lock.
   */
  private static native void pActivateVideo(long contextId, boolean primaryVideo, boolean secondaryVideo);
  /**
   * These are static natives, so they need no helper instance. A native with no bound
   * implementation throws UnsatisfiedLinkError when it is first called, not when the class loads.
   */
  private static native void pCancelRateChangeRequest(long contextId);
  private static native boolean pDeallocate(long contextId, int resource);
  private static native int pDispalyVideoDripPlane(long contextId, boolean show);
  private static native void pDrawBackgroundImage(long contextId, int imageId, int x, int y, int width,
      int height, int argb);
  private static native void pDripFeedData(long contextId, byte[] data);
  private static native int pGetCurrenrUserStyle(long contextId);
  private static native long pGetCurrentMediaNanosecond(long contextId);
  private static native int pGetCurrentSTStreamType(long contextId, int selector, int playList, int playItem);
  private static native float[] pGetCurrentSpeed(long contextId);
  private static native int pGetCurrentStreamNumber(long contextId, int selector);
  private static native int pGetNumberOfStreams(long contextId, int selector, int playList, int playItem);
  private static native int pGetNumberOfUserStyles(long contextId);
  private static native boolean pGetPiPDisplay(long contextId);
  private static native boolean pGetPiPFullScreen(long contextId);
  private static native boolean pGetPiPPGtextSTStreamValid(long contextId);
  private static native boolean pGetPiPSyncedDuringTrickPlay(long contextId);
  private static native long pGetPlayListInfo(long contextId, int code, int playList, long[] args);
  private static native int pGetPlayListPlaybackType(long contextId, int playList);
  private static native String pGetSTStreamLanguage(long contextId, int stream);
  private static native boolean pGetSTStreamState(long contextId);
  private static native String[] pGetStreamLanguages(long contextId, int selector, int playList, int playItem);
  private static native int[] pGetVideoSizeAndAspectRatio(long contextId, int playList, long mediaTime);
  private static native int[] pGetVideoStreamCodec(long contextId, int playList, int secondaryVideo,
      long mediaTime);
  private static native boolean pIsPlayListExist(long contextId, int playList);
  private static native boolean pIsStillState(long contextId);
  private static native int pLinkPlayItemInPlayList(long contextId, int playItem);
  private static native int pPlayAudioClip(long contextId, int resource, String filePath, byte[] data,
      int sound, long mediaTime);
  private static native int pPlayPlayList(long contextId, int playList, int mark, int playItem,
      int primaryVideo, int primaryAudio, int secondaryVideo, int secondaryAudio, int pgTextST,
      long startTime);
  private static native int pPlayPlayListAtTime(long contextId, int playList, int primaryVideo,
      int primaryAudio, int secondaryVideo, int secondaryAudio, int pgTextST, long mediaTime,
      long startTime);
  private static native boolean pPrefetchPlayList(long contextId, int playList);
  private static native int pSelectStream(long contextId, int selector, int stream);
  private static native int pSelectUserStyle(long contextId, int style);
  private static native int pSetAudioGain(long contextId, int selector, boolean mute, float level);
  private static native void pSetBackgroundColor(long contextId, int red, int green, int blue);
  private static native int pSetPGtextSTStreamState(long contextId, boolean on);
  private static native int pSetPiPDisplay(long contextId, boolean on);
  private static native int pSetPiPFullScreen(long contextId, boolean on);
  private static native int pSetPiPPGtextSTStreamValid(long contextId, boolean valid);
  private static native int pSetPlayListStopTime(long contextId, long stopTime);
  private static native int pSetRate(long contextId, float rate);
  private static native void pSetStillState(long contextId, boolean still);
  private static native boolean pSetVideoCodec(long contextId, int primaryCodec, int secondaryCodec);
  private static native int pSkipToMark(long contextId, int mark);
  private static native int pStill(long contextId, boolean on);
  private static native int pStopAudioClip(long contextId, int resource);
  private static native int pStopPlayList(long contextId);
  private static native void pSyncMediaTime(long contextId, long mediaTime);
}
