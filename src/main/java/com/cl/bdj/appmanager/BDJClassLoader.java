/*
 * Loads Xlet classes and resources from a set of URLs, refusing to give a signed application any
 * file its context marks as unsigned. Each lookup runs between enterMiddleWare and leaveMiddleWare
 * on the security manager, and the leave call sits in a finally block so every enter is paired.
 * After release clears the context, getResource returns null and findClass throws
 * ClassNotFoundException.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;

import java.net.URL;
import java.net.URLClassLoader;

class BDJClassLoader extends URLClassLoader
{
	/**
	 * Class path URLs.
	 */
	private URL[] m_classPath = null;

	/**
	 * Xlet Context.
	 */
	private MainXletContext m_context = null;

	/**
	 * Cleared by release, so the null-context checks must run before this field is used.
	 */
	private BDJSecurityManager SecurityManager = BDJSecurityManager.getInstance();


	public BDJClassLoader(URL[] urls , MainXletContext context)
	{
		super(urls);
		m_context = context;
		// Kept only so that findClass can list the class path when a class is not found.
		m_classPath = urls;
	}

	public URL getResource(String name)
	{
		// A released loader finds nothing, as its findClass finds no class.
		if (null == m_context)
		{
			return null;
		}
		SecurityManager.enterMiddleWare();
		try
		{
			if (m_context.isAppSigned() && m_context.isUnsignedFile(name))
			{
				BDJTrace.info("[BD Guideline] Signed application can't load unsigned data via its class loader");
				return null;
			}

			return super.getResource(name);
		}
		finally
		{
			SecurityManager.leaveMiddleWare();
		}
	}

	/**
	 * 
	 * 
	 * @return The Xlet context.
	 */
	public MainXletContext getXletContext()
	{
		return m_context;
	}


	public void release()
	{
		m_context = null;
		m_classPath = null;
		SecurityManager = null;

		try
		{
			finalize();
		}
		catch (Throwable e)
		{
			BDJTrace.printStack(e.getStackTrace());
		}
	}


	/**
	 * Finds the class with the specified fully qualified class name.
	 * 
	 * @param name the class name
	 * 
	 * @return The Java Class object.
	 * 
	 * @throws ClassNotFoundException is class is not found.
	 */
	protected Class findClass(String name) throws ClassNotFoundException
	{
		// A disposed context is refused as well as a released one, so loading stops as soon as the
		// Xlet's context is disposed.
		if ((m_context != null) && (!m_context.isDisposed()))
		{
			SecurityManager.enterMiddleWare();
			try
			{
				// The dotted class name is turned into a file path, so "a.b.C" is checked as
				// "a/b/C.class", the same form getResource receives.
				if (m_context.isAppSigned() && m_context.isUnsignedFile(name.replace('.', '/') + ".class"))
				{
					throw new ClassNotFoundException("[BD Guideline] Signed application can't load unsigned data (" + name + ") via its class loader");
				}

				try
				{
					return super.findClass(name);
				}
				catch (ClassNotFoundException e)
				{
					// The class path is listed only when debug logging is on, and the original
					// exception is rethrown either way.
					if (RegistryHelper.isDebugLogEnabled())
					{
						BDJTrace.info("Can't find class:" + name + ", start printing class path ...");
						for(int i=0; i<m_classPath.length; i++){
							BDJTrace.info("ClassPath<" + i + ">:" + m_classPath[i]);
						}
					}
					
					throw e;
				}
			}
			finally
			{
				SecurityManager.leaveMiddleWare();
			}
		}
		else
		{
			throw new ClassNotFoundException("The xlet context has been disposed: " + m_context);
		}
	}


}
