package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

/**
 * Static wrapper over the player's status registers. Each method fetches the native context id and
 * the shared lock from MainXletContext, calls the matching p-prefixed native method with the
 * context id first, and returns its value unchanged.
 */
public final class RegisterAccessHelper {
  private static boolean                 DEBUG                 = false;

  /**
   * Returns the value of a player status register (PSR).
   */
  public static int getPSR(int number) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetPSR(contextId, number);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns the selected secondary video stream number, bits 8 to 15 of PSR 14.
   */
  public static int getSecondaryVideoStreamNumber() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetSecondaryVideoStreamNumber(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Only static members, so the class is never instantiated.
   */
  private RegisterAccessHelper() {
    
  }
  
  /**
   * Each native takes the context id as its first argument and is called only while holding the
   * native lock.
   */
  private static native int pGetPSR(long contextId, int number);
  private static native int pGetSecondaryVideoStreamNumber(long contextId);
}
