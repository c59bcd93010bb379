/*
 * Routes integer command codes from the native player side into the Java runtime. executeCommand
 * switches on the code: it runs lifecycle work (init, exit, suspend, resume, title start) at once
 * on the caller's thread, and posts disc-change, resolution, trace and network-approval commands
 * as NavSystemEvent objects to BDJEventQueue. At title start, checkOnlineCapability checks the
 * disc's online certificate files once per disc id, caches the result in a static map and sets the
 * network flags of BDJSecurityManager from it. A reflected image-cache method, looked up by
 * initBDJ, is invoked after exits once no app is active. Mouse-listener registrations are recorded
 * so that mouse messages are rejected for titles whose apps never added one.
 */
package com.cl.bdj.main;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.event.EventManager;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJMessageHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BasicDataSource;
import com.cl.bdj.media.PlayerManager;
import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.security.OnlineCRL;
import com.cl.bdj.security.OnlineCertificate;
import com.cl.bdj.security.OnlineSignature;
import com.cl.bdj.titleinfo.SIManagerImp;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.DiscFontManager;
import com.cl.bdj.util.GlobalSettingsImp;

import java.awt.BDJBackdoor;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import org.bluray.bdplus.StatusListener;
import org.bluray.ti.DiscManager;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;
import org.havi.ui.HVideoConfiguration;

public final class BDJCFacade
{
    /**
     * Every member is static, so this class is never instantiated.
     */
    private BDJCFacade()
    {
    }
    
    /**
     * Holds one of the four commands that executeCommand queues instead of running at once.
     * callEvent performs it when BDJEventQueue dispatches the event, and release drops the
     * argument array.
     */
    private static final class NavSystemEvent implements BDJSystemEventObject
    {
        private final int m_Command;
        
        /**
         * Not final so that release can null it; the commands that read it must therefore run
         * through callEvent before release is called.
         */
        private Object[] m_Args = null;
        
        public NavSystemEvent(int command, Object[] args)
        {
            m_Command = command;
            m_Args = args;
        }

        public void callEvent()
        {
            // Arguments are read with toString and then parsed, so boxed numbers and numeric
            // strings both work: "1920" becomes 1920. A non-numeric argument throws
            // NumberFormatException out of callEvent.
            switch(m_Command)
            {
            case EXEC_CMD_NOTIFY_DISC :
                if(DEBUG)
                    BDJTrace.info("Execute notifyDiscChange()");
                DiscManager.notifyDiscChange(Integer.parseInt(m_Args[0].toString()));
                // The toolkit image cache is cleared right after the disc manager has been told of
                // the change.
                BDJCFacade.clearImageCache();
                
                if(DEBUG)
                    BDJTrace.info("Execute notifyDiscChange(), end");
                break;
           
            case EXEC_CMD_SET_SCREEN_RESOLUTION :
                // Expects four arguments in the order width, height, aspect width, aspect height;
                // for example {1920, 1080, 16, 9}.
                int resX = Integer.parseInt(m_Args[0].toString());
                int resY = Integer.parseInt(m_Args[1].toString());
                int aspectX = Integer.parseInt(m_Args[2].toString());
                int aspectY = Integer.parseInt(m_Args[3].toString());
                if(DEBUG)
                    BDJTrace.info("Execute notifyResolutionChange(), resX:" + resX + ", resY:" + resY);
                BDJCFacade.notifyResolutionChange(resX, resY, aspectX, aspectY);
                if(DEBUG)
                    BDJTrace.info("Execute notifyResolutionChange(), end");
                break;
                
           case EXEC_CMD_VALID_ONLINE_CERTIFICATE :
                // An argument of 1 sets the approval flag to true and any other number sets it to
                // false. checkOnlineCapability reads this flag to decide whether to report an
                // invalid certificate.
                BDJSecurityManager.UserApproveNetwork =  1 == Integer.parseInt(m_Args[0].toString());
                break;
            
            case EXEC_CMD_TRACE:
                BDJTrace.trace(m_Args[0].toString());
                break;
            
            default:
                break;    
            }
        }

        public void release()
        {
            m_Args = null;
        }
    }
    
    /**
     * Delivers one int to every StatusListener in the current Xlet context's
     * m_BDPlusStatusListener list. EXEC_CMD_BW_USERDATA hands it to the active apps.
     */
    private static final class StatusEvent implements BDJUserEventObject
    {
        private final int m_data;
        
        public StatusEvent(int data)
        {
            m_data = data;
        }
        
        public void callEvent()
        {
            // Holds the list's monitor while iterating, so code that also synchronizes on the list
            // cannot change it during the loop.
            synchronized(MainXletContext.getCurrentContext().m_BDPlusStatusListener)
            {
                ArrayList list = MainXletContext.getCurrentContext().m_BDPlusStatusListener;
                int i = 0;
                for(i = 0; i < list.size(); i++)
                {
                    ((StatusListener)list.get(i)).receive(m_data);
                }
            }
        }

        public void release()
        {
        }
    }
    
    /**
     * executeCommand switches on these codes. They run from 0x00 to 0x16 with one constant per
     * value, and a code with no case does nothing and returns 0.
     */
    private static final int EXEC_CMD_INIT_BDJ = 0x00;
    
    private static final int EXEC_CMD_EXIT_ALL = 0x01;
    
    private static final int EXEC_CMD_EXIT_DISC = 0x02;
    
    private static final int EXEC_CMD_EXIT_TITLE = 0x03;
    
    private static final int EXEC_CMD_GET_ACTIVE_APP_COUNT = 0x04;
    
    private static final int EXEC_CMD_INIT_TITLE = 0x05;
    
    private static final int EXEC_CMD_TRACE = 0x06;
    
    private static final int EXEC_CMD_NOTIFY_DISC = 0x07;
    
    private static final int EXEC_CMD_BW_USERDATA = 0x08;
    
    private static final int EXEC_CMD_SET_SCREEN_RESOLUTION = 0x09;
    
    private static final int EXEC_CMD_RESUME_APPS = 0x0a;
    
    private static final int EXEC_CMD_SEND_MESSAGE_TO_TITLE = 0x0b;
    
    private static final int EXEC_CMD_INIT_ROOTCERTS = 0x0c;
    
    private static final int EXEC_CMD_SUSPEND_APPS = 0x0d;
    
    private static final int EXEC_CMD_SET_CURRENT_NATIVE_CONTEXT_ID = 0x0e;
    
    private static final int EXEC_CMD_BDPLUS_FILE_RECEIVED_EVENT = 0x0f;
    
    private static final int EXEC_CMD_NOTIFY_VFS_MODE = 0x10;
    
    private static final int EXEC_CMD_SET_HTTP_PROXY_PROPERTY = 0x11;
    
    private static final int EXEC_CMD_SET_HTTPS_PROXY_PROPERTY = 0x12;
    
    private static final int EXEC_CMD_SET_SOCKS_PROXY_PROPERTY = 0x13;

    private static final int EXEC_CMD_CLEAR_UNKNOWN_HOSTS = 0x14;
    
    private static final int EXEC_CMD_VALID_ONLINE_CERTIFICATE = 0x15;
    
    private static final int EXEC_CMD_VERIFY_BUMF = 0x16;
    
    /**
     * Stack traces from each notifyAddMouseListener call. The list also serves as the lock for
     * updates to IsAppSupportMouse, and initTitle empties it when no app is active.
     */
    private static ArrayList AddMouseListenerEventRecord = new ArrayList();
    
    /**
     * Set by notifyAddMouseListener and cleared by initTitle. sendMessageHelper reads it without
     * taking the lock.
     */
    private static boolean IsAppSupportMouse = false;
    
    /**
     * Filled by initialReflections during initBDJ. While it is null, clearImageCache only logs an
     * error.
     */
    private static Method ClearImageCache = null;
    
    /**
     * Stays false until initBDJ reads the registry; it gates the trace lines in executeCommand and
     * NavSystemEvent.
     */
    private static boolean DEBUG = false;
    
    /**
     * Maps a disc id to the string "true" or "false". Only discs of the verified types get
     * entries, and nothing here removes them, so each such disc is verified once.
     */
    private static final HashMap OnlineCertVerification = new HashMap();
    
    private static Object WaitUserApproveLock = new Object();
    
    /**
     * Returns 0 for most commands. The exceptions are the active app count for
     * EXEC_CMD_GET_ACTIVE_APP_COUNT, 0 or -1 for EXEC_CMD_VERIFY_BUMF, and sendMessageHelper's
     * result for EXEC_CMD_SEND_MESSAGE_TO_TITLE. Arguments are positional and parsed from
     * toString.
     */
    public static int executeCommand(int command, Object[] args)
    {
        switch(command)
        {
        case EXEC_CMD_RESUME_APPS:
            if(DEBUG)
                BDJTrace.info("Execute resumeApps()");
            BDJAppManager.getInstance().resumeApps();
            if(DEBUG)
                BDJTrace.info("Execute resumeApps(), end");
            break;
            
        case EXEC_CMD_SUSPEND_APPS:
            if(DEBUG)
                BDJTrace.info("Execute suspendApps()");
            BDJAppManager.getInstance().suspendApps();
            if(DEBUG)
                BDJTrace.info("Execute suspendApps(), end");
            break;
            
        case EXEC_CMD_INIT_BDJ:
            initBDJ();
            break;
            
        case EXEC_CMD_EXIT_ALL:
            if(DEBUG)
                BDJTrace.info("Execute exitAll()");
            exitAll();
            if(DEBUG)
                BDJTrace.info("Execute exitAll(), end");
            break;
            
        case EXEC_CMD_EXIT_DISC:
            if(DEBUG)
                BDJTrace.info("Execute exitDisc()");
            exitDisc();
            if(DEBUG)
                BDJTrace.info("Execute exitDisc(), end");
            break;
            
        case EXEC_CMD_EXIT_TITLE:
            if(DEBUG)
                BDJTrace.info("Execute exitTitle()");
            exitTitle();
            if(DEBUG)
                BDJTrace.info("Execute exitTitle(), end");
            break;
            
        case EXEC_CMD_GET_ACTIVE_APP_COUNT:
            // Returns straight from the switch, so the final return 0 is skipped.
            return BDJAppManager.getInstance().getActiveAppCount();
            
        case EXEC_CMD_INIT_TITLE: 
            if(DEBUG)
                BDJTrace.info("Execute initTitle()");
            // Arguments are the title number, a restart flag where 1 means true, and a default
            // font name; for example {"3", "1", "F"} calls initTitle(3, true, "F").
            initTitle(Integer.parseInt(args[0].toString()),
                    1 == Integer.parseInt(args[1].toString()),
                    args[2].toString());
            if(DEBUG)
                BDJTrace.info("Execute initTitle(), end");
            break;
            
        case EXEC_CMD_INIT_ROOTCERTS:
            if(DEBUG)
                BDJTrace.info("Execute initRootCerts()");
            BDJAppManager.initRootCerts();
            if(DEBUG)
                BDJTrace.info("Execute initRootCerts(), end");
            break;
            
        case EXEC_CMD_TRACE:
        case EXEC_CMD_NOTIFY_DISC:
        case EXEC_CMD_SET_SCREEN_RESOLUTION:
        case EXEC_CMD_VALID_ONLINE_CERTIFICATE:
            // These four only enqueue a NavSystemEvent, so executeCommand returns 0 before the
            // work has run.
            BDJEventQueue.postSystemEvent(new NavSystemEvent(command, args));
            break;
            
        case EXEC_CMD_VERIFY_BUMF:
            int result = BDJVFSHelper.getInstance().VerifyBUMF(args[0].toString(), args[1].toString());
            if(RegistryHelper.isTraceVFSManager())
                BDJTrace.info("VerifyBUMF = " + result);
            // Any nonzero verification result collapses to -1; for example, 5 returns -1 and 0
            // returns 0.
            return 0 == result ? 0 : -1;
            
        case EXEC_CMD_BW_USERDATA: 
            // A single StatusEvent carrying the parsed value is passed to postEventToActiveApps.
            BDJAppManager.getInstance().postEventToActiveApps(new StatusEvent(
                    Integer.parseInt(args[0].toString())),-1L);
            break;
            
        case EXEC_CMD_SEND_MESSAGE_TO_TITLE: 
            return sendMessageHelper(args[0].toString(), args[1].toString(),
                    Integer.parseInt(args[2].toString()),
                    Integer.parseInt(args[3].toString()));

        case EXEC_CMD_SET_CURRENT_NATIVE_CONTEXT_ID: 
            BDJAppManager.setCurrentNativeContextID(Long.parseLong(args[0].toString()));
            break;
            
        case EXEC_CMD_BDPLUS_FILE_RECEIVED_EVENT: 
            // The first argument is parsed as a long and then narrowed to int, so values beyond
            // int range wrap: 4294967297 becomes 1.
            PlayerManager.getInstance().receiveEvent(
                    (int) Long.parseLong(args[0].toString()),
                    Long.parseLong(args[1].toString()),
                    Long.parseLong(args[2].toString()));
            break;
            
        case EXEC_CMD_NOTIFY_VFS_MODE:
            int nState = Integer.parseInt(args[0].toString());
            BDJVFSHelper.getInstance().setVFSState(nState);
            // State 1 starts the service-info refresh on a separate thread, so executeCommand
            // returns without waiting for it.
            if(1 == nState)
            {
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        SIManagerImp.updateServiceInfo();
                    }
                }, "Updating ServiceInfo ...").start();
            }
            break;
            
        case EXEC_CMD_SET_HTTP_PROXY_PROPERTY:
            // These are the JVM-wide standard networking properties, so they affect every later
            // connection. The port is stored exactly as passed.
            System.setProperty("http.proxyHost", args[0].toString());
            System.setProperty("http.proxyPort", args[1].toString());
            break;
    
        case EXEC_CMD_SET_HTTPS_PROXY_PROPERTY:
            System.setProperty("https.proxyHost", args[0].toString());
            System.setProperty("https.proxyPort", args[1].toString());
            break;
    
        case EXEC_CMD_SET_SOCKS_PROXY_PROPERTY:
            System.setProperty("socksProxyHost", args[0].toString());
            System.setProperty("socksProxyPort", args[1].toString());
            break;
        
        case EXEC_CMD_CLEAR_UNKNOWN_HOSTS:
            // The image cache is cleared only when no app is active.
            if(0 == BDJAppManager.getInstance().getActiveAppCount())
                clearImageCache();
            
            try 
            {
                // Looks up a non-public static method of InetAddress with no parameters.
                // setAccessible runs inside doPrivileged, so an installed security manager checks
                // this class's permissions instead of its callers'. The static method is invoked
                // with a null receiver. Any failure is only logged, and the command still returns
                // 0.
                final Method method = Class.forName("java.net.InetAddress").getDeclaredMethod("clearUnknownHosts", null);
                AccessController.doPrivileged(new PrivilegedAction()
                {
                    public Object run()
                    {
                        method.setAccessible(true);
                        return null;
                    }
                });
                method.invoke(null, null);
            }
            catch (Exception ex) 
            {
                CUtil.outputDebugString("Exception Occurred when clearUnknownHosts!!\n");
            }
            break;
        }
        return 0;
    }
    
    /**
     * Synchronized on the class, so concurrent calls run one after another. The reflection lookup
     * comes first, and initStorageRoot must run before the property that reads the storage root is
     * set. DEBUG is assigned late, so trace calls made earlier in this method use its previous
     * value.
     */
    public static synchronized void initBDJ()
    {
        initialReflections();
        
        BDJAppManager.checkInitAppManager();
        BasicDataSource.registerPrefixes();
        new BDJBackdoor();
        
        BDRootScene.initRootScene();
        BDRootScene.getInstance().initPresentation();
        BDJVFSHelper.getInstance().initStorageRoot();
        // Storage root index 2 becomes the persistent root property; the online-certificate code
        // reads index 1 instead.
        System.setProperty("dvb.persistent.root", BDJVFSHelper.getInstance().getStorageRoot(2));
        BDJAppManager.initRootCerts();
        DEBUG = RegistryHelper.isDebugLogEnabled();
        BDJTrace.enable(DEBUG);
        // The free-memory monitor can only start when debug logging is on and the registry also
        // enables memory monitoring.
        if(!DEBUG)
            return;
        
        if(RegistryHelper.isMonitorFreeMemory())
        {
            // Loops with no exit condition, printing free memory about once a second. An interrupt
            // only cuts the current sleep short.
            new Thread(new Runnable()
            {
                public void run()
                {
                    for(;;)
                    {
                        CUtil.outputDebugString("Current Free Mem = " + 
                                Runtime.getRuntime().freeMemory() + "\n");
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch(InterruptedException ex)
                        {
                        }
                    }
                }
            }, "MemMonitor").start();
        }
    }
    
    public static void initNativeLib(String libPath)
    {
        // System.load needs an absolute path to the native library file.
        System.load(libPath);
    }
    
    public static X509Certificate[] loadCertificateFile()
    {
        return BDJAppManager.loadCertificateFile();
    }
    
    /**
     * Sets the mouse-support flag and records the caller's stack under one lock. The stack is
     * printed frame by frame only when key-event tracing is on.
     */
    public static void notifyAddMouseListener(StackTraceElement[] stack)
    {
        synchronized(AddMouseListenerEventRecord)
        {
            IsAppSupportMouse = true;
            AddMouseListenerEventRecord.add(stack);
        }
        if(RegistryHelper.isTraceKeyEvent())
        {
            BDJTrace.info("====== Start printing stack trace ======");
            for(int i = 0; i < stack.length; i++)
            {
                BDJTrace.info(stack[i].toString());
            }
            BDJTrace.info("====== End printing stack trace ======");
        }
        if(RegistryHelper.isLogBDFeature())
            CUtil.outputDebugString("[LogBDFeature] Mouse support in BDJ\n");
    }
    
    public static void setJavaRootPath(String javaPath)
    {
        GlobalSettingsImp.setJavaRootPath(javaPath);
    }
    
    /**
     * Uses the cached result for the current disc id when there is one. Otherwise it verifies the
     * certificate files for four disc types and caches the outcome. The result sets both network
     * flags, and a failure is reported unless the user has already approved networking.
     */
    private static void checkOnlineCapability()
    {
        final String curDiscID = BDJTitleInfoHelper.getCurrentDiscIdFromC();
        boolean verify = false;
        if(OnlineCertVerification.containsKey(curDiscID))
        {
            // The cached string is parsed back to a boolean: "true" yields true and anything else
            // false.
            verify = new Boolean(OnlineCertVerification.get(
                    curDiscID).toString()).booleanValue();
        }
        else
        {
            int discType = BDJVFSHelper.getInstance().getDiscType();
            // Only these four disc type codes are checked. Any other type leaves verify false and
            // caches nothing, so the check runs again at the next title.
            if(65536 == discType || 
               131072 == discType ||
               64 == discType || 
               16384 == discType)
            {
                String vfsRoot = BDJVFSHelper.getInstance().getStorageRoot(1);
                // A null root means storage was not yet set up, so it is initialised and read
                // again.
                if(null == vfsRoot)
                {
                    BDJVFSHelper.getInstance().initStorageRoot();
                    vfsRoot = BDJVFSHelper.getInstance().getStorageRoot(1);
                }
                if(!vfsRoot.endsWith("/"))
                    vfsRoot += "/";
                
                File[] files = new File[]
                {
                    new File(vfsRoot + "CERTIFICATE/online.crt"),
                    new File(vfsRoot + "CERTIFICATE/online.sig"),
                    new File(vfsRoot + "CERTIFICATE/online.crl"),
                    new File(vfsRoot + "CERTIFICATE/app.discroot.crt")
                };
                
                // Each of the four files falls back to the BACKUP folder on its own, so primary
                // and backup files can be mixed.
                if(!files[0].exists())//try backup files
                    files[0] = new File(vfsRoot + "CERTIFICATE/BACKUP/online.crt");
                if(!files[1].exists())
                    files[1] = new File(vfsRoot + "CERTIFICATE/BACKUP/online.sig");
                if(!files[2].exists())
                    files[2] = new File(vfsRoot + "CERTIFICATE/BACKUP/online.crl");
                if(!files[3].exists())
                    files[3] = new File(vfsRoot + "CERTIFICATE/BACKUP/app.discroot.crt");
                
                // The time-stamp fallback is used only when none of the crt, sig and crl files
                // exists in either folder; the disc root certificate is not part of this test.
                if(!files[0].exists() && !files[1].exists() && !files[2].exists())
                {
                    //no online certificate files, fall back to the time stamp check
                    verify = BDJMessageHelper.getInstance().isTimeStampReserved();
                }
                else
                {
                    try
                    {
                        // The signature is checked against the disc root certificate and the
                        // certificate owner's public key. Only if that passes is the CRL checked
                        // for the owner ID. Any exception leaves verify false.
                        OnlineCertificate cert = new OnlineCertificate(readCertificateFiles("online.crt"));
                        OnlineSignature sig = new OnlineSignature(readCertificateFiles("online.sig"));
                        if(sig.verify(readCertificateFiles("app.discroot.crt"), cert.getOwnerPublicKey()))
                        {
                            OnlineCRL crl = new OnlineCRL(readCertificateFiles("online.crl"));
                            verify = crl.verify(cert.getOwnerID());
                        }
                    }
                    catch(Exception e)
                    {
                        BDJTrace.printStack(e.getStackTrace());
                    }
                }
                // Stored as a string, which the cache lookup above parses back.
                OnlineCertVerification.put(curDiscID, new Boolean(verify).toString());
            }
        }
        if(verify)
        {
            BDJSecurityManager.AACSOnlineCapability = true;
            BDJSecurityManager.CertifiedNetwork = true;
        }
        else
        {
            BDJSecurityManager.AACSOnlineCapability = false;
            BDJSecurityManager.CertifiedNetwork = false;
            if(!BDJSecurityManager.UserApproveNetwork)
            {
                BDJTitleInfoHelper.notifyInvalidOnlineCertificate();
            }
        }
        
    }
    
    /**
     * Invokes the reflected toolkit method and logs any failure instead of rethrowing it.
     */
    private static final void clearImageCache()
    {
        if(null == ClearImageCache)
        {
            BDJTrace.error("Method \"ClearImageCache\" is null");
            return;
        }
        try
        {
            // The method is static, so the receiver is null.
            ClearImageCache.invoke(null, null);
        }
        catch(Exception ex)
        {
            BDJTrace.error(ex.getMessage());
            BDJTrace.printStack(ex.getStackTrace());
        }
        finally
        {
            // Runs whether the call succeeded, failed or threw.
            BDJTrace.info("Finish clear image cache");
        }
    }
    
    /**
     * Logs free memory before and after when monitoring is on. It logs an error if any app is
     * still active after the exit, and clears the image cache either way.
     */
    private static void exitAll()
    {
        if(RegistryHelper.isMonitorFreeMemory())
        {
            CUtil.outputDebugString("[Start - exitAll] - Current Free Mem = " + 
                    Runtime.getRuntime().freeMemory() + "\n");
        }
        BDJAppManager.getInstance().exitAll();
        
        if(RegistryHelper.isMonitorFreeMemory())
        {
            CUtil.outputDebugString("[End - exitAll] - Current Free Mem = " + 
                    Runtime.getRuntime().freeMemory() + "\n");
        }
        
        BDJTrace.info("end exitAll(), clear Image Cache");
        if(0 != BDJAppManager.getInstance().getActiveAppCount())
        {
            BDJTrace.error("There are "
                  + BDJAppManager.getInstance().getActiveAppCount()
                  + " active apps, should all die after exitAll()");
        }
        clearImageCache();
    }
    
    /**
     * Presentation listeners are notified first. Video is deactivated before the disc apps exit
     * only when a disc-unbound app exists. The cache is cleared only when no app remains active.
     */
    private static void exitDisc()
    {
        BDJAppManager.getInstance().notifyPresentationChanged();
        if(true == BDJAppManager.getInstance().hasDiscUnboundApp())
            BDJMediaControlHelper.getInstance().activateVideo(false, false);
        BDJAppManager.getInstance().exitDisc();
        if(0 == BDJAppManager.getInstance().getActiveAppCount())
        {
            clearImageCache();
        }
    }
    
    private static void exitTitle()
    {
        if(RegistryHelper.isMonitorFreeMemory())
        {
            CUtil.outputDebugString("[Start - exitTitle] - Current Free Mem = " + 
                    Runtime.getRuntime().freeMemory() + "\n");
        }
        // The cache is cleared after this only if the exit left no app active.
        BDJAppManager.getInstance().exitTitle();
        if(RegistryHelper.isMonitorFreeMemory())
        {
            CUtil.outputDebugString("[End - exitTitle] - Current Free Mem = " + 
                    Runtime.getRuntime().freeMemory() + "\n");
        }
        if(0 == BDJAppManager.getInstance().getActiveAppCount())
        {
            clearImageCache();
        }
    }
    
    /**
     * getMethod finds only public methods. If the lookup fails, ClearImageCache stays null and the
     * error is logged.
     */
    private static final void initialReflections()
    {
        try 
        {
            Class sunClass = Class.forName("sun.awt.SunToolkit");
            ClearImageCache = sunClass.getMethod("ClearImageCache", null);
            ClearImageCache.setAccessible(true);
        }
        catch(Exception ex)
        {
            BDJTrace.error(ex.getMessage());
            BDJTrace.printStack(ex.getStackTrace());
        }
    }
    
    /**
     * Runs the steps in this order: online capability check, reset of the mouse record when no app
     * is active, default font mapping, then the app manager's title start. A failure in the first
     * or third step is logged and the title still starts.
     */
    private static void initTitle(int titleNumber, boolean restartApp, String defaultFontName)
    {
        try
        {
            checkOnlineCapability();
        }
        catch(Exception e)
        {
            BDJTrace.info("Why exception <" + e + ">occurs!");
        }
        // The record is kept while apps are active, so a mouse listener added by a still-running
        // app keeps mouse messages enabled.
        if(0 == BDJAppManager.getInstance().getActiveAppCount())
        {
            synchronized(AddMouseListenerEventRecord)
            {
                AddMouseListenerEventRecord.clear();
                IsAppSupportMouse = false;
            }
        }
        if(RegistryHelper.isMonitorFreeMemory())
        {
            CUtil.outputDebugString("[Start - initTitle] - Current Free Mem = " + 
                    Runtime.getRuntime().freeMemory() + "\n");
        }
        // Text in the default font of the runtime is drawn in the title's default disc font, where
        // the disc has it.
        if(0 != defaultFontName.length())
        {
            try
            {
                // Maps the logical "Dialog" font to the disc font name; an empty name skips this
                // step.
                DiscFontManager.getInstance().addDiscFontMap("Dialog", defaultFontName);
            }
            catch(Exception e)
            {
                BDJTrace.info("Why exception <" + e + ">occurs!");
            }
        }
        BDJAppManager.getInstance().initTitle(titleNumber, restartApp, defaultFontName);

        if(RegistryHelper.isMonitorFreeMemory())
        {
            CUtil.outputDebugString("[End - initTitle] - Current Free Mem = " + 
                    Runtime.getRuntime().freeMemory() + "\n");
        }
    }
    
    /**
     * Does nothing for a zero width or height, or when no root scene exists. Otherwise devices
     * change only when the plane-size or aspect-ratio check returns true.
     */
    private static void notifyResolutionChange(int resX, int resY, int aspectX, int aspectY)
    {
        if(0 == resX || 0 == resY || null == BDRootScene.getInstance())
            return;
        
        if(BDRootScene.checkGraphicsPlaneSize(true) || BDRootScene.checkAspectRatio(aspectX, aspectY))
        {
            try
            {
                if(!BDJPlaneControlHelper.getScreenKeepResolution())
                {
                    // Without the keep-resolution setting, every device is switched to the
                    // requested size.
                    HDeviceConfigurationHelper.setAllHDeviceConfiguration(HScreen.getDefaultHScreen(), 
                            resX, resY, aspectX, aspectY, false);
                }
                else
                {
                    //keep the current resolution, only align the graphics and background planes to the video plane
                    HScreen hScreen = HScreen.getDefaultHScreen();
                    HVideoConfiguration hvc = hScreen.getDefaultHVideoDevice().getCurrentConfiguration();
                    HGraphicsConfiguration hgc = hScreen.getDefaultHGraphicsDevice().getCurrentConfiguration();
                    Dimension videoDim = hvc.getPixelResolution();
                    Dimension graphicsDim = hgc.getPixelResolution();
                    // Graphics already matching video means nothing needs to change.
                    if(graphicsDim.equals(videoDim))
                    {
                        return;
                    }
                    else
                    {
                        if(!(graphicsDim.width == 960 && graphicsDim.height == 540))//a 960x540 graphics plane is left as is
                        {
                            HDeviceConfigurationHelper.setHGraphicsDeviceConfiguration(HScreen.getDefaultHScreen(), 
                                    videoDim.width, videoDim.height, aspectX, aspectY, false);
                        }

                        // The background plane always follows the video size in this branch, even
                        // when the graphics plane was left at 960x540.
                        HDeviceConfigurationHelper.setHBackgroundDeviceConfiguration(HScreen.getDefaultHScreen(), 
                                videoDim.width, videoDim.height, aspectX, aspectY, false);
                    }
                }
            }
            catch(SecurityException actsErr)
            {
                // All three configuration failures are only logged, leaving the device settings as
                // they were.
                BDJTrace.printStack(actsErr.getStackTrace());
            }
            catch(HPermissionDeniedException actsErr)
            {
                BDJTrace.printStack(actsErr.getStackTrace());
            }
            catch(HConfigurationException actsErr)
            {
                BDJTrace.printStack(actsErr.getStackTrace());
            }
        }
    }
    
    /**
     * Reads a whole file from the CERTIFICATE folder under storage root 1, then retries in
     * CERTIFICATE/BACKUP. Returns null when both attempts throw.
     */
    private static final byte[] readCertificateFiles(String filename)
    {
        String vfsRoot = BDJVFSHelper.getInstance().getStorageRoot(1);
        if(null == vfsRoot)
        {
            BDJVFSHelper.getInstance().initStorageRoot();
            vfsRoot = BDJVFSHelper.getInstance().getStorageRoot(1);
        }
        if(!vfsRoot.endsWith("/"))
            vfsRoot += "/";
        
        vfsRoot += "CERTIFICATE/";
        
        byte[] data = null;
        try
        {
            FileInputStream is = new FileInputStream(vfsRoot + filename);
            data = new byte[is.available()];
            is.read(data);
            is.close();
        }
        catch(Exception e)
        {
        }
        
        // data is still null only if opening or reading the primary file threw.
        if(null == data) //try backup files
        {
            try
            {
                // Appended to the path, which already ends in CERTIFICATE/, so the retry reads
                // CERTIFICATE/BACKUP/ plus the file name.
                vfsRoot += "BACKUP/";
                FileInputStream is = new FileInputStream(vfsRoot + filename);
                data = new byte[is.available()];
                is.read(data);
                is.close();
            }
            catch(Exception e)
            {
            }
        }
        return data;
    }
    
    /**
     * Rejects any message containing "MOUSE" with -1 when no app has added a mouse listener; for
     * example, "MOUSE PRESSED" returns -1. All other messages go to EventManager, and its result
     * is returned.
     */
    private static int sendMessageHelper(String message, String arg1, int arg2, int arg3)
    {
        boolean trace = RegistryHelper.isTraceKeyEvent();
        if(!IsAppSupportMouse && -1 != message.indexOf("MOUSE"))
        {
            if(trace)
            {
                CUtil.outputDebugString("Title# "
                        + BDJTitleInfoHelper.getCurrentTitleNumberFromC()
                        + ", Application support MouseEvent = " + 
                        IsAppSupportMouse);
            }
            return -1;
        }
        
        // Only the exact text "MOUSE MOVE" turns tracing off; other mouse messages are still
        // traced.
        if(message.equals("MOUSE MOVE"))//no trace for mouse move
            trace = false;
        
        if(trace)
        {
            CUtil.outputDebugString("start send event, " + message + "," + arg1
                    + "," + arg2 + "," + arg3);
        }
        int result = EventManager.getInstance().sendMessageHelper(message, arg1,
                arg2, arg3);
        if(trace)
            CUtil.outputDebugString("end send event");
        return result;
    }
}
