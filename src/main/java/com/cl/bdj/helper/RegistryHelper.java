package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * Static wrapper over the native player's settings (its registry). Each getter fetches the native
 * context id and the shared lock from MainXletContext, calls the matching p-prefixed native method
 * with the context id first, and returns its value unchanged.
 * 
 * BDJTrace reads some of these settings while it loads, so nothing here traces through BDJTrace.
 */
public final class RegistryHelper {

  /**
   * The lowest severity BDJTrace prints. BDJTrace drops a message whose severity lies below it.
   */
  public static int getLogThreshold() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetLogThreshold(contextId);
    }
    return result;
  }
  
  /**
   * How much PlayListPlayer traces: 0 nothing, higher values more.
   */
  public static int getTraceModeOfPlayListPlayer() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetTraceModeOfPlayListPlayer(contextId);
    }
    return result;
  }
  
  /**
   * How much VideoDripPlayer traces: 0 nothing, higher values more.
   */
  public static int getTraceModeOfVideoDripPlayer() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetTraceModeOfVideoDripPlayer(contextId);
    }
    return result;
  }
  
  public static boolean isDebugLogEnabled() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsDebugLogEnabled(contextId);
    }
    return result;
  }
  
  public static boolean isDumpGraphicCommand() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsDumpGraphicCommand(contextId);
    }
    return result;
  }
  
  public static boolean isDumpPlayListControl() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsDumpPlayListControl(contextId);
    }
    return result;
  }
  
  /**
   * When true, signatures and playlist access rights are not checked.
   */
  public static boolean isIgnoreSecurity() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsIgnoreSecurity(contextId);
    }
    return result;
  }
  
  public static boolean isLogBDFeature() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsLogBDFeature(contextId);
    }
    return result;
  }
  
  public static boolean isLogFullClassname() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsLogFullClassname(contextId);
    }
    return result;
  }
  
  public static boolean isLogShowTime() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsLogShowTime(contextId);
    }
    return result;
  }
  
  public static boolean isMonitorFreeMemory() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsMonitorFreeMemory(contextId);
    }
    return result;
  }
  
  public static boolean isTraceKeyEvent() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsTraceKeyEvent(contextId);
    }
    return result;
  }
  
  public static boolean isTraceListener() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsTraceListener(contextId);
    }
    return result;
  }
  
  public static boolean isTraceVFSManager() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsTraceVFSManager(contextId);
    }
    return result;
  }
  
  /**
   * When true, the player decodes primary and secondary video with one combined decoder, so no
   * codec switch is prepared before playback.
   */
  public static boolean isUseComboDec() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsUseComboDec(contextId);
    }
    return result;
  }
  
  /**
   * Only static members, so the class is never instantiated.
   */
  private RegistryHelper() {
    
  }
  
  /**
   * Each native takes the context id as its first argument and is called only while holding the
   * native lock.
   */
  private static native int pGetLogThreshold(long contextId);
  private static native int pGetTraceModeOfPlayListPlayer(long contextId);
  private static native int pGetTraceModeOfVideoDripPlayer(long contextId);
  private static native boolean pIsDebugLogEnabled(long contextId);
  private static native boolean pIsDumpGraphicCommand(long contextId);
  private static native boolean pIsDumpPlayListControl(long contextId);
  private static native boolean pIsIgnoreSecurity(long contextId);
  private static native boolean pIsLogBDFeature(long contextId);
  private static native boolean pIsLogFullClassname(long contextId);
  private static native boolean pIsLogShowTime(long contextId);
  private static native boolean pIsMonitorFreeMemory(long contextId);
  private static native boolean pIsTraceKeyEvent(long contextId);
  private static native boolean pIsTraceListener(long contextId);
  private static native boolean pIsTraceVFSManager(long contextId);
  private static native boolean pIsUseComboDec(long contextId);
}
