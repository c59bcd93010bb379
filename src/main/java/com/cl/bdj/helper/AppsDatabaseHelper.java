/*
 * Static facade over a native application database, answering queries about apps identified by an
 * (oid, aid) pair and about the current disc context. Almost every public getter follows one path:
 * read the native context ID and the shared native lock from MainXletContext, call the matching
 * private native method while holding that lock, optionally trace the result, and return it
 * unchanged. Holding the lock serializes these native calls with any other code that synchronizes
 * on the same lock object. Two getters work differently. getAppJarCacheBase builds its path in
 * Java without native access. getInitHAVIResolution turns a natively read configuration ID into a
 * fixed resolution table.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.security.BDJSecurityUtil;
import com.cl.bdj.util.BDJTrace;

import java.io.File;

import org.dvb.application.AppID;

/**
 * Final, and its constructor is private, so it is used only through its static members.
 */
public final class AppsDatabaseHelper {
  /**
   * Not final, so it can be switched on at run time; when true, each getter logs its return value,
   * though arrays print as their identity string rather than their contents.
   */
  private static boolean                 DEBUG                 = false;
  public static final int                INVALID_VALUE         = -1;
  /**
   * A config ID of 0 has no case in getInitHAVIResolution, so it falls into the default branch and
   * yields 1920x1080.
   */
  public static final int                INVALID_HAVI_CONFIG_ID = 0;

  /**
   * Returns whatever string the native side reports for this app; the Java side adds no null
   * check, so callers must handle a null result themselves.
   */
  public static String getAppBaseDirectory(int oid, int aid) {
    if (DEBUG) BDJTrace.info("start ===");
    
    String result;
    // The context ID and lock are fetched before entering the synchronized block, because the lock
    // object itself comes from MainXletContext; the ID is passed as the first argument of every
    // native query.
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    
    // Every getter synchronizes on this same lock, so two threads never run these native queries
    // at once, and the trace inside the block logs in the same order the calls ran.
    synchronized (lock) {
      result = pGetAppBaseDirectory(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    
    return (result);
  }
  
  /**
   * Returns the native binding value as a raw int; this class gives the value no meaning.
   */
  public static int getAppBinding(int oid, int aid) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppBinding(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Unlike the per-app getters, this one and the other context-wide queries pass only the context
   * ID.
   */
  public static String getAppCacheBase() {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppCacheBase(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * The two-dimensional array is handed to the caller exactly as the native side built it; no copy
   * or validation happens in Java.
   */
  public static String[][] getAppCacheInfo() {
    String[][] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppCacheInfo(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static String getAppClassname(int oid, int aid) {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppClassname(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static String getAppClasspathExt(int oid, int aid) {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppClasspathExt(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * The control code comes back as a raw int; interpreting it is left to the caller.
   */
  public static int getAppControlCode(int oid, int aid) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppControlCode(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static int getAppIconFlags(int oid, int aid) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppIconFlags(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static String getAppIconLocator(int oid, int aid) {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppIconLocator(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Needs no native context or lock. oid is ignored, and the result depends only on whether aid
   * falls in the signed range. With '/' as the separator, a signed aid gives "/DOCR/signed/" and
   * any other aid gives "/DOCR/unsigned/". The trailing separator lets callers append a file name
   * directly.
   */
  public static String getAppJarCacheBase(int oid, int aid) {
    String cacheBase;

    if (BDJSecurityUtil.isAppIDSignedRange(aid)) {
      cacheBase = "signed";
    } else {
      cacheBase = "unsigned";
    }
    String result = "/DOCR" + File.separatorChar + cacheBase + File.separatorChar;
    if (DEBUG) BDJTrace.info("return " + result + " ___");
    return result;
  }
  
  public static String getAppName(int oid, int aid) {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppName(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * lang is forwarded to the native query untouched, so any matching rules for language codes live
   * on the native side.
   */
  public static String getAppNameByLang(int oid, int aid, String lang) {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppNameByLang(contextId, oid, aid, lang);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static String[] getAppParameters(int oid, int aid) {
    String[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppParameters(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static int getAppPriority(int oid, int aid) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAppPriority(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Counts apps for the whole context, while getAvailableAppIDs is scoped to a title, so the two
   * results need not agree.
   */
  public static int getAvailableAppCount() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAvailableAppCount(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static AppID[] getAvailableAppIDs() {
    // The title number is read from the BDJAppManager singleton outside the native lock and then
    // passed to the title-taking overload, which does its own locking.
    int titleNumber = BDJAppManager.getInstance().getCurrentTitleNumber();
    return(getAvailableAppIDs(titleNumber));
  }
  
  public static AppID[] getAvailableAppIDs(int title) {
    AppID[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAvailableAppIDs(contextId, title);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static String[] getAvailableAppNameLangs(int oid, int aid) {
    String[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetAvailableAppNameLangs(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }

  /**
   * Returns the certificate bytes produced natively; the caller receives that array directly, not
   * a Java-side copy.
   */
  public static byte[] getCurrentRootCert() {
    byte[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetCurrentRootCert(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }

  public static String getDefaultFontFileName() {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetDefaultFontFileName(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }

  public static String getFileAccessInfo() {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetFileAccessInfo(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Both HAVi getters take the title explicitly rather than reading the current title, so they can
   * be queried for any title number.
   */
  public static int getInitHAVIConfigId(int currentTitle){
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetInitHAVIConfigId(contextId, currentTitle);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
	// resolution->(width,height, aspect_ratio_width, aspect_ratio_height)
  public static int[] getInitHAVIResolution(int currentTitle){
    int[] result;
    // The config ID is fetched under the native lock by getInitHAVIConfigId; the mapping below
    // runs outside the lock and touches no native state.
    int iConfiId = getInitHAVIConfigId(currentTitle);
    // Cases 3 and 4 both map to 720x576, and every entry uses a 16:9 aspect. For example, ID 6
    // gives {960, 540, 16, 9}.
    switch(iConfiId){
    case 1:
      result = new int[] {1920, 1080, 16, 9};
      break;
    case 2:
      result = new int[] {1280, 720,  16, 9};
      break;
    case 3:
      result = new int[] { 720, 576,  16, 9};
      break;
    case 4:
      result = new int[] { 720, 576,  16, 9};
      break;
    case 5:
      result = new int[] { 720, 480,  16, 9};
      break;
    case 6:
      result = new int[] { 960, 540,  16, 9};
      break;
    // Catches 0 (INVALID_HAVI_CONFIG_ID), negative IDs and anything above 6. It logs an error
    // regardless of DEBUG and falls back to the 1080 entry, so callers always receive a
    // four-element array.
    default:
      {
        BDJTrace.error("unknown initial HAVI config id, set as 1920x1080");
       
        result = new int[]{1920, 1080,  16, 9}; // treat as 1080
      }
    }
    // A fresh array is built on each call, so a caller may modify the result without affecting
    // later calls.
    if (DEBUG) BDJTrace.info("return " + result + " ___");
    return result;
  }
  
  /**
   * Reports the native disc-bound flag for the app. It is independent of getIsTitleBound, and this
   * class does not require the two to exclude each other.
   */
  public static boolean getIsDiscBound(int oid, int aid) {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetIsDiscBound(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static boolean getIsTitleBound(int oid, int aid) {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetIsTitleBound(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Checks whether the database holds an entry for (oid, aid); the other per-app getters run their
   * native query without first calling this.
   */
  public static boolean hasApp(int oid, int aid) {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pHasApp(contextId, oid, aid);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Left empty on purpose; it only blocks instantiation.
   */
  private AppsDatabaseHelper() {
    
  }
  
  /**
   * These declarations are bound to native implementations when first called. If no loaded library
   * supplies one, the JVM throws UnsatisfiedLinkError at that call, which would then propagate out
   * of the public getter while it holds the lock.
   */
  private static native String pGetAppBaseDirectory(long contextId, int oid, int aid);
  private static native int pGetAppBinding(long contextId, int oid, int aid);
  private static native String pGetAppCacheBase(long contextId);
  private static native String[][] pGetAppCacheInfo(long contextId);
  private static native String pGetAppClassname(long contextId, int oid, int aid);
  private static native String pGetAppClasspathExt(long contextId, int oid, int aid);
  private static native int pGetAppControlCode(long contextId, int oid, int aid);
  private static native int pGetAppIconFlags(long contextId, int oid, int aid);
  private static native String pGetAppIconLocator(long contextId, int oid, int aid);
  private static native String pGetAppName(long contextId, int oid, int aid);
  private static native String pGetAppNameByLang(long contextId, int oid, int aid, String lang);
  private static native String[] pGetAppParameters(long contextId, int oid, int aid);
  private static native int pGetAppPriority(long contextId, int oid, int aid);
  private static native int pGetAvailableAppCount(long contextId);
  private static native AppID[] pGetAvailableAppIDs(long contextId, int title);
  private static native String[] pGetAvailableAppNameLangs(long contextId, int oid, int aid);
  private static native byte[] pGetCurrentRootCert(long contextId);
  private static native String pGetDefaultFontFileName(long contextId);
  private static native String pGetFileAccessInfo(long contextId);
  private static native int pGetInitHAVIConfigId(long contextId, int currentTitle);
  private static native boolean pGetIsDiscBound(long contextId, int oid, int aid);
  private static native boolean pGetIsTitleBound(long contextId, int oid, int aid);
  private static native boolean pHasApp(long contextId, int oid, int aid);
}
