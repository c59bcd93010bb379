package com.cl.bdj.stub;

import com.cl.bdj.media.PlayerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stands in for the native player's audio clips: a clip plays as a clock on its audio resource. Its
 * length comes from the clip's header (javax.sound.sampled, no audio device is used) or, for a
 * sound of the disc, from the disc description; at the clip's end the player's event 50 (media
 * time, resource) goes to PlayerManager.receiveEvent. No sound is heard.
 */
final class AudioClipClock {
  private static final int EVENT_END_OF_CLIP = 50;
  private static final Timer CLOCK = new Timer("stand-in audio clip clock", true);
  /** The end of the clip playing on each of the eight audio resources, or null. */
  private static final TimerTask[] s_clips = new TimerTask[8];

  private AudioClipClock() {
  }

  static synchronized int play(final int resource, String filePath, byte[] data, int sound, long mediaTime,
      DiscDescription disc) {
    String clip = null != filePath ? "file " + filePath : null != data ? data.length + " bytes" : "sound " + sound;
    final long length = length(filePath, data, sound, disc);
    if (resource < 0 || resource >= s_clips.length || length < 0) {
      StandInPlayer.show("audio " + resource + ": " + clip + " not played");
      return -1;
    }
    if (null != s_clips[resource]) {
      s_clips[resource].cancel();
    }
    s_clips[resource] = new TimerTask() {
      public void run() {
        PlayerManager.getInstance().receiveEvent(EVENT_END_OF_CLIP, length, resource);
      }
    };
    CLOCK.schedule(s_clips[resource], Math.max(0, length - mediaTime) / 1000000L);
    StandInPlayer.show("audio " + resource + ": play " + clip + " (" + length / 1000000L + " ms) from "
        + mediaTime / 1000000L + " ms");
    return 0;
  }

  static synchronized int stop(int resource) {
    if (resource >= 0 && resource < s_clips.length && null != s_clips[resource]) {
      s_clips[resource].cancel();
      s_clips[resource] = null;
    }
    StandInPlayer.show("audio " + resource + ": stop");
    return 0;
  }

  /**
   * Returns the clip's length in nanoseconds, -1 when it is not known.
   */
  private static long length(String filePath, byte[] data, int sound, DiscDescription disc) {
    if (null == filePath && null == data) {
      long[] sounds = disc.getNanoseconds("sounds");
      return sound >= 0 && sound < sounds.length ? sounds[sound] : -1;
    }
    try {
      AudioFileFormat format = null != filePath ? AudioSystem.getAudioFileFormat(new File(filePath))
          : AudioSystem.getAudioFileFormat(new ByteArrayInputStream(data));
      if (AudioSystem.NOT_SPECIFIED == format.getFrameLength()) {
        return -1;
      }
      return (long) (format.getFrameLength() * 1000000000.0 / format.getFormat().getFrameRate());
    } catch (UnsupportedAudioFileException e) {
      return -1;
    } catch (IOException e) {
      return -1;
    }
  }
}
