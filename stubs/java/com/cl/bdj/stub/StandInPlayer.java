package com.cl.bdj.stub;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.dvb.application.AppID;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.media.PlayerManager;

/**
 * Stands in for the native player. Every native method of com.cl.bdj.helper reaches the static
 * method of the same name and signature here, through the JNI library of stubs/native; the
 * runtime calls each while holding MainXletContext.getNativeLock(), and the context id, always the
 * first argument, is not needed here.
 * 
 * It answers from a disc folder (see DiscDescription), keeps what the runtime sets and returns it,
 * decodes images with javax.imageio, installs fonts with java.awt.Font, and prints one line, with
 * the prefix "[player] ", for each thing the player is asked to do or show. It renders no video
 * and plays no sound: a playlist or a sound clip plays as a clock.
 */
public final class StandInPlayer {

  private static final String[] PLANE_NAMES = { null, "graphics", "primary video", "secondary video", "background" };
  private static final String[] STREAM_NAMES = { null, null, "primary audio", "PiP video", "secondary audio", "subtitle",
      "PiP subtitle" };
  /** The screen sizes of the initial HAVi configuration ids 1..6, as AppsDatabaseHelper maps them. */
  private static final int[][] HAVI_SIZES = { null, { 1920, 1080 }, { 1280, 720 }, { 720, 576 }, { 720, 576 },
      { 720, 480 }, { 960, 540 } };
  /** Player profile 2, version 2.3, as PSR 31 reports it. */
  private static final int PLAYER_PROFILE_AND_VERSION = 0x030230;

  private static DiscDescription s_disc = null;
  private static int s_currentTitle = 0;
  /** The playlist the next selected title plays in place of its auto-start playlist, -1 none. */
  private static int s_nextPlayList = -1;
  /** Whether the disc's first title has yet to play its auto-start playlist. */
  private static boolean s_firstTitlePending = false;
  private static int[] s_screen = null;
  private static boolean s_keepResolution = false;
  private static float[][] s_planeControls = null;
  private static String[] s_storageRoots = null;
  private static int[] s_psr = null;
  private static HashMap s_images = null;
  private static int s_nextImageId = 1;
  private static int[] s_backgroundColor = null;
  private static int[] s_backgroundImage = null;
  /** The video drip plane: shown or hidden, and the frames and bytes fed to it. */
  private static boolean s_dripPlaneShown = false;
  private static int s_dripFrames = 0;
  private static int s_dripBytes = 0;
  private static boolean s_stillState = false;
  private static boolean s_pipDisplay = false;
  private static boolean s_pipFullScreen = false;
  private static boolean s_pipSubtitles = false;
  private static int[] s_currentStreams = null;
  private static boolean s_subtitles = false;
  private static int s_userStyle = 1;

  /**
   * The playlist clock: while a playlist plays, its media time runs at the rate from s_clockTime,
   * the media time set at s_clockSetAt (System.nanoTime()); the clock thread sends the player's
   * events for the items, marks, stop time and end it has passed, up to s_sentUpTo.
   */
  private static int s_playList = -1;
  private static boolean s_playing = false;
  private static boolean s_still = false;
  private static float s_rate = 1;
  private static long s_clockTime = 0;
  private static long s_clockSetAt = 0;
  private static long s_sentUpTo = 0;
  private static long s_stopTime = Long.MAX_VALUE;
  /** The media time code 17 last told the player of; it tells it every 100 ms of media time. */
  private static long s_timeNotified = 0;
  private static int[] s_videoCodec = null;
  /** Events {code, parameter 1, parameter 2} for the clock thread to send. */
  private static ArrayList s_events = null;
  private static Thread s_clockThread = null;

  /**
   * Loads the disc folder's description and starts the player afresh on it: the current title is
   * the disc's first title and the screen takes that title's initial HAVi configuration.
   */
  public static synchronized void loadDisc(File discFolder) throws IOException {
    s_disc = new DiscDescription(discFolder);
    int[] titles = s_disc.getIntList("titles");
    s_currentTitle = titles.length == 0 ? 0 : titles[0];
    s_nextPlayList = -1;
    s_firstTitlePending = true;
    int config = pGetInitHAVIConfigId(0, s_currentTitle);
    int[] size = HAVI_SIZES[config >= 1 && config <= 6 ? config : 1];
    s_screen = new int[] { size[0], size[1], 16, 9 };
    s_keepResolution = false;
    s_planeControls = new float[PLANE_NAMES.length][];
    for (int plane = 1; plane < PLANE_NAMES.length; plane++) {
      s_planeControls[plane] = unsetControl(plane);
    }
    s_storageRoots = new String[4];
    s_psr = new int[128];
    s_psr[31] = PLAYER_PROFILE_AND_VERSION;
    String language = s_disc.getString("player.menuLanguage", "");
    s_psr[18] = language.length() == 3 ? language.charAt(0) << 16 | language.charAt(1) << 8 | language.charAt(2) : 0xFFFFFF;
    s_images = new HashMap();
    s_backgroundColor = null;
    s_backgroundImage = null;
    s_dripPlaneShown = false;
    s_dripFrames = 0;
    s_dripBytes = 0;
    s_stillState = false;
    s_pipDisplay = false;
    s_pipFullScreen = false;
    s_pipSubtitles = false;
    s_currentStreams = new int[] { 1, 1, 1, 1, 1, 1, 1 };
    s_subtitles = false;
    s_userStyle = 1;
    s_playList = -1;
    s_playing = false;
    s_still = false;
    s_rate = 1;
    s_stopTime = Long.MAX_VALUE;
    s_videoCodec = new int[] { 0, 0 };
    s_events = new ArrayList();
    if (null == s_clockThread) {
      s_clockThread = new Thread("StandInPlayer - PlayListClock") {
        public void run() {
          runClock();
        }
      };
      s_clockThread.setDaemon(true);
      s_clockThread.start();
    }
    show("disc " + s_disc.getFolder() + " loaded, title " + s_currentTitle + ", screen " + size[0] + "x" + size[1]);
  }

  /**
   * Returns the number of the title the player presents.
   */
  public static int getCurrentTitle() {
    return s_currentTitle;
  }

  /**
   * Returns the playlist the player plays, -1 when none plays.
   */
  public static synchronized int getPlayingPlayList() {
    return s_playing ? s_playList : -1;
  }

  /**
   * Returns what the background plane shows: {red, green, blue} of its colour and {image id, x, y,
   * width, height, argb} of the image drawn on it, each null until the player is asked for it.
   */
  public static int[][] getBackgroundPlane() {
    return new int[][] { s_backgroundColor, s_backgroundImage };
  }

  private StandInPlayer() {
  }

  static void show(String line) {
    System.out.println("[player] " + line);
  }

  // ---------------------------------------------------------------------------------------------
  // AppsDatabaseHelper: the applications of the titles

  private static String app(int oid, int aid) {
    return s_disc.findApp(oid, aid);
  }

  private static String appString(int oid, int aid, String name, String defaultValue) {
    String prefix = app(oid, aid);
    return null == prefix ? null : s_disc.getString(prefix + name, defaultValue);
  }

  private static int appInt(int oid, int aid, String name, int defaultValue) {
    String prefix = app(oid, aid);
    return null == prefix ? -1 : s_disc.getInt(prefix + name, defaultValue);
  }

  private static File jarFolder() {
    return new File(s_disc.getFolder(), "BDMV/JAR");
  }

  static String pGetAppBaseDirectory(long contextId, int oid, int aid) {
    return appString(oid, aid, "baseDirectory", "");
  }

  static int pGetAppBinding(long contextId, int oid, int aid) {
    return appInt(oid, aid, "binding", 3);
  }

  static String pGetAppCacheBase(long contextId) {
    return jarFolder().getPath() + "/";
  }

  /**
   * One row {JAR id, cache base} for each nnnnn.jar file of BDMV/JAR.
   */
  static String[][] pGetAppCacheInfo(long contextId) {
    String[] names = jarFolder().list();
    ArrayList rows = new ArrayList();
    if (null != names) {
      Arrays.sort(names);
      for (int i = 0; i < names.length; i++) {
        if (names[i].matches("[0-9]{5}\\.jar")) {
          rows.add(new String[] { names[i].substring(0, 5), pGetAppCacheBase(contextId) });
        }
      }
    }
    return (String[][]) rows.toArray(new String[rows.size()][]);
  }

  static String pGetAppClassname(long contextId, int oid, int aid) {
    return appString(oid, aid, "class", "");
  }

  static String pGetAppClasspathExt(long contextId, int oid, int aid) {
    return appString(oid, aid, "classPathExtension", "");
  }

  static int pGetAppControlCode(long contextId, int oid, int aid) {
    return appInt(oid, aid, "controlCode", 1);
  }

  static int pGetAppIconFlags(long contextId, int oid, int aid) {
    return appInt(oid, aid, "iconFlags", 0);
  }

  static String pGetAppIconLocator(long contextId, int oid, int aid) {
    return appString(oid, aid, "icon", "");
  }

  static String pGetAppName(long contextId, int oid, int aid) {
    String[] languages = pGetAvailableAppNameLangs(contextId, oid, aid);
    String first = null == languages || languages.length == 0 ? null
        : pGetAppNameByLang(contextId, oid, aid, languages[0]);
    return appString(oid, aid, "name", first);
  }

  static String pGetAppNameByLang(long contextId, int oid, int aid, String lang) {
    return appString(oid, aid, "name." + lang, null);
  }

  static String[] pGetAppParameters(long contextId, int oid, int aid) {
    String prefix = app(oid, aid);
    if (null == prefix) {
      return null;
    }
    ArrayList parameters = new ArrayList();
    String parameter;
    while (null != (parameter = s_disc.getString(prefix + "param." + (parameters.size() + 1), null))) {
      parameters.add(parameter);
    }
    return (String[]) parameters.toArray(new String[parameters.size()]);
  }

  static int pGetAppPriority(long contextId, int oid, int aid) {
    return appInt(oid, aid, "priority", 1);
  }

  static int pGetAvailableAppCount(long contextId) {
    return pGetAvailableAppIDs(contextId, s_currentTitle).length;
  }

  static AppID[] pGetAvailableAppIDs(long contextId, int title) {
    String[] apps = s_disc.getList("title." + title + ".apps");
    AppID[] result = new AppID[apps.length];
    for (int i = 0; i < apps.length; i++) {
      result[i] = new AppID(s_disc.getInt("app." + apps[i] + ".oid", -1), s_disc.getInt("app." + apps[i] + ".aid", -1));
    }
    return result;
  }

  static String[] pGetAvailableAppNameLangs(long contextId, int oid, int aid) {
    String prefix = app(oid, aid);
    return null == prefix ? null : s_disc.getNameLanguages(prefix);
  }

  static byte[] pGetCurrentRootCert(long contextId) {
    return readFile(new File(s_disc.getFolder(), s_disc.getString("disc.rootCertificate", "CERTIFICATE/app.discroot.crt")));
  }

  static String pGetDefaultFontFileName(long contextId) {
    return s_disc.getString("title." + s_currentTitle + ".defaultFont", "");
  }

  static String pGetFileAccessInfo(long contextId) {
    return "";
  }

  /**
   * Returns the title's initial HAVi configuration id, 0 (invalid) for a title the disc lacks.
   */
  static int pGetInitHAVIConfigId(long contextId, int currentTitle) {
    return s_disc.hasTitle(currentTitle) ? s_disc.getInt("title." + currentTitle + ".haviConfig", 1) : 0;
  }

  static boolean pGetIsDiscBound(long contextId, int oid, int aid) {
    int binding = pGetAppBinding(contextId, oid, aid);
    return binding != -1 && (binding & 1) != 0;
  }

  static boolean pGetIsTitleBound(long contextId, int oid, int aid) {
    int binding = pGetAppBinding(contextId, oid, aid);
    return binding != -1 && (binding & 2) != 0;
  }

  /**
   * Returns true when the current title has the application.
   */
  static boolean pHasApp(long contextId, int oid, int aid) {
    AppID[] ids = pGetAvailableAppIDs(contextId, s_currentTitle);
    for (int i = 0; i < ids.length; i++) {
      if (ids[i].getOID() == oid && ids[i].getAID() == aid) {
        return true;
      }
    }
    return false;
  }

  // ---------------------------------------------------------------------------------------------
  // BDJPlaneControlHelper: the screen and the planes. A plane control is the float[16] of
  // BDJPlaneControlHelper: [0] plane, [1..4] clip, [5..6] scaling, [7..8] video position,
  // [9..10] destination size, [11..12] destination position; 65535 is not set.

  private static float[] unsetControl(int plane) {
    float[] control = new float[16];
    Arrays.fill(control, BDJPlaneControlHelper.BDROM_PLANE_INVALID_VALID);
    control[0] = plane;
    return control;
  }

  private static boolean isPlane(int plane) {
    return plane >= 1 && plane < PLANE_NAMES.length;
  }

  private static boolean set(float[] control, int from, int to) {
    for (int i = from; i <= to; i++) {
      if (control[i] == BDJPlaneControlHelper.BDROM_PLANE_INVALID_VALID) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns where the plane shows: its destination when set, else the scaled screen at the video
   * position, else the whole screen.
   */
  static int[] pGetCurDisplayPos(long lNativeContext, int nPlaneType) {
    if (!isPlane(nPlaneType)) {
      return null;
    }
    float[] control = s_planeControls[nPlaneType];
    if (set(control, 9, 12)) {
      return new int[] { (int) control[11], (int) control[12], (int) control[9], (int) control[10] };
    }
    int[] position = { 0, 0, s_screen[0], s_screen[1] };
    if (set(control, 5, 6)) {
      position[2] = (int) (s_screen[0] * control[5]);
      position[3] = (int) (s_screen[1] * control[6]);
    }
    if (set(control, 7, 8)) {
      position[0] = (int) (s_screen[0] * control[7]);
      position[1] = (int) (s_screen[1] * control[8]);
    }
    return position;
  }

  /**
   * Every plane has the screen's size.
   */
  static int[] pGetOriginalPlaneSize(long lNativeContext, int nPlaneType) {
    return isPlane(nPlaneType) ? new int[] { s_screen[0], s_screen[1] } : null;
  }

  static float[] pGetPlaneControl(long lNativeContext, int nPlaneType) {
    return isPlane(nPlaneType) ? (float[]) s_planeControls[nPlaneType].clone() : null;
  }

  static boolean pGetScreenKeepResolution(long lNativeContext) {
    return s_keepResolution;
  }

  /**
   * Returns {width, height, aspect ratio x, aspect ratio y}.
   */
  static int[] pGetScreenSize(long lNativeContext) {
    return (int[]) s_screen.clone();
  }

  static void pResetAllPlaneSetting(long lNativeContext) {
    for (int plane = 1; plane < PLANE_NAMES.length; plane++) {
      s_planeControls[plane] = unsetControl(plane);
    }
    show("planes: all reset");
  }

  static void pResetPlaneSetting(long lNativeContext, int nPlaneType) {
    if (isPlane(nPlaneType)) {
      s_planeControls[nPlaneType] = unsetControl(nPlaneType);
    }
    show("plane " + nPlaneType + " (" + planeName(nPlaneType) + "): reset");
  }

  static boolean pSetPlaneControl(long lNativeContext, float[] fArrayDisplayInfo) {
    if (null == fArrayDisplayInfo || fArrayDisplayInfo.length < 13 || !isPlane((int) fArrayDisplayInfo[0])) {
      show("plane control refused: " + (null == fArrayDisplayInfo ? null : Arrays.toString(fArrayDisplayInfo)));
      return false;
    }
    int plane = (int) fArrayDisplayInfo[0];
    float[] control = unsetControl(plane);
    System.arraycopy(fArrayDisplayInfo, 0, control, 0, Math.min(fArrayDisplayInfo.length, control.length));
    s_planeControls[plane] = control;
    StringBuffer line = new StringBuffer("plane " + plane + " (" + planeName(plane) + "):");
    if (set(control, 1, 4)) {
      line.append(" clip (" + (int) control[1] + ", " + (int) control[2] + ") " + (int) control[3] + "x" + (int) control[4]);
    }
    if (set(control, 5, 6)) {
      line.append(" scaling " + control[5] + " x " + control[6]);
    }
    if (set(control, 7, 8)) {
      line.append(" position (" + control[7] + ", " + control[8] + ")");
    }
    if (set(control, 9, 12)) {
      line.append(" destination (" + (int) control[11] + ", " + (int) control[12] + ") " + (int) control[9] + "x"
          + (int) control[10]);
    }
    int[] position = pGetCurDisplayPos(lNativeContext, plane);
    show(line + ", shown at (" + position[0] + ", " + position[1] + ") " + position[2] + "x" + position[3]);
    return true;
  }

  static void pSetScreenKeepResolution(long lNativeContext, boolean bKeepResolution) {
    s_keepResolution = bKeepResolution;
    show("screen: keep resolution " + (bKeepResolution ? "on" : "off"));
  }

  static void pSetScreenSize(long lNativeContext, int nScrWidth, int nScrHeight, int nAspectX, int nAspectY) {
    s_screen = new int[] { nScrWidth, nScrHeight, nAspectX, nAspectY };
    show("screen: " + nScrWidth + "x" + nScrHeight + ", aspect ratio " + nAspectX + ":" + nAspectY);
  }

  /**
   * Does what the player does before it sends SET_SCREEN_RESOLUTION [width, height, aspect x,
   * aspect y]: its screen, and so every plane, takes the new size, and the runtime then sets the
   * aspect ratio through pSetScreenSize. A size with a zero side, or one it cannot read, leaves the
   * screen as it is.
   */
  public static void changeScreenSize(Object[] args) {
    try {
      int width = Integer.parseInt(args[0].toString());
      int height = Integer.parseInt(args[1].toString());
      if (width > 0 && height > 0) {
        s_screen = new int[] { width, height, s_screen[2], s_screen[3] };
        show("screen resolution changed to " + width + "x" + height);
      }
    } catch (RuntimeException e) {
    }
  }

  private static String planeName(int plane) {
    return isPlane(plane) ? PLANE_NAMES[plane] : "unknown";
  }

  // ---------------------------------------------------------------------------------------------
  // RegistryHelper and CUtil.getRegistryString: the player's settings, read from the system
  // properties "bdj.<name>", e.g. -Dbdj.debugLog=true. Tracing is off unless asked for.

  static int pGetLogThreshold(long contextId) {
    // 100 is the severity of BDJTrace.info, so information and above is printed.
    return Integer.getInteger("bdj.logThreshold", 100).intValue();
  }

  static int pGetTraceModeOfPlayListPlayer(long contextId) {
    return Integer.getInteger("bdj.traceModeOfPlayListPlayer", 0).intValue();
  }

  static int pGetTraceModeOfVideoDripPlayer(long contextId) {
    return Integer.getInteger("bdj.traceModeOfVideoDripPlayer", 0).intValue();
  }

  static boolean pIsDebugLogEnabled(long contextId) {
    return Boolean.getBoolean("bdj.debugLog");
  }

  static boolean pIsDumpGraphicCommand(long contextId) {
    return Boolean.getBoolean("bdj.dumpGraphicCommand");
  }

  static boolean pIsDumpPlayListControl(long contextId) {
    return Boolean.getBoolean("bdj.dumpPlayListControl");
  }

  static boolean pIsIgnoreSecurity(long contextId) {
    return Boolean.getBoolean("bdj.ignoreSecurity");
  }

  static boolean pIsLogBDFeature(long contextId) {
    return Boolean.getBoolean("bdj.logBDFeature");
  }

  static boolean pIsLogFullClassname(long contextId) {
    return Boolean.getBoolean("bdj.logFullClassname");
  }

  static boolean pIsLogShowTime(long contextId) {
    return !"false".equals(System.getProperty("bdj.logShowTime"));
  }

  static boolean pIsMonitorFreeMemory(long contextId) {
    return Boolean.getBoolean("bdj.monitorFreeMemory");
  }

  static boolean pIsTraceKeyEvent(long contextId) {
    return Boolean.getBoolean("bdj.traceKeyEvent");
  }

  static boolean pIsTraceListener(long contextId) {
    return Boolean.getBoolean("bdj.traceListener");
  }

  static boolean pIsTraceVFSManager(long contextId) {
    return Boolean.getBoolean("bdj.traceVFSManager");
  }

  static boolean pIsUseComboDec(long contextId) {
    return Boolean.getBoolean("bdj.useComboDec");
  }

  // ---------------------------------------------------------------------------------------------
  // CUtil: disc files, fonts, settings and debug output

  private static byte[] readFile(File file) {
    try {
      return Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Resolves a path as given, else from the disc folder.
   */
  private static File discFile(String path) {
    File file = new File(path);
    return file.isFile() ? file : new File(s_disc.getFolder(), path);
  }

  private static Object[] installFont(InputStream in, String source) {
    try {
      Font font = Font.createFont(Font.TRUETYPE_FONT, in);
      GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
      show("font installed from " + source + ": family \"" + font.getFamily() + "\", name \"" + font.getFontName() + "\"");
      return new Object[] { font.getFamily(), font.getFontName() };
    } catch (Exception e) {
      show("font not installed from " + source + ": " + e);
      return null;
    } finally {
      try {
        in.close();
      } catch (IOException e) {
      }
    }
  }

  static byte[] pGetDiscFileData(long contextId, String path) {
    return readFile(new File(s_disc.getFolder(), path));
  }

  /**
   * Reads the system property "bdj." followed by the name with a lower-case first letter, e.g.
   * LogFilter from bdj.logFilter.
   */
  static String pGetRegistryString(long contextId, String name, String defaultValue) {
    return System.getProperty("bdj." + Character.toLowerCase(name.charAt(0)) + name.substring(1), defaultValue);
  }

  static Object[] pInstallQtFont(long contextId, String fontFileId) {
    File file = new File(s_disc.getFolder(), "BDMV/AUXDATA/" + fontFileId + ".otf");
    try {
      return installFont(new FileInputStream(file), file.getPath());
    } catch (IOException e) {
      show("font not installed from " + file + ": " + e);
      return null;
    }
  }

  static Object[] pInstallQtFontFromData(long contextId, byte[] data) {
    return installFont(new ByteArrayInputStream(data), data.length + " bytes");
  }

  static void pOutputDebugString(long contextId, String message) {
    show("debug: " + message.trim());
  }

  // ---------------------------------------------------------------------------------------------
  // BDJTitleInfoHelper: the disc and its titles

  static boolean pCheckPlayListAccessible(long contextId, int title, int playList) {
    if (!s_disc.hasTitle(title)) {
      return false;
    }
    int[] playLists = s_disc.getIntList("title." + title + ".playLists");
    return playLists.length == 0 ? s_disc.hasPlayList(playList) : DiscDescription.contains(playLists, playList);
  }

  static String pGetCurrent32LengthDiscID(long contextId) {
    StringBuffer id = new StringBuffer(pGetCurrentDiscId(contextId));
    while (id.length() < 32) {
      id.insert(0, '0');
    }
    return id.toString();
  }

  static String pGetCurrentDiscId(long contextId) {
    return s_disc.getString("disc.id", "00000000000000000000000000000000");
  }

  static int pGetCurrentTitleNumber(long contextId) {
    return s_currentTitle;
  }

  static int[] pGetTitleNumbers(long contextId) {
    show("titles listed");
    return s_disc.getIntList("titles");
  }

  static boolean pHasAutoStartPlayList(long contextId, int title) {
    return null != s_disc.getString("title." + title + ".autoPlayList", null);
  }

  /**
   * The stand-in never suspends a title, so it holds no resume state.
   */
  static boolean pIsResumeStateAvailable(long contextId) {
    return false;
  }

  static void pNotifyInvalidOnlineCertificate(long contextId) {
    show("the disc's online certificate is invalid");
  }

  /**
   * Changes the title as the player does, once this call has returned and on a thread of its own:
   * it ends the current title (EXIT_TITLE), plays the playlist chosen for the new one, else its
   * auto-start playlist, and starts the new title (INIT_TITLE, which restarts every application
   * only when the current title starts again with restart). The current title selected again
   * without restart goes on: no title ends, the playlist chosen for it plays from its start at once,
   * else the playback is left as it is, and INIT_TITLE of that title without restart completes the
   * selection.
   * 
   * @return -1 for a title the disc lacks
   */
  static synchronized int pSentSelectTitle(long contextId, final int title, final boolean restart) {
    if (!s_disc.hasTitle(title)) {
      show("title " + title + " not selected: the disc lacks it");
      return -1;
    }
    final boolean goesOn = title == s_currentTitle && !restart;
    final boolean restartAll = restart && title == s_currentTitle;
    if (goesOn) {
      show("title " + title + " selected again, it goes on");
      playChosen(-1);
    } else {
      show("title " + s_currentTitle + " ends, title " + title + " starts" + (restartAll ? ", every application restarts" : ""));
    }
    new Thread("StandInPlayer - TitleChange") {
      public void run() {
        if (!goesOn) {
          BDJCFacade.executeCommand(0x03, new Object[0]);
          synchronized (StandInPlayer.class) {
            setClock(mediaTime());
            s_playing = false;
            s_currentTitle = title;
            playChosen(s_disc.getInt("title." + title + ".autoPlayList", -1));
          }
        }
        BDJCFacade.executeCommand(0x05, new Object[] { String.valueOf(title), restartAll ? "1" : "0", pGetDefaultFontFileName(0) });
      }
    }.start();
    return 0;
  }

  /**
   * Plays from its start the playlist chosen for the next title, which is then cleared, else the
   * given playlist (-1 none).
   */
  private static void playChosen(int playList) {
    if (-1 != s_nextPlayList) {
      playList = s_nextPlayList;
      s_nextPlayList = -1;
    }
    if (-1 != playList) {
      play(playList, 0, -1);
    }
  }

  static synchronized void pSetNextAutoPlayList(long contextId, int playList) {
    s_nextPlayList = playList;
  }

  static synchronized int pStopTitleOfPDVD(long contextId) {
    s_playing = false;
    show("title " + s_currentTitle + " stopped");
    return 0;
  }

  // ---------------------------------------------------------------------------------------------
  // BDJVFSHelper: the disc type, the storage roots and the VFS state

  /**
   * The signature file holds a SHA256withRSA signature of the manifest file made with the key of
   * the disc's root certificate: 0 when it verifies, else -1.
   */
  static int pVerifyBUMF(long contextId, String manifestPath, String signaturePath) {
    boolean verified = false;
    try {
      Signature signature = Signature.getInstance("SHA256withRSA");
      signature.initVerify(CertificateFactory.getInstance("X.509")
          .generateCertificate(new ByteArrayInputStream(pGetCurrentRootCert(contextId))));
      signature.update(readFile(new File(manifestPath)));
      verified = signature.verify(readFile(new File(signaturePath)));
    } catch (Exception e) {
      show("can't verify the binding unit manifest: " + e);
    }
    show("binding unit manifest " + manifestPath + (verified ? " verified" : " not verified"));
    return verified ? 0 : -1;
  }

  static int pGetDiscType(long contextId) {
    return s_disc.getInt("disc.type", 0);
  }

  static String pGetStorageRoot(long contextId, int root) {
    return root >= 1 && root <= 3 ? s_storageRoots[root] : null;
  }

  /**
   * The VFS root is the disc folder; the APDA and BUDA roots lie in the storage folder, the system
   * property bdj.storage (default bdj-storage in java.io.tmpdir). The initialized runtime asks for
   * them when a disc starts: the disc's first title then plays its auto-start playlist, as a title
   * change does before INIT_TITLE.
   */
  static synchronized void pInitStorageRoot(long contextId) {
    File storage = new File(System.getProperty("bdj.storage",
        new File(System.getProperty("java.io.tmpdir"), "bdj-storage").getPath())).getAbsoluteFile();
    File apda = new File(storage, "APDA");
    File buda = new File(storage, "BUDA");
    apda.mkdirs();
    buda.mkdirs();
    s_storageRoots[1] = s_disc.getFolder().getPath();
    s_storageRoots[2] = apda.getPath();
    s_storageRoots[3] = buda.getPath();
    show("storage roots: VFS " + s_storageRoots[1] + ", APDA " + s_storageRoots[2] + ", BUDA " + s_storageRoots[3]);
    if (s_firstTitlePending) {
      s_firstTitlePending = false;
      playChosen(s_disc.getInt("title." + s_currentTitle + ".autoPlayList", -1));
    }
  }

  static void pSetVFSState(long contextId, int state) {
    show("VFS state " + state);
  }

  // ---------------------------------------------------------------------------------------------
  // BDJMessageHelper and RegisterAccessHelper

  static boolean pIsTimeStampReserved(long contextId) {
    return "true".equals(s_disc.getString("disc.timeStampReserved", "false"));
  }

  static int pGetPSR(long contextId, int number) {
    return number >= 0 && number < s_psr.length ? s_psr[number] : -1;
  }

  static int pGetSecondaryVideoStreamNumber(long contextId) {
    return (s_psr[14] >> 8) & 0xFF;
  }

  // ---------------------------------------------------------------------------------------------
  // BDJMediaControlHelper: playlists, streams, picture in picture, the background plane

  /**
   * Returns the languages of the playlist's streams of a kind, null for a playlist the disc lacks.
   */
  private static String[] streams(int selector, int playList) {
    if (!s_disc.hasPlayList(playList)) {
      return null;
    }
    String prefix = "playlist." + playList + ".";
    switch (selector) {
    case 2:
      return s_disc.getList(prefix + "audio");
    case 3:
      String[] pipVideo = new String[s_disc.getInt(prefix + "pipVideo", 0)];
      Arrays.fill(pipVideo, "");
      return pipVideo;
    case 4:
      return s_disc.getList(prefix + "secondaryAudio");
    case 5:
      return s_disc.getList(prefix + "subtitles");
    case 6:
      return s_disc.getList(prefix + "pipSubtitles");
    default:
      return null;
    }
  }

  static void pActivateVideo(long contextId, boolean primaryVideo, boolean secondaryVideo) {
    show("video: primary " + (primaryVideo ? "on" : "off") + ", secondary " + (secondaryVideo ? "on" : "off"));
  }

  static synchronized void pCancelRateChangeRequest(long contextId) {
    show("rate change cancelled");
  }

  /**
   * Resource 1, the playlist's, stops the playlist and forgets it.
   */
  static synchronized boolean pDeallocate(long contextId, int resource) {
    if (1 == resource) {
      s_playing = false;
      s_playList = -1;
    }
    show("resource " + resource + " released");
    return true;
  }

  /**
   * Returns {1 when the video drip plane is shown, else 0; the frames fed to it; their bytes}.
   */
  public static synchronized int[] getDripPlane() {
    return new int[] { s_dripPlaneShown ? 1 : 0, s_dripFrames, s_dripBytes };
  }

  static synchronized int pDispalyVideoDripPlane(long contextId, boolean show) {
    s_dripPlaneShown = show;
    show("video drip plane " + (show ? "shown" : "hidden"));
    return 0;
  }

  static void pDrawBackgroundImage(long contextId, int imageId, int x, int y, int width, int height, int argb) {
    BufferedImage image = image(imageId);
    s_backgroundImage = new int[] { imageId, x, y, width, height, argb };
    show("background: image " + imageId + (null == image ? " (unknown)" : " (" + image.getWidth() + "x" + image.getHeight() + ")")
        + " drawn at (" + x + ", " + y + ") " + width + "x" + height + " over colour #" + Integer.toHexString(argb));
  }

  static synchronized void pDripFeedData(long contextId, byte[] data) {
    s_dripFrames++;
    s_dripBytes += data.length;
    show("video drip: frame " + s_dripFrames + " fed, " + data.length + " bytes");
  }

  static int pGetCurrenrUserStyle(long contextId) {
    return isTextSubtitle() ? s_userStyle : 0xFFFFF;
  }

  static synchronized long pGetCurrentMediaNanosecond(long contextId) {
    return mediaTime();
  }

  /**
   * 2 for the streams that playlist.P.textSubtitles names, 1 (presentation graphics) for the others;
   * -1 where the playlist has no streams of the kind (5 subtitles, 6 PiP subtitles).
   */
  static int pGetCurrentSTStreamType(long contextId, int selector, int playList, int playItem) {
    String[] streams = streams(selector, playList);
    return null == streams || 0 == streams.length ? -1 : isTextSubtitle() ? 2 : 1;
  }

  static synchronized float[] pGetCurrentSpeed(long contextId) {
    return new float[] { s_still ? 0 : s_rate };
  }

  /**
   * 0xFFFFF (none) for a kind of stream the playing playlist lacks.
   */
  static int pGetCurrentStreamNumber(long contextId, int selector) {
    String[] streams = streams(selector, s_playList);
    return null == streams || 0 == streams.length ? 0xFFFFF : s_currentStreams[selector];
  }

  /**
   * Every play item of a playlist has the playlist's streams; -1 for a playlist the disc lacks.
   */
  static int pGetNumberOfStreams(long contextId, int selector, int playList, int playItem) {
    String[] streams = streams(selector, playList);
    return null == streams ? -1 : streams.length;
  }

  static int pGetNumberOfUserStyles(long contextId) {
    return isTextSubtitle() ? s_disc.getInt("playlist." + s_playList + ".userStyles", 0) : 0xFFFFF;
  }

  static boolean pGetPiPDisplay(long contextId) {
    return s_pipDisplay;
  }

  static boolean pGetPiPFullScreen(long contextId) {
    return s_pipFullScreen;
  }

  static boolean pGetPiPPGtextSTStreamValid(long contextId) {
    return s_pipSubtitles;
  }

  static boolean pGetPiPSyncedDuringTrickPlay(long contextId) {
    return false;
  }

  /**
   * Answers from the playlist's description in nanoseconds (see BDJMediaControlHelper).
   */
  static long pGetPlayListInfo(long contextId, int code, int playList, long[] args) {
    if (!s_disc.hasPlayList(playList)) {
      return -1;
    }
    String prefix = "playlist." + playList + ".";
    long[] items = s_disc.getNanoseconds(prefix + "items");
    switch (code) {
    case 4097:
      return itemStart(items, items.length);
    case 4098:
      boolean hasItem = args[0] != -1 && args[0] != 0xFFFF;
      boolean hasMark = args[1] != -1 && args[1] != 0xFFFF;
      if (hasMark) {
        long[] marks = s_disc.getNanoseconds(prefix + "marks");
        return args[1] >= 0 && args[1] < marks.length ? marks[(int) args[1]] : -1;
      }
      if (!hasItem) {
        return 0;
      }
      return args[0] < 0 || args[0] >= items.length ? -1 : itemStart(items, (int) args[0]);
    case 4099:
      for (int i = 0; i < items.length; i++) {
        if (args[0] < itemStart(items, i + 1)) {
          return i;
        }
      }
      return -1;
    case 4100:
      long[] masks = s_disc.getLongList(prefix + "uoMasks");
      if (args[0] < 0 || args[0] >= items.length) {
        return -1;
      }
      return args[0] < masks.length ? masks[(int) args[0]] : 0;
    case 4101:
      return s_disc.getLong(prefix + "version", 0);
    default:
      return -1;
    }
  }

  /**
   * Returns the media time at which the play item starts: the length of the items before it.
   */
  private static long itemStart(long[] items, int item) {
    long start = 0;
    for (int i = 0; i < item; i++) {
      start += items[i];
    }
    return start;
  }

  static int pGetPlayListPlaybackType(long contextId, int playList) {
    return s_disc.hasPlayList(playList) ? s_disc.getInt("playlist." + playList + ".playbackType", 0) : -1;
  }

  static String pGetSTStreamLanguage(long contextId, int stream) {
    String[] languages = streams(5, s_playList);
    return null != languages && stream >= 1 && stream <= languages.length ? languages[stream - 1] : null;
  }

  static boolean pGetSTStreamState(long contextId) {
    return s_subtitles;
  }

  static String[] pGetStreamLanguages(long contextId, int selector, int playList, int playItem) {
    return streams(selector, playList);
  }

  static int[] pGetVideoSizeAndAspectRatio(long contextId, int playList, long mediaTime) {
    if (!s_disc.hasPlayList(playList)) {
      return null;
    }
    String[] size = s_disc.getString("playlist." + playList + ".videoSize", "1920x1080").split("x");
    String[] ratio = s_disc.getString("playlist." + playList + ".aspectRatio", "16:9").split(":");
    return new int[] { Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()), Integer.parseInt(ratio[0].trim()),
        Integer.parseInt(ratio[1].trim()) };
  }

  /**
   * Returns {primary codec, secondary codec (0, none), 1 when both are the decoders' codecs}.
   */
  static synchronized int[] pGetVideoStreamCodec(long contextId, int playList, int secondaryVideo, long mediaTime) {
    if (!s_disc.hasPlayList(playList)) {
      return null;
    }
    int codec = s_disc.getInt("playlist." + playList + ".videoCodec", 36866);
    return new int[] { codec, 0, codec == s_videoCodec[0] && 0 == s_videoCodec[1] ? 1 : 0 };
  }

  static boolean pIsPlayListExist(long contextId, int playList) {
    return s_disc.hasPlayList(playList);
  }

  static boolean pIsStillState(long contextId) {
    return s_stillState;
  }

  static synchronized int pLinkPlayItemInPlayList(long contextId, int playItem) {
    return skip(23, playItem, pGetPlayListInfo(contextId, 4098, s_playList, new long[] { playItem, -1 }));
  }

  /**
   * Plays from the mark, else from the play item, else from the start.
   */
  static synchronized int pPlayPlayList(long contextId, int playList, int mark, int playItem, int primaryVideo,
      int primaryAudio, int secondaryVideo, int secondaryAudio, int pgTextST, long startTime) {
    long mediaTime = pGetPlayListInfo(contextId, 4098, playList, new long[] { playItem, mark });
    return play(playList, mediaTime, startTime);
  }

  static synchronized int pPlayPlayListAtTime(long contextId, int playList, int primaryVideo, int primaryAudio,
      int secondaryVideo, int secondaryAudio, int pgTextST, long mediaTime, long startTime) {
    return play(playList, mediaTime, startTime);
  }

  static boolean pPrefetchPlayList(long contextId, int playList) {
    show("playlist " + playList + (s_disc.hasPlayList(playList) ? " prefetched" : " not prefetched: the disc lacks it"));
    return s_disc.hasPlayList(playList);
  }

  /**
   * Selects a stream of the playing playlist and tells the player (codes 11, 12, 29 and 13); a PiP
   * video stream's number goes to bits 8 to 15 of PSR 14.
   */
  static synchronized int pSelectStream(long contextId, int selector, int stream) {
    String[] streams = streams(selector, s_playList);
    if (null == streams || stream < 1 || stream > streams.length) {
      show(STREAM_NAMES[selector] + " stream " + stream + " not selected: playlist " + s_playList + " lacks it");
      return -1;
    }
    s_currentStreams[selector] = stream;
    if (3 == selector) {
      s_psr[14] = s_psr[14] & ~0xFF00 | stream << 8;
    }
    show(STREAM_NAMES[selector] + " stream " + stream + (streams[stream - 1].length() == 0 ? "" : " (" + streams[stream - 1] + ")")
        + " selected");
    if (5 == selector || 6 == selector) {
      s_subtitles = true;
      s_events.add(new long[] { 13, stream, 1 });
    } else {
      s_events.add(new long[] { 2 == selector ? 11 : 4 == selector ? 12 : 29, stream, s_pipDisplay ? 1 : 0 });
    }
    return 0;
  }

  static int pSelectUserStyle(long contextId, int style) {
    s_userStyle = style;
    show("subtitle user style " + style + " selected");
    return 0;
  }

  private static boolean isTextSubtitle() {
    return DiscDescription.contains(s_disc.getIntList("playlist." + s_playList + ".textSubtitles"), s_currentStreams[5]);
  }

  /**
   * Sets the gain of all audio (selector 0), the primary (2) or the secondary audio (4).
   */
  static int pSetAudioGain(long contextId, int selector, boolean mute, float level) {
    show("gain of " + (0 == selector ? "all audio" : "the " + STREAM_NAMES[selector]) + ": level " + level + (mute ? ", muted" : ""));
    return 0;
  }

  static void pSetBackgroundColor(long contextId, int red, int green, int blue) {
    s_backgroundColor = new int[] { red, green, blue };
    show("background: colour (" + red + ", " + green + ", " + blue + ")");
  }

  /**
   * Turns subtitles on (code 13) or off (code 14).
   */
  static synchronized int pSetPGtextSTStreamState(long contextId, boolean on) {
    s_subtitles = on;
    show("subtitles " + (on ? "on" : "off"));
    s_events.add(on ? new long[] { 13, s_currentStreams[5], 1 } : new long[] { 14, 0, s_currentStreams[5] });
    return 0;
  }

  static int pSetPiPDisplay(long contextId, boolean on) {
    s_pipDisplay = on;
    show("PiP display " + (on ? "on" : "off"));
    return 0;
  }

  static int pSetPiPFullScreen(long contextId, boolean on) {
    s_pipFullScreen = on;
    show("PiP full screen " + (on ? "on" : "off"));
    return 0;
  }

  static int pSetPiPPGtextSTStreamValid(long contextId, boolean valid) {
    s_pipSubtitles = valid;
    show("PiP subtitles " + (valid ? "on" : "off"));
    return 0;
  }

  static synchronized int pSetPlayListStopTime(long contextId, long stopTime) {
    s_stopTime = stopTime;
    show("stop time " + (Long.MAX_VALUE == stopTime ? "cleared" : ms(stopTime)));
    return 0;
  }

  static synchronized int pSetRate(long contextId, float rate) {
    setClock(mediaTime());
    s_rate = rate;
    show("rate " + rate);
    return 0;
  }

  static void pSetStillState(long contextId, boolean still) {
    s_stillState = still;
    show("still state " + (still ? "on" : "off"));
  }

  /**
   * Switches the decoders; code 40 tells the player when they are switched.
   */
  static synchronized boolean pSetVideoCodec(long contextId, int primaryCodec, int secondaryCodec) {
    s_videoCodec = new int[] { primaryCodec, secondaryCodec };
    show("video codec " + primaryCodec + ", secondary " + secondaryCodec);
    s_events.add(new long[] { 40, 0, 0 });
    return true;
  }

  static synchronized int pSkipToMark(long contextId, int mark) {
    return skip(2, mark, pGetPlayListInfo(contextId, 4098, s_playList, new long[] { -1, mark }));
  }

  /**
   * Pauses or resumes the clock; code 41 tells the player when it is done.
   */
  static synchronized int pStill(long contextId, boolean on) {
    setClock(mediaTime());
    s_still = on;
    show("playback " + (on ? "paused (rate 0)" : "resumed"));
    s_events.add(new long[] { 41, 0, 0 });
    return 0;
  }

  static synchronized int pStopPlayList(long contextId) {
    setClock(mediaTime());
    s_playing = false;
    show("playlist " + s_playList + " stopped at " + ms(s_clockTime));
    return 0;
  }

  static synchronized void pSyncMediaTime(long contextId, long mediaTime) {
    setClock(mediaTime);
  }

  // The playlist clock

  private static String ms(long nanoseconds) {
    return nanoseconds / 1000000L + " ms";
  }

  private static long mediaTime() {
    if (!s_playing || s_still) {
      return s_clockTime;
    }
    long time = s_clockTime + (long) ((System.nanoTime() - s_clockSetAt) * (double) s_rate);
    return Math.max(0, Math.min(time, pGetPlayListInfo(0, 4097, s_playList, null)));
  }

  private static void setClock(long mediaTime) {
    s_clockTime = mediaTime;
    s_clockSetAt = System.nanoTime();
    s_sentUpTo = mediaTime;
    s_timeNotified = mediaTime;
  }

  /**
   * Starts the playlist at the media time: code 24 names the play item there, and code 22 each
   * mark at that time. The stand-in starts at once whatever start time is asked for.
   */
  private static int play(int playList, long mediaTime, long startTime) {
    if (!s_disc.hasPlayList(playList) || mediaTime < 0) {
      show("playlist " + playList + " not played: the disc lacks it or the position");
      return -1;
    }
    s_playList = playList;
    s_playing = true;
    setClock(mediaTime);
    show("playlist " + playList + " plays from " + ms(mediaTime) + " at rate " + (s_still ? 0 : s_rate)
        + (-1 == startTime ? "" : ", asked to start at " + ms(startTime) + " on the navigation clock"));
    s_events.add(new long[] { 24, pGetPlayListInfo(0, 4099, playList, new long[] { mediaTime }), playList });
    long[] marks = s_disc.getNanoseconds("playlist." + playList + ".marks");
    for (int i = 0; i < marks.length; i++) {
      if (marks[i] == mediaTime) {
        s_events.add(new long[] { 22, i, playList });
      }
    }
    return 0;
  }

  /**
   * Moves the playing playlist to a play item (code 23) or a mark (code 2); a mark in another play
   * item sends that item's code 23 first, as the clock does when it crosses an item.
   */
  private static int skip(int code, int target, long mediaTime) {
    if (!s_playing || mediaTime < 0) {
      return -1;
    }
    long item = pGetPlayListInfo(0, 4099, s_playList, new long[] { mediaTime });
    boolean itemChanged = 2 == code && item != pGetPlayListInfo(0, 4099, s_playList, new long[] { mediaTime() });
    setClock(mediaTime);
    show("playlist " + s_playList + (23 == code ? " linked to play item " : " skipped to mark ") + target + " at " + ms(mediaTime));
    if (itemChanged) {
      s_events.add(new long[] { 23, item, s_playList });
    }
    s_events.add(new long[] { code, target, s_playList });
    return 0;
  }

  /**
   * Takes the events due: those asked for, and those of the play items, marks, stop time and end
   * the clock has passed since the last call (forwards; backwards only the start counts).
   */
  private static synchronized ArrayList takeEvents() {
    ArrayList events = s_events;
    s_events = new ArrayList();
    if (!s_playing) {
      return events;
    }
    long from = s_sentUpTo;
    long now = mediaTime();
    String prefix = "playlist." + s_playList + ".";
    long[] items = s_disc.getNanoseconds(prefix + "items");
    long[] marks = s_disc.getNanoseconds(prefix + "marks");
    long end = pGetPlayListInfo(0, 4097, s_playList, null);
    if (from < s_stopTime && s_stopTime <= now) {
      now = s_stopTime;
    }
    long start = 0;
    for (int i = 0; i < items.length; i++) {
      if (from < start && start <= now && start < end) {
        events.add(new long[] { 23, i, s_playList });
      }
      start += items[i];
    }
    for (int i = 0; i < marks.length; i++) {
      if (from < marks[i] && marks[i] <= now) {
        events.add(new long[] { 22, i, s_playList });
      }
    }
    s_sentUpTo = now;
    if (Math.abs(now - s_timeNotified) >= 100000000L) {
      s_timeNotified = now;
      events.add(new long[] { 17, now, s_playList });
    }
    if (now == s_stopTime && from < now) {
      setClock(now);
      s_playing = false;
      show("playlist " + s_playList + " stopped at its stop time " + ms(now));
      events.add(new long[] { 30, now, s_playList });
    } else if ((now >= end && s_rate > 0) || (now <= 0 && s_rate < 0)) {
      setClock(now);
      s_playing = false;
      show("playlist " + s_playList + " ended at " + ms(now));
      events.add(new long[] { 1, now, s_playList });
    }
    return events;
  }

  /**
   * The clock thread sends the events outside the stand-in's lock, as the native player does
   * from its own thread.
   */
  private static void runClock() {
    while (true) {
      ArrayList events = takeEvents();
      for (int i = 0; i < events.size(); i++) {
        long[] event = (long[]) events.get(i);
        PlayerManager.getInstance().receiveEvent((int) event[0], event[1], event[2]);
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // DxHelper: decoded images, font names, graphics commands

  private static int decode(File file) {
    try {
      return keep(ImageIO.read(file), "file " + file);
    } catch (IOException e) {
      return keep(null, "file " + file);
    }
  }

  private static int decode(byte[] data) {
    try {
      return keep(null == data ? null : ImageIO.read(new ByteArrayInputStream(data)), (null == data ? 0 : data.length) + " bytes");
    } catch (IOException e) {
      return keep(null, data.length + " bytes");
    }
  }

  private static int keep(BufferedImage image, String source) {
    if (null == image) {
      show("image not decoded from " + source);
      return -1;
    }
    int id = s_nextImageId++;
    s_images.put(Integer.valueOf(id), image);
    show("image " + id + " (" + image.getWidth() + "x" + image.getHeight() + ") decoded from " + source);
    return id;
  }

  private static BufferedImage image(int imageId) {
    return (BufferedImage) s_images.get(Integer.valueOf(imageId));
  }

  /**
   * Command 8 lays out the scenes: {8, length, {image id, x, y, width, height} per scene, bottom
   * first}.
   */
  static void pAddCommand(long contextId, int[] command) {
    if (command.length >= 2 && command[0] == 8) {
      StringBuffer line = new StringBuffer("layout: " + (command.length - 2) / 5 + " scene(s)");
      for (int i = 2; i + 4 < command.length; i += 5) {
        line.append(i == 2 ? ": " : "; ");
        line.append("image " + command[i] + " at (" + command[i + 1] + ", " + command[i + 2] + ") " + command[i + 3] + "x"
            + command[i + 4]);
      }
      show(line.toString());
    } else {
      show("graphics command " + Arrays.toString(command));
    }
  }

  static void pDisposeBackgroundImage(long contextId, int imageId) {
    pDisposeImage(contextId, imageId);
  }

  static void pDisposeImage(long contextId, int imageId) {
    if (null != s_images.remove(Integer.valueOf(imageId))) {
      show("image " + imageId + " disposed");
    }
  }

  static int pGetBackgroundImageFromBuffer(long contextId, byte[] data) {
    return decode(data);
  }

  static int pGetBackgroundImageFromFile(long contextId, String path) {
    return decode(discFile(path));
  }

  static int pGetBackgroundImageHeight(long contextId, int imageId) {
    return pGetImageHeight(contextId, imageId);
  }

  static int pGetBackgroundImageWidth(long contextId, int imageId) {
    return pGetImageWidth(contextId, imageId);
  }

  static void pGetImageData(long contextId, int imageId, int x, int y, int width, int height, int offset, int scanSize,
      int[] argb) {
    BufferedImage image = image(imageId);
    if (null != image) {
      image.getRGB(x, y, width, height, argb, offset, scanSize);
    }
  }

  static int pGetImageHeight(long contextId, int imageId) {
    BufferedImage image = image(imageId);
    return null == image ? -1 : image.getHeight();
  }

  static int pGetImageWidth(long contextId, int imageId) {
    BufferedImage image = image(imageId);
    return null == image ? -1 : image.getWidth();
  }

  static int pGetStaticImageFromBuffer(long contextId, byte[] data) {
    return decode(data);
  }

  static int pGetStaticImageFromFile(long contextId, String path) {
    return decode(discFile(path));
  }

  static void pSetFontNameMap(long contextId, String javaFontName, String fontFamilyName) {
    show("font \"" + javaFontName + "\" drawn in family \"" + fontFamilyName + "\"");
  }

  // ---------------------------------------------------------------------------------------------
  // BDJMediaControlHelper: audio clips, each played as a clock (see AudioClipClock)

  static int pPlayAudioClip(long contextId, int resource, String filePath, byte[] data, int sound,
      long mediaTime) {
    return AudioClipClock.play(resource, filePath, data, sound, mediaTime, s_disc);
  }

  static int pStopAudioClip(long contextId, int resource) {
    return AudioClipClock.stop(resource);
  }
}
