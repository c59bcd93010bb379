package com.cl.bdj.main;

import com.cl.bdj.event.BDJEventQueue;

/**
 * Holds the runtime's own event queues: the system queue for work the runtime posts to itself,
 * the log queue that prints traces, and the graphics command queue. They are made once, by
 * initEventQueues, and live as long as the JVM.
 */
public final class SystemContext
{
    private static volatile BDJEventQueue s_systemEventQueue = null;
    
    private static volatile BDJEventQueue s_logEventQueue = null;
    
    private static volatile BDJEventQueue s_grfxCmdEventQueue = null;
    
    private SystemContext()
    {
    }
    
    /**
     * Creates the queues once, so a second call changes nothing. Their threads
     * join the thread group of the caller, which is a thread of the runtime, never of an xlet.
     */
    public static synchronized void initEventQueues()
    {
        if (null != s_logEventQueue)
        {
            return;
        }
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        s_logEventQueue = new BDJEventQueue(null, group, "BDJ Log Event Queue");
        s_systemEventQueue = new BDJEventQueue(null, group, "BDJ System Event Queue");
        s_grfxCmdEventQueue = new BDJEventQueue(null, group, "BDJ Graphics Command Queue");
    }
    
    public static BDJEventQueue getSystemEventQueue()
    {
        return s_systemEventQueue;
    }
    
    /**
     * May return null before initEventQueues has run; traces are then dropped.
     */
    public static BDJEventQueue getLogEventQueue()
    {
        return s_logEventQueue;
    }
    
    public static BDJEventQueue getGrfxCmdEventQueue()
    {
        return s_grfxCmdEventQueue;
    }
}
