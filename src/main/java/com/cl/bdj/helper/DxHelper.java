package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

/**
 * Static wrapper over the native graphics service: images decoded by the player (static images and
 * background images, each known by the id the player gives it, -1 when decoding fails), font name
 * mapping, and graphics commands. Each method fetches the native context id and the shared lock
 * from MainXletContext, calls the matching p-prefixed native method with the context id first, and
 * returns its value unchanged.
 */
public final class DxHelper {
  private static boolean                 DEBUG                 = false;

  /**
   * Sends a graphics command to the player. command[0] is the command id and command[1] the
   * command's length in ints, e.g. the layout command {8, len, {image id, x, y, w, h} per scene}.
   */
  public static void addCommand(int[] command) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pAddCommand(contextId, command);
    }
  }
  
  public static void disposeBackgroundImage(int imageId) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pDisposeBackgroundImage(contextId, imageId);
    }
  }
  
  public static void disposeImage(int imageId) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pDisposeImage(contextId, imageId);
    }
  }
  
  public static int getBackgroundImageFromBuffer(byte[] data) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetBackgroundImageFromBuffer(contextId, data);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static int getBackgroundImageFromFile(String path) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetBackgroundImageFromFile(contextId, path);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static int getBackgroundImageHeight(int imageId) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetBackgroundImageHeight(contextId, imageId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static int getBackgroundImageWidth(int imageId) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetBackgroundImageWidth(contextId, imageId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Copies the ARGB pixels of a rectangle of the image into argb, row after row: the pixel (x + i,
   * y + j) goes to argb[offset + j * scanSize + i].
   */
  public static void getImageData(int imageId, int x, int y, int width, int height, int offset,
      int scanSize, int[] argb) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pGetImageData(contextId, imageId, x, y, width, height, offset, scanSize, argb);
    }
  }
  
  public static int getImageHeight(int imageId) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetImageHeight(contextId, imageId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static int getImageWidth(int imageId) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetImageWidth(contextId, imageId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static int getStaticImageFromBuffer(byte[] data) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetStaticImageFromBuffer(contextId, data);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public static int getStaticImageFromFile(String path) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetStaticImageFromFile(contextId, path);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Makes the player draw text of the Java font name in the font family it installed.
   */
  public static void setFontNameMap(String javaFontName, String fontFamilyName) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pSetFontNameMap(contextId, javaFontName, fontFamilyName);
    }
  }
  
  /**
   * Only static members, so the class is never instantiated.
   */
  private DxHelper() {
    
  }
  
  /**
   * Each native takes the context id as its first argument and is called only while holding the
   * native lock.
   */
  private static native void pAddCommand(long contextId, int[] command);
  private static native void pDisposeBackgroundImage(long contextId, int imageId);
  private static native void pDisposeImage(long contextId, int imageId);
  private static native int pGetBackgroundImageFromBuffer(long contextId, byte[] data);
  private static native int pGetBackgroundImageFromFile(long contextId, String path);
  private static native int pGetBackgroundImageHeight(long contextId, int imageId);
  private static native int pGetBackgroundImageWidth(long contextId, int imageId);
  private static native void pGetImageData(long contextId, int imageId, int x, int y, int width,
      int height, int offset, int scanSize, int[] argb);
  private static native int pGetImageHeight(long contextId, int imageId);
  private static native int pGetImageWidth(long contextId, int imageId);
  private static native int pGetStaticImageFromBuffer(long contextId, byte[] data);
  private static native int pGetStaticImageFromFile(long contextId, String path);
  private static native void pSetFontNameMap(long contextId, String javaFontName, String fontFamilyName);
}
