package com.cl.bdj.appmanager;

import com.cl.bdj.jar.JarPath;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static helpers for keys, class paths and Xlet instantiation. The class cannot be instantiated.
 */
final class BDJAppUtil 
{

	/**
	 * Convert OID & AID to a long.
	 * @param oid    The organization id of applications.
	 * @param aid    The application id of application.
	 * 
	 * @return The long value which combines oid and aid.
	 */
	public static long convertKey(int oid, int aid) 
	{
		// oid goes in the high 32 bits and aid in the low 32 bits. For example, oid 1 and aid
		// 0x4001 give 0x0000000100004001. A negative aid is sign-extended and borrows from the
		// high half, so keys assume aid >= 0.
		long result = oid;
		result <<= 32;
		result += aid;
		return result;
	}
	

	/**
	 * Creates the class loader for the given class path.
	 * 
	 * @param classRoot The class path elements.
	 * @param context The Xlet context.
	 * 
	 * @return ClassLoader
	 */
	public static ClassLoader createClassLoader(JarPath[] classRoot, MainXletContext context) 
	{   
		URL[] urls = new URL[classRoot.length];
		for (int i = 0; i < classRoot.length; i++) 
		{
			try 
			{
				urls[i] = classRoot[i].getCompleteURL();
			} 
			catch (MalformedURLException e) 
			{
				BDJAssert.doAssert(false, "in createXletInstance(), caught exception MalformedURLException, msg:" + e.getMessage());
			}
		}
		return new BDJClassLoader(urls , context);

	}
	
	/**
	 * Loads the Xlet class and creates an instance of it.
	 * 
	 * @param classLoader The class loader to use.
	 * @param className The Xlet class name.
	 * 
	 * @return The Xlet instance, or null.
	 * 
	 */
	public static Object createXletInstance(ClassLoader classLoader, String className) 
	{
        // Any Throwable from loading is only logged and leads to a null return. newInstance needs
        // an accessible no-argument constructor.
        Class aClass = null;
		try
        {
			aClass = classLoader.loadClass(className);
        }
        catch (ClassNotFoundException e)
        {
        	BDJTrace.error("in createXletInstance(), caught exception ClassNotFoundException");
        	BDJTrace.printStack(e.getStackTrace());
        }
        catch (Throwable e) 
		{
            BDJTrace.error("loadClass failed");
            BDJTrace.printStack(e.getStackTrace());           
		}
		
        if (aClass != null) 
		{
			try 
			{
				return aClass.newInstance();
			}
			catch (InstantiationException e) 
			{
				BDJTrace.error("in createXletInstance(), caught exception InstantiationException");
				BDJTrace.printStack(e.getStackTrace());
				return null;
			} 
			catch (IllegalAccessException e) 
			{
				BDJTrace.error("in createXletInstance(), caught exception IllegalAccessException");
				BDJTrace.printStack(e.getStackTrace());
				return null;
			}
		}
	    
		return null;
	}
	
	/**
	 * Return the application class path.
	 * 
	 * @param appCacheBase The disc cache directory.
	 * @param baseDirectory The class path base directory
	 * @param classpathExtension The class path extension.
	 *
	 * @return An array containing the application class path elements, or null.
	 */
	public static JarPath[] getAppClasspath(String appCacheBase, String baseDirectory, String classpathExtension) 
	{
		// allocate an array to hold the classpath, which begins with one element -
		// the application base classpath pointing to a resource directory
		
		JarPath[] appClasspath = null;
		  
		// Element 0 is always the base directory, and extension entries follow in their listed
		// order. With base "00001" and extension "/00002;lib" the result is [00001, 00002,
		// 00001/lib/].
		if ((appCacheBase != null) && (appCacheBase.length() != 0)) 
		{
			// check if we have a extension classpath as well
			if ((classpathExtension != null) && (classpathExtension.length() != 0)) 
			{
						
				String []classpaths = StringUtil.split(classpathExtension, ';');
				appClasspath = new JarPath[classpaths.length + 1];
				appClasspath[0] = transClasspath( appCacheBase, baseDirectory );
				for (int i = 0; i < classpaths.length; i++) 
				{
					// A leading '/' means the path is relative to the cache root. Otherwise it is
					// relative to the base directory.
					if (classpaths[i].charAt(0) == '/') 
					{
						appClasspath[i + 1] = transClasspath(appCacheBase, classpaths[i].substring(1));
					} 
					else 
					{
						appClasspath[i+1] = transRelativeClasspath(appCacheBase, baseDirectory, classpaths[i]);	// relative path
					}
				}
			} 
			else 
			{
				// With no extension, the class path holds only the base directory.
				appClasspath = new JarPath[1];
				appClasspath[0] = transClasspath(appCacheBase, baseDirectory);
			}		
		} 
		else 
		{
			// should not happen
			BDJAssert.doAssert(false, "appCacheBase should not be null");
		}		
		
		return appClasspath;
	}
	
	/**
	 *	Returns a JarPath object represented the specified directory.
	 *	(e.g. "BDMV/JAR/00001/")
	 * 
	 * @param path The class path base directory
	 * @return A JarPath object
	 */
	private static JarPath transClasspath(String appCacheBase, String path) 
	{
		if (path.length() == 0) 
		{
			// should not happen just for extra protection
			BDJAssert.doAssert(false, "wrong classpath");
			return null;
		}
		
		String protocol = "file:/";

		if (path.charAt(0) == '/') 
		{
			path = path.substring(1);
		}
		
		// The first five characters are the jar id and the rest is the path inside it.
		// "00001/xlet/" gives jarID "00001" and classPath "/xlet/". After stripping the slash, the
		// path must hold at least five characters.
		String jarID = path.substring(0, 5);
		
		String classPath = null;

		// A path of exactly five characters leaves classPath null, meaning the jar root.
		if (path.length() > 5)
		{
			classPath = path.substring(5);
		}
		return new JarPath(appCacheBase, jarID , classPath , protocol);
		
	}
	
	/**
	 *	Returns a JarPath object represented the relative path of base directory.
	 * 	(e.g. the value of base is "BDMV/JAR/00001/", and the path is "../xlet")
	 *		   the return value will be "BDMV/JAR/00001/../xlet");
	 * 	
	 * 
	 * @param path The class path base directory
	 * @return A JarPath object
	 */
	private static JarPath transRelativeClasspath(String appCacheBase, String base, String path) 
	{
		String classPath = base;
		if (path.length() > 0)
		{
			// With base "00001" and path "xlet" this gives "00001/xlet/". An empty path leaves the
			// base unchanged.
			classPath = classPath + "/" + path + "/";
		}
		
		return transClasspath(appCacheBase, classPath);
	}
		
	/**
	 * Utility classes work best if they can not be constructed.
	 */
	private BDJAppUtil() 
	{
		   
	}
}
