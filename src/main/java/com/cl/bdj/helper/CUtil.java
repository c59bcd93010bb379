package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * Static wrapper over native utilities: disc file reads, font installation, string settings and
 * the player's debug output. Each method fetches the native context id and the shared lock from
 * MainXletContext and calls the matching p-prefixed native method with the context id first.
 * 
 * BDJTrace reads its log filter through getRegistryString while it loads, so nothing here traces
 * through BDJTrace.
 */
public final class CUtil {

  /**
   * Reads a whole file of the disc.
   * 
   * @param path the file's path from the disc root, e.g. "/BDMV/AUXDATA/dvb.fontindex"
   * @return the file's bytes, or null when it cannot be read
   */
  public static byte[] getDiscFileData(String path) {
    byte[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetDiscFileData(contextId, path);
    }
    return result;
  }
  
  /**
   * Reads a string setting of the player.
   * 
   * @param name the setting's name
   * @param defaultValue returned when the player holds no such setting
   */
  public static String getRegistryString(String name, String defaultValue) {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetRegistryString(contextId, name, defaultValue);
    }
    return result;
  }
  
  /**
   * Installs a font file of the disc in the player.
   * 
   * @param fontFileId the five-digit name of the font file in BDMV/AUXDATA, e.g. "00000"
   * @return {family name, font name}, or null when the font cannot be installed
   */
  public static Object[] installQtFont(String fontFileId) {
    Object[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pInstallQtFont(contextId, fontFileId);
    }
    return result;
  }
  
  /**
   * Installs a font from its file's bytes in the player.
   * 
   * @return {family name, font name}, or null when the font cannot be installed
   */
  public static Object[] installQtFontFromData(byte[] data) {
    Object[] result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pInstallQtFontFromData(contextId, data);
    }
    return result;
  }
  
  /**
   * Writes a line to the player's debug output.
   */
  public static void outputDebugString(String message) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pOutputDebugString(contextId, message);
    }
  }
  
  /**
   * Only static members, so the class is never instantiated.
   */
  private CUtil() {
    
  }
  
  /**
   * Each native takes the context id as its first argument and is called only while holding the
   * native lock.
   */
  private static native byte[] pGetDiscFileData(long contextId, String path);
  private static native String pGetRegistryString(long contextId, String name, String defaultValue);
  private static native Object[] pInstallQtFont(long contextId, String fontFileId);
  private static native Object[] pInstallQtFontFromData(long contextId, byte[] data);
  private static native void pOutputDebugString(long contextId, String message);
}
