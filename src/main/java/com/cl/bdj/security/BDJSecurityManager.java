package com.cl.bdj.security;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.net.SocketPermission;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.Permission;
import java.util.PropertyPermission;

import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.ServiceContextPermission;

/**
 * The security manager of the runtime. Only the code of an xlet is restricted: a check is made
 * when a class loaded by an xlet class loader is on the calling stack and the thread is not
 * inside enterMiddleWare. The runtime's own work, and anything else running in the JVM, passes.
 * A privileged block on the stack ends the search at the class that opened it, as the JDK does.
 * 
 * An xlet may read the disc, the files of its own class path and the files of the runtime;
 * a signed xlet may also read and write the persistent storage and the binding unit data area
 * of its organisation. Network access needs a verified online capability or the user's
 * approval. Selection outside the xlet's own service context is for signed xlets; any xlet
 * may control the other applications of its title.
 */
public class BDJSecurityManager extends SecurityManager
{
	/**
	 * The user approved network access (VALID_ONLINE_CERTIFICATE).
	 */
	public static boolean UserApproveNetwork = false;

	/**
	 * The online certificate of the current disc was verified.
	 */
	public static boolean AACSOnlineCapability = false;

	/**
	 * Network access is certified for the current disc.
	 */
	public static boolean CertifiedNetwork = false;

	private static final String XLET_CLASS_LOADER = "com.cl.bdj.appmanager.BDJClassLoader";

	/**
	 * Virtual path of the persistent storage, as FileAttributes names its files.
	 */
	private static final String VIRTUAL_PERSISTENT_ROOT = "/APDA";

	private static final String PERSISTENT_ROOT_PROPERTY = "dvb.persistent.root";

	/**
	 * Storage roots of the disc (virtual file system) and of the binding unit data area in
	 * BDJVFSHelper.getStorageRoot.
	 */
	private static final int DISC_STORAGE_ROOT = 1;

	private static final int BINDING_UNIT_STORAGE_ROOT = 3;

	private static final Object InstanceLock = new Object();

	private static BDJSecurityManager s_instance = null;

	/**
	 * Per thread, an int[1] holding how deep the thread is inside enterMiddleWare.
	 */
	private final ThreadLocal m_middleWareDepth = new ThreadLocal();


	/**
	 * Returns the security manager of the runtime, installed or not.
	 * 
	 * @return The only instance.
	 */
	public static BDJSecurityManager getInstance()
	{
		synchronized (InstanceLock)
		{
			if (null == s_instance)
			{
				s_instance = new BDJSecurityManager();
			}
		}
		return s_instance;
	}

	private BDJSecurityManager()
	{
	}

	/**
	 * Marks the calling thread as doing the runtime's work until the matching leaveMiddleWare.
	 * Calls nest.
	 */
	public void enterMiddleWare()
	{
		int[] depth = (int[]) m_middleWareDepth.get();
		if (null == depth)
		{
			depth = new int[1];
			m_middleWareDepth.set(depth);
		}
		depth[0]++;
	}

	/**
	 * Ends the innermost enterMiddleWare of the calling thread.
	 */
	public void leaveMiddleWare()
	{
		int[] depth = (int[]) m_middleWareDepth.get();
		if (null == depth || 0 == depth[0])
		{
			BDJAssert.doAssert(false, "leaveMiddleWare without enterMiddleWare");
			return;
		}
		depth[0]--;
	}

	/**
	 * Checks a permission for the calling code. The inherited checks (checkRead, checkWrite,
	 * checkConnect, checkExit, ...) all come here.
	 * 
	 * @param perm The permission asked for.
	 * @throws SecurityException If xlet code on the stack may not have it.
	 */
	public void checkPermission(Permission perm)
	{
		if (isInMiddleWare())
		{
			return;
		}
		// The checks below call into the JDK and the runtime, which may ask for permissions
		// again: they run as the runtime's work.
		enterMiddleWare();
		try
		{
			ClassLoader xletLoader = getXletClassLoader();
			if (null != xletLoader)
			{
				checkXletPermission(perm, xletLoader);
			}
		}
		finally
		{
			leaveMiddleWare();
		}
	}

	/**
	 * The access control context is not used: the calling stack decides.
	 */
	public void checkPermission(Permission perm, Object context)
	{
		checkPermission(perm);
	}

	private boolean isInMiddleWare()
	{
		int[] depth = (int[]) m_middleWareDepth.get();
		return null != depth && 0 < depth[0];
	}

	/**
	 * Returns the class loader of the innermost xlet class on the stack, or null when there is
	 * none above the first privileged block.
	 */
	private ClassLoader getXletClassLoader()
	{
		Class[] classes = getClassContext();
		for (int i = 0; i < classes.length; i++)
		{
			if (AccessController.class == classes[i])
			{
				while (i + 1 < classes.length && AccessController.class == classes[i + 1])
				{
					i++;
				}
				// Only the class that called doPrivileged is still checked.
				return (i + 1 < classes.length) ? getXletLoaderOf(classes[i + 1]) : null;
			}
			ClassLoader loader = getXletLoaderOf(classes[i]);
			if (null != loader)
			{
				return loader;
			}
		}
		return null;
	}

	private static ClassLoader getXletLoaderOf(Class cls)
	{
		ClassLoader loader = cls.getClassLoader();
		if (null != loader && XLET_CLASS_LOADER.equals(loader.getClass().getName()))
		{
			return loader;
		}
		return null;
	}

	/**
	 * The BD-J rules for xlet code. Permissions not named here are not restricted.
	 */
	private void checkXletPermission(Permission perm, ClassLoader xletLoader)
	{
		// The context is that of the calling thread; xlet code on a runtime thread counts as
		// unsigned.
		MainXletContext context = MainXletContext.getCurrentContext();
		boolean signed = (null != context) && context.isAppSigned();

		if (perm instanceof FilePermission)
		{
			String actions = perm.getActions();
			if (-1 != actions.indexOf("execute"))
			{
				refuse(perm);
			}
			boolean write = -1 != actions.indexOf("write") || -1 != actions.indexOf("delete");
			if (!isFileAllowed(perm.getName(), write, signed ? context : null, xletLoader))
			{
				refuse(perm);
			}
		}
		else if (perm instanceof SocketPermission)
		{
			if (!(AACSOnlineCapability || CertifiedNetwork || UserApproveNetwork))
			{
				refuse(perm);
			}
		}
		else if (perm instanceof SelectPermission || perm instanceof ServiceContextPermission)
		{
			if (!signed && !"own".equals(perm.getActions()))
			{
				refuse(perm);
			}
		}
		else if (perm instanceof RuntimePermission)
		{
			// An xlet may not end the JVM, replace the security manager or the standard streams.
			String name = perm.getName();
			if (name.startsWith("exitVM") || name.equals("setSecurityManager")
					|| name.equals("createSecurityManager") || name.equals("setIO"))
			{
				refuse(perm);
			}
		}
		else if (perm instanceof PropertyPermission)
		{
			// System properties are read by all, and set by the runtime only.
			if (-1 != perm.getActions().indexOf("write"))
			{
				refuse(perm);
			}
		}
	}

	private static void refuse(Permission perm)
	{
		BDJTrace.info("[BD Guideline] xlet is refused " + perm);
		throw new SecurityException("[BD Guideline] xlet is refused " + perm);
	}

	/**
	 * File rules. A path under "/APDA" is the virtual path of the persistent storage.
	 * 
	 * @param path The file as the caller named it.
	 * @param write true to write or delete, false to read.
	 * @param signedContext The xlet context when the xlet is signed, else null.
	 * @param xletLoader The class loader of the xlet.
	 */
	private static boolean isFileAllowed(String path, boolean write, MainXletContext signedContext, ClassLoader xletLoader)
	{
		String file = getCanonicalPath(path.replace('\\', '/'));
		if (null == file)
		{
			return false;
		}
		if (isUnderRoot(file, VIRTUAL_PERSISTENT_ROOT, null))
		{
			return null != signedContext
					&& isUnderRoot(file, VIRTUAL_PERSISTENT_ROOT, Integer.toHexString(signedContext.getXletOrgID()));
		}

		if (null != signedContext)
		{
			String org = Integer.toHexString(signedContext.getXletOrgID());
			if (isUnderRoot(file, System.getProperty(PERSISTENT_ROOT_PROPERTY), org)
					|| isUnderRoot(file, BDJVFSHelper.getInstance().getStorageRoot(BINDING_UNIT_STORAGE_ROOT), org))
			{
				return true;
			}
		}
		if (write)
		{
			return false;
		}

		// read: the disc, the xlet's own class path and the files of the runtime
		if (isUnderRoot(file, BDJVFSHelper.getInstance().getStorageRoot(DISC_STORAGE_ROOT), null))
		{
			return true;
		}
		URL[] classPath = ((URLClassLoader) xletLoader).getURLs();
		for (int i = 0; i < classPath.length; i++)
		{
			if (isUnderRoot(file, getFileOfURL(classPath[i]), null))
			{
				return true;
			}
		}
		if (isUnderRoot(file, System.getProperty("java.home"), null))
		{
			return true;
		}
		String runtimePath = System.getProperty("jdk.boot.class.path.append");
		if (null != runtimePath)
		{
			String[] entries = runtimePath.split(File.pathSeparator);
			for (int i = 0; i < entries.length; i++)
			{
				if (0 != entries[i].length() && isUnderRoot(file, entries[i], null))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns whether a canonical file lies in root, or in its folder named sub when sub is not
	 * null. A null root holds nothing.
	 */
	private static boolean isUnderRoot(String file, String root, String sub)
	{
		if (null == root)
		{
			return false;
		}
		String dir = getCanonicalPath(null == sub ? root : root + File.separator + sub);
		if (null == dir)
		{
			return false;
		}
		if (dir.endsWith(File.separator))
		{
			return file.startsWith(dir);
		}
		return file.equals(dir) || file.startsWith(dir + File.separator);
	}

	private static String getCanonicalPath(String path)
	{
		try
		{
			return new File(path).getCanonicalPath();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Returns the local file of a class path URL ("file:" or "jar:file:...!/"), or null.
	 */
	private static String getFileOfURL(URL url)
	{
		String spec = url.toString();
		if (spec.startsWith("jar:"))
		{
			int separator = spec.indexOf("!/");
			spec = spec.substring(4, -1 == separator ? spec.length() : separator);
		}
		if (!spec.startsWith("file:"))
		{
			return null;
		}
		return spec.substring(5);
	}
}
