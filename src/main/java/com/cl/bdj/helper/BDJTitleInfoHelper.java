package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

/**
 * Static wrapper over the native title information: the current disc and title, the playlists a
 * title may play, and title selection. Each method fetches the native context id and the shared
 * lock from MainXletContext, calls the matching p-prefixed native method with the context id
 * first, and returns its value unchanged.
 */
public final class BDJTitleInfoHelper {
  private static boolean                 DEBUG                 = false;

  /**
   * Returns true when the title may play the playlist.
   */
  public static boolean checkPlayListAccessible(int title, int playList) {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pCheckPlayListAccessible(contextId, title, playList);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns the current disc id as 32 hexadecimal digits.
   */
  public static String getCurrent32LengthDiscIDFromC() {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetCurrent32LengthDiscID(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static String getCurrentDiscIdFromC() {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetCurrentDiscId(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns the number of the title the player presents.
   */
  public static int getCurrentTitleNumberFromC() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetCurrentTitleNumber(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns the numbers of the disc's titles.
   */
  public static int[] getTitleNumbers() {
    int[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetTitleNumbers(contextId);
    }
    return result;
  }
  
  /**
   * Returns true when the title starts a playlist by itself.
   */
  public static boolean hasAutoStartPlayList(int title) {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pHasAutoStartPlayList(contextId, title);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns true when a suspended title can be resumed.
   */
  public static boolean isResumeStateAvailable() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsResumeStateAvailable(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Tells the player that the disc's online certificate did not verify.
   */
  public static void notifyInvalidOnlineCertificate() {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pNotifyInvalidOnlineCertificate(contextId);
    }
  }
  
  /**
   * Asks the player to change to the title.
   * 
   * @return -1 when the title is not selected
   */
  public static int sentSelectTitle(int title, boolean restart) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pSentSelectTitle(contextId, title, restart);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Tells the player which playlist the next selected title plays instead of its auto-start
   * playlist; -1 lets it play its own.
   */
  public static void setNextAutoPlayList(int playList) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pSetNextAutoPlayList(contextId, playList);
    }
  }
  
  /**
   * Asks the player to stop presenting the current title.
   * 
   * @return -1 when the title is not stopped
   */
  public static int stopTitleOfPDVD() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pStopTitleOfPDVD(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Only static members, so the class is never instantiated.
   */
  private BDJTitleInfoHelper() {
    
  }
  
  /**
   * Each native takes the context id as its first argument and is called only while holding the
   * native lock.
   */
  private static native boolean pCheckPlayListAccessible(long contextId, int title, int playList);
  private static native String pGetCurrent32LengthDiscID(long contextId);
  private static native String pGetCurrentDiscId(long contextId);
  private static native int pGetCurrentTitleNumber(long contextId);
  private static native int[] pGetTitleNumbers(long contextId);
  private static native boolean pHasAutoStartPlayList(long contextId, int title);
  private static native boolean pIsResumeStateAvailable(long contextId);
  private static native void pNotifyInvalidOnlineCertificate(long contextId);
  private static native int pSentSelectTitle(long contextId, int title, boolean restart);
  private static native void pSetNextAutoPlayList(long contextId, int playList);
  private static native int pStopTitleOfPDVD(long contextId);
}
