package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

/**
 * Wrapper over the native message service. Each method fetches the native context id and the
 * shared lock from MainXletContext, calls the matching p-prefixed native method with the context
 * id first, and returns its value unchanged.
 */
public final class BDJMessageHelper {
  private static boolean                 DEBUG                 = false;
  
  private static final BDJMessageHelper  s_instance            = new BDJMessageHelper();
  
  public static BDJMessageHelper getInstance() {
    return s_instance;
  }
  
  /**
   * Returns true when the disc passes the player's time stamp check, which decides the online
   * capability of a disc without online certificate files.
   */
  public boolean isTimeStampReserved() {
    boolean result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pIsTimeStampReserved(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * The single instance is reached through getInstance.
   */
  private BDJMessageHelper() {
    
  }
  
  /**
   * The native takes the context id as its first argument and is called only while holding the
   * native lock.
   */
  private static native boolean pIsTimeStampReserved(long contextId);
}
