package com.cl.bdj.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Stands in for the native player: the description of a disc folder that the stand-in player
 * answers from, in place of the disc's index, BD-J objects and playlists. The applications' JAR
 * files lie in BDMV/JAR/nnnnn.jar; everything else is one plain properties file, disc.properties,
 * at the disc folder's root, with these keys (numbers are decimal or 0x-hexadecimal, times are in
 * milliseconds, lists are comma separated):
 * 
 * <pre>
 * disc.id                  the disc id, 32 hexadecimal digits (default 32 zeros)
 * disc.type                the disc type number the player reports (default 0)
 * disc.rootCertificate     the root certificate file, relative to the disc folder
 *                          (default CERTIFICATE/app.discroot.crt)
 * disc.timeStampReserved   true when the disc passes the player's time stamp check (default false)
 * player.menuLanguage      the player's menu language setting (PSR 18), an ISO 639-2 code such
 *                          as eng (default none)
 * 
 * titles                   the disc's title numbers, e.g. 1,2; the player starts with the first
 * title.T.apps             the applications of title T: the N of their app.N keys, e.g. 1,2
 * title.T.haviConfig       the initial HAVi configuration id 1..6 (default 1, 1920x1080)
 * title.T.autoPlayList     the playlist title T starts by itself (default none)
 * title.T.playLists        the playlists title T may play (default every playlist of the disc)
 * title.T.defaultFont      the five-digit name of the default font file in BDMV/AUXDATA (default none)
 * 
 * app.N.oid, app.N.aid     the organisation id and the application id
 * app.N.controlCode        1 AUTOSTART, 2 PRESENT, ... (default 1)
 * app.N.class              the xlet's class name
 * app.N.baseDirectory      the base directory: the JAR id and a path in it, e.g. 00001 or 00001/xlet
 * app.N.classPathExtension the class path extension (default empty)
 * app.N.param.1, .2, ...   the parameters, in order (default none)
 * app.N.binding            0 title and disc unbound, 1 disc bound, 3 title and disc bound (default 3)
 * app.N.priority           the priority (default 1)
 * app.N.name               the name in the default language (default the first name by language)
 * app.N.name.LLL           the name in the ISO 639 language LLL, e.g. app.1.name.eng
 * app.N.icon               the icon locator (default empty); app.N.iconFlags its flags (default 0)
 * 
 * playlists                the disc's playlist numbers, e.g. 1,2
 * playlist.P.items         the length of each play item, item 0 first; the playlist lasts their sum
 * playlist.P.marks         the media time of each mark, mark 0 first (default none)
 * playlist.P.uoMasks       the masked user operation table of each play item (default 0)
 * playlist.P.version       the playlist's version (default 0)
 * playlist.P.playbackType  0 normal, 2 random, 3 shuffle (default 0)
 * playlist.P.videoSize     the primary video's size WIDTHxHEIGHT (default 1920x1080)
 * playlist.P.aspectRatio   the primary video's aspect ratio X:Y (default 16:9)
 * playlist.P.videoCodec    the primary video's codec: 36865 MPEG-2, 36866 MPEG-4 AVC, 36867 SMPTE VC-1
 *                          (default 36866)
 * playlist.P.audio         the languages of the primary audio streams, stream 1 first
 * playlist.P.secondaryAudio, playlist.P.subtitles, playlist.P.pipSubtitles
 *                          likewise for secondary audio, PG/text subtitle and PiP subtitle streams
 * playlist.P.pipVideo      the number of PiP (secondary) video streams (default 0)
 * playlist.P.textSubtitles the numbers of the subtitle streams that are text subtitles (default none)
 * playlist.P.userStyles    the number of text subtitle user styles (default 0)
 * 
 * sounds                   the length of each sound of the disc's sound data (bd://SOUND:nn),
 *                          sound 0 first
 * </pre>
 */
final class DiscDescription {
  static final String FILE_NAME = "disc.properties";

  private final File m_folder;
  private final Properties m_properties = new Properties();

  DiscDescription(File folder) throws IOException {
    m_folder = folder.getAbsoluteFile();
    InputStream in = new FileInputStream(new File(m_folder, FILE_NAME));
    try {
      m_properties.load(in);
    } finally {
      in.close();
    }
  }

  File getFolder() {
    return m_folder;
  }

  String getString(String key, String defaultValue) {
    String value = m_properties.getProperty(key);
    return null == value ? defaultValue : value.trim();
  }

  int getInt(String key, int defaultValue) {
    return (int) getLong(key, defaultValue);
  }

  long getLong(String key, long defaultValue) {
    String value = getString(key, null);
    return null == value ? defaultValue : Long.decode(value).longValue();
  }

  /**
   * Returns the list's entries without blanks; an absent key gives an empty list.
   */
  String[] getList(String key) {
    ArrayList list = new ArrayList();
    String value = getString(key, "");
    String[] parts = value.split(",");
    for (int i = 0; i < parts.length; i++) {
      if (parts[i].trim().length() != 0) {
        list.add(parts[i].trim());
      }
    }
    return (String[]) list.toArray(new String[list.size()]);
  }

  long[] getLongList(String key) {
    String[] list = getList(key);
    long[] result = new long[list.length];
    for (int i = 0; i < list.length; i++) {
      result[i] = Long.decode(list[i]).longValue();
    }
    return result;
  }

  /**
   * Returns a list of times in milliseconds as nanoseconds.
   */
  long[] getNanoseconds(String key) {
    long[] list = getLongList(key);
    for (int i = 0; i < list.length; i++) {
      list[i] *= 1000000L;
    }
    return list;
  }

  int[] getIntList(String key) {
    long[] list = getLongList(key);
    int[] result = new int[list.length];
    for (int i = 0; i < list.length; i++) {
      result[i] = (int) list[i];
    }
    return result;
  }

  static boolean contains(int[] list, int value) {
    for (int i = 0; i < list.length; i++) {
      if (list[i] == value) {
        return true;
      }
    }
    return false;
  }

  boolean hasTitle(int title) {
    return contains(getIntList("titles"), title);
  }

  boolean hasPlayList(int playList) {
    return contains(getIntList("playlists"), playList);
  }

  /**
   * Returns the key prefix ("app.N.") of the application with these ids, or null when the disc
   * has none.
   */
  String findApp(int oid, int aid) {
    Enumeration keys = m_properties.propertyNames();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      if (key.startsWith("app.") && key.endsWith(".oid")) {
        String prefix = key.substring(0, key.length() - "oid".length());
        if (getInt(prefix + "oid", -1) == oid && getInt(prefix + "aid", -1) == aid) {
          return prefix;
        }
      }
    }
    return null;
  }

  /**
   * Returns the languages LLL of the keys prefix + "name.LLL", sorted.
   */
  String[] getNameLanguages(String prefix) {
    ArrayList languages = new ArrayList();
    Enumeration keys = m_properties.propertyNames();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      if (key.startsWith(prefix + "name.")) {
        languages.add(key.substring((prefix + "name.").length()));
      }
    }
    Collections.sort(languages);
    return (String[]) languages.toArray(new String[languages.size()]);
  }
}
