package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

/**
 * Wrapper over the native virtual file system: the disc type, the storage roots and the VFS state.
 * Each method fetches the native context id and the shared lock from MainXletContext, calls the
 * matching p-prefixed native method with the context id first, and returns its value unchanged.
 */
public final class BDJVFSHelper {
  private static boolean                 DEBUG                 = false;
  private static final BDJVFSHelper      s_instance            = new BDJVFSHelper();
  
  public static BDJVFSHelper getInstance() {
    return s_instance;
  }
  
  /**
   * Asks the player to verify a binding unit manifest file against its signature file.
   * 
   * @return 0 when the signature verifies
   */
  public int VerifyBUMF(String manifestPath, String signaturePath) {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pVerifyBUMF(contextId, manifestPath, signaturePath);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public int getDiscType() {
    int result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetDiscType(contextId);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  /**
   * Returns the absolute path of a storage root (1 the VFS, 2 the application data area APDA,
   * 3 the binding unit data area BUDA), or null before initStorageRoot has run.
   */
  public String getStorageRoot(int root) {
    String result;
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      result = pGetStorageRoot(contextId, root);
      if (DEBUG) BDJTrace.info("return " + result + " ___");
    }
    return result;
  }
  
  public void initStorageRoot() {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pInitStorageRoot(contextId);
    }
  }
  
  public void setVFSState(int state) {
    long contextId = MainXletContext.getNativeContextID();
    Object lock = MainXletContext.getNativeLock();
    synchronized (lock) {
      pSetVFSState(contextId, state);
    }
  }
  
  /**
   * The single instance is reached through getInstance.
   */
  private BDJVFSHelper() {
    
  }
  
  /**
   * Each native takes the context id as its first argument and is called only while holding the
   * native lock.
   */
  private static native int pVerifyBUMF(long contextId, String manifestPath, String signaturePath);
  private static native int pGetDiscType(long contextId);
  private static native String pGetStorageRoot(long contextId, int root);
  private static native void pInitStorageRoot(long contextId);
  private static native void pSetVFSState(long contextId, int state);
}
