package com.cl.bdj.util;

import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;

/**
 * Static tracing. Messages are formatted on the calling thread and printed later through
 * BDJEventQueue log events. Output happens only when enabled and when severity is at least the
 * registry threshold.
 */
public final class BDJTrace {
	/**
	 * If log output is enable or not. 
	 */
	private static boolean DEBUG = false; 
	private static final String LOG_FILTER = "LogFilter";
	private static final String LOG_FILTER_DEFAULT = "*";
	
	private static String[] s_filter;
	private static int s_threshold;
    private static boolean s_fullClassname = false;
	private static boolean s_showTime = true;
	
	private static final int SEVERITY_TRIVIAL  = 0;
	private static final int SEVERITY_INFO     = 100;
	private static final int SEVERITY_WARNING  = 300;
	private static final int SEVERITY_ERROR    = 500;
	private static final int SEVERITY_CRITICAL = 1000;
	
	static {
		// Registry settings are read once at class load. Later registry changes are not seen.
		String logFilter = CUtil.getRegistryString(LOG_FILTER,LOG_FILTER_DEFAULT);
		s_filter = StringUtil.split(logFilter, ';');
		s_threshold = RegistryHelper.getLogThreshold();
        s_showTime = RegistryHelper.isLogShowTime();
        s_fullClassname = RegistryHelper.isLogFullClassname();
	}
    
	/**
	 * trace a critical message 
	 * @param traceMessage message to trace
	 * 
	 * @see BDJTrace#trace(int, String, int)
	 */
	public static void critical(String traceMessage) {
		traceImp(SEVERITY_CRITICAL, "[CRITICAL!!!]"+traceMessage,4);
	}
	
	/**
	 * whether trace message should be output or not 
	 * @param flag Trace flag, set false if no need tracing 
	 */
	public static void enable(boolean flag) {
		// Tracing is off by default, so nothing is printed until enable(true) is called.
		DEBUG = flag;
	}
	/**
	 * trace an error message
	 * @param traceMessage message to trace
	 * 
	 * @see BDJTrace#trace(int, String, int)
	 */
	public static void error(String traceMessage) {
		traceImp(SEVERITY_ERROR,  "[ERROR!]"+traceMessage, 4);
	}
	/**
	 * trace a info message
	 * @param traceMessage message to trace
	 * 
	 * @see BDJTrace#trace(int, String, int)
	 */
	public static void info(String traceMessage) {
		traceImp(SEVERITY_INFO,  traceMessage, 4);
	}

	public static void printStack(StackTraceElement[] element) {
		if(!DEBUG) {
			return;
		}
		long time = System.currentTimeMillis();
		String timeString ="";
		if(s_showTime) {
			String timeText = time+" ";
			// Keeps the last six characters of the millisecond time, trailing space included.
			// Example: 1234567890123 gives "90123 ".
			timeString=timeText.substring(timeText.length()-6);
		}
		final String final_time = timeString;
		// Thread name and time are captured now, not when the queued event runs.
		BDJSystemEventObject event = new BDJSystemEventObject(){
			StackTraceElement[] m_Element = element;
			final String m_ThreadName = "["+Thread.currentThread().getName()+"]";
			String m_Time = final_time;
			
			public void callEvent() {
				for(int i=0;i<m_Element.length;i++) {
					System.out.println(m_ThreadName+m_Time+m_Element[i].toString());
				}
			}
	
			public void release() {
				// Drops the array reference once the event is done with.
				m_Element = null;
			}};
			
		BDJEventQueue.postLogEvent(event);
	}
	
	/**
	 * trace a message
	 * @param severity severity level of the message, less value means lighter. 
	 * 					And only message with severity that is not less than the threshold will be traced. 
	 * @param traceMessage message to trace
	 */
	public static void trace(int severity, String traceMessage) {
		traceImp(severity, traceMessage ,4);
	}
	
	/**
	 * trace a message
	 * @param severity severity level of the message, less value means lighter. 
	 * 					And only message with severity that is not less than the threshold will be traced. 
	 * @param traceMessage message to trace
	 * @param traceLevel level of the message, the top level is 1
	 * 					   and according to the trace level, the name of the class that will call this method 
	 * 					   will be calculated automatically
	 */
	public static void trace(int severity, String traceMessage, int traceLevel) {
		traceImp(severity, traceMessage, traceLevel);
	}
	/**
	 * trace a message with severity 200
	 * @param traceMessage message to trace
	 * 
	 * @see BDJTrace#trace(int, String, int)
	 */
	public static void trace(String traceMessage) {
		// 200 lies between SEVERITY_INFO and SEVERITY_WARNING.
		traceImp(200, traceMessage, 4);
	}
    
	public static void trivial(String traceMessage) {
        traceImp(SEVERITY_TRIVIAL, traceMessage, 4);
	}
    
	public static void warning(String traceMessage) {
        traceImp(SEVERITY_WARNING, "[WARNING]"+traceMessage, 4);
	}

	/**
	 * trace the message
	 * @param severity severity level of the message
	 * @param traceMessage message to trace
	 * @param traceLevel level of the message, the top level is 1
	 */
	private static void traceImp(int severity, String traceMessage, int traceLevel) {
	    // Returns before any formatting or stack capture when disabled or below the threshold.
	    if(!DEBUG || severity<s_threshold) return;
        
		final String threadName = "["+Thread.currentThread().getName()+"]";	
		long time = System.currentTimeMillis();
		String timeString ="";
		if(s_showTime) {
			String timeText = time+" ";
			timeString=timeText.substring(timeText.length()-6);
		}
		String classString="[BDJTrace.traceImp()]";
		StackTraceElement[] elements =(new Exception()).getStackTrace();
		// A traceLevel below 2 or beyond the stack depth keeps the default label.
		if(elements==null || elements.length<traceLevel || traceLevel<2){
			//fail to get stackTraceElement, just do nothing
		}else{
			// With level 4 the stack is traceImp, the public wrapper, the method calling BDJTrace,
			// then its caller. The label becomes "[Caller.m() => Callee.n()]".
			String CallerClass = elements[traceLevel-1].getClassName(); 
			String CallerMethod = elements[traceLevel-1].getMethodName();
			String CalleeClass = elements[traceLevel-2].getClassName();
			String CalleeMethod = elements[traceLevel-2].getMethodName();
			// Package prefix is stripped, so com.cl.bdj.util.X becomes X.
			int index_of_dot = CallerClass.lastIndexOf(".");
			if(index_of_dot!=-1){
				CallerClass = CallerClass.substring(index_of_dot+1);
			}
			index_of_dot =CalleeClass.lastIndexOf(".");
			if(index_of_dot!=-1){
				CalleeClass = CalleeClass.substring(index_of_dot+1);
			}
            classString="["+CallerClass+"."+CallerMethod+"() => "+CalleeClass+"."+CalleeMethod+"()] ";    
		}
		final 	String final_className=classString;
		final   String final_time=timeString;
		BDJSystemEventObject event = new BDJSystemEventObject(){
			String className = final_className;
			String timeString = final_time;
			
			public void callEvent() {
                System.out.println(threadName+timeString+className+traceMessage);
			}

			public void release(){}};

        BDJEventQueue.postLogEvent(event);
	}
	
    private BDJTrace() {
        super();
    }

    
}
