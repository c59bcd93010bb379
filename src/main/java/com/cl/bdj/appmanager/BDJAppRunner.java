package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommandRunner;
import com.cl.bdj.util.BDJTrace;

/**
 * Sends Xlet lifecycle commands for one runner context. Every command method is synchronized, so
 * only one command per runner is inside sendCommand at a time.
 */
final class BDJAppRunner extends BDJCommandRunner
{
	
	/**
	 * The command context.
	 */
	private XletRunnerContext m_runnerContext;

	/**
	 * Create a New BDJAppRunner object.
	 * 
	 * @param commandContext The Command context.
	 */
	public BDJAppRunner(XletRunnerContext commandContext)
	{
	    super(commandContext.toString(), "AppRunner");
		m_runnerContext = commandContext;
	}
	
    /**
     *    Called to destroy the Xlet
     *    
     *    @param unconditional If true, the command is sent with a timeout.
     *    @param fromState    The state the Xlet is in.
     * 	  @param notifyInfo Info which indicates on which action the Xlets should notify
     */
    public synchronized boolean destroyXlet(boolean unconditional, int fromState, BDJAppNotifyInfo notifyInfo)
    {
	    // Only an unconditional destroy passes a timeout of 1000. Every other command, including a
	    // conditional destroy, passes 0. The flag also travels inside the command.
	    int timeout = 0;
	    if (unconditional) {
	    	timeout = 1000;
	    }
	    
		// A failed send is logged and reported as false. The caller decides what to do next.
		if (!sendCommand(new DestroyXletCommand(m_runnerContext, fromState, notifyInfo, unconditional), timeout))
	    {
	    	BDJTrace.error("sendCommand failed");
	    	return false;
	    }
	    else
	    {
	    	return true;
	    }
	    
    }

	/**
	 * Must not be called after release(), because the context is then null and this throws
	 * NullPointerException.
	 */
	public ClassLoader getClassLoader()
	{
		return m_runnerContext.classLoader;
	}
    
    /**
     *    Called to init the Xlet
     * 
     *    @param fromState    The state the Xlet is in.
     * 	  @param notifyInfo Info which indicates on which action the Xlets should notify
     */
    public synchronized boolean initXlet(int fromState, BDJAppNotifyInfo notifyInfo)
    {
	    if (!sendCommand(new InitXletCommand(m_runnerContext, fromState, notifyInfo), 0))
	    {
	    	BDJTrace.error("sendCommand failed");
	    	return false;
	    }
	    else
	    {
	    	return true;
	    }
    }
    
    /**
     *    Called to load the Xlet
     *    
     *    @param fromState    The state the Xlet is in.
     * 	  @param notifyInfo Info which indicates on which action the Xlets should notify
     */
    public synchronized boolean loadXlet(int fromState, BDJAppNotifyInfo notifyInfo)
    {
	    if (!sendCommand(new LoadXletCommand(m_runnerContext, fromState, notifyInfo), 0))
	    {
	    	BDJTrace.error("sendCommand failed");
	    	return false;
	    }
	    else
	    {
	    	return true;
	    }
    }    
    
    /**
     *    Called to pause the Xlet
     *    
     *    @param fromState    The state the Xlet is in.
     * 	  @param notifyInfo Info which indicates on which action the Xlets should notify
     */    
    public synchronized boolean pauseXlet(int fromState, BDJAppNotifyInfo notifyInfo)
    {
	    if (!sendCommand(new PauseXletCommand(m_runnerContext, fromState, notifyInfo), 0))
	    {
	    	BDJTrace.error("sendCommand failed");
	    	return false;
	    }
	    else
	    {
	    	return true;
	    }
    }
    
    /**
     * This method will be called by the app manager when it needs to clean up the runner thread.
     */
    public void release()
    {
    	// Drops the context reference. No command method may be called after this.
    	m_runnerContext = null;
    }
    
    
    /**
     *    Called to resume the Xlet
     * 
     *    @param fromState    The state the Xlet is in.
     * 	  @param notifyInfo Info which indicates on which action the Xlets should notify
     */
    public synchronized boolean resumeXlet(int fromState, BDJAppNotifyInfo notifyInfo)
    {
    	if (!sendCommand(new ResumeXletCommand(m_runnerContext, fromState, notifyInfo), 0))
	    {
	    	BDJTrace.error("sendCommand failed");
	    	return false;
	    }
	    else
	    {
	    	return true;
	    }
    }

    /**
     *    Called to start the Xlet
     * 
     *    @param fromState    The state the Xlet is in.
     * 	  @param notifyInfo Info which indicates on which action the Xlets should notify
     */
    public synchronized boolean startXlet(int fromState, BDJAppNotifyInfo notifyInfo)
    {
	    if (!sendCommand(new StartXletCommand(m_runnerContext, fromState, notifyInfo), 0))
	    {
	    	BDJTrace.error("sendCommand failed");
	    	return false;
	    }
	    else
	    {
	    	return true;
	    }
    }
}
