/*
 * Reads and writes the owner AppID, expiration date, permissions and priority of files under APDA
 * storage. They are kept as text lines in a CLAPDA.attr file inside each owning organisation's
 * directory beneath dvb.persistent.root. The public getter and setter turn a File into an /APDA
 * path, run a BDJSecurityManager read or write check, and delegate to getFileAttributes2 or
 * setFileAttributes2, which remap the path through BDJPlugin. Each line holds 8 hex digits of
 * organisation ID, 4 hex digits of application ID, 6 permission characters, one priority digit,
 * the expiry in milliseconds or "null", then a tab and the remapped path.
 */
package org.dvb.io.persistent;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.security.BDJSecurityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.dvb.application.AppID;

import sun.util.BDJPlugin;

public class FileAttributes
{
	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_MEDIUM = 2;
	public static final int PRIORITY_HIGH = 3;
	private Date m_expirationDate;
	private AppID m_ownerID;
	private FileAccessPermissions m_permissions;
	private int m_priority;
	public static FileAttributes getFileAttributes(final File f) throws IOException
	{
		// Backslashes become the platform separator, so the prefix test below accepts either style
		// of path.
		String path = apdaPath(f).replace('\\', File.separatorChar);
		// The bare root is refused as a security error, while a path outside APDA is an IO error.
		if (path.equals(File.separator))
		{
			throw new SecurityException();
		}
		if (!path.startsWith("".concat(String.valueOf(String.valueOf(File.separatorChar))).concat("APDA")))
		{
			throw new IOException();
		}
		BDJSecurityManager.getInstance().checkRead(path);
		// Existence is checked on the remapped path, where the file actually lives.
		if (!new File(BDJPlugin.getInstance().remapPath(null, path)).exists())
		{
			throw new IOException();
		}
		
		// A missing record and a read failure both fall through to the defaults, so the caller
		// never sees an IOException from this lookup.
		FileAttributes attr = null;
		try{
			attr = getFileAttributes2(path);
		}catch(IOException ex){
			attr = null;
		}
		
		if(attr == null){
			// The defaults are: owned by the calling xlet, low priority, and the same permission
			// set that getFileAttributes2 starts from. They are written back so that the next call
			// finds a stored record.
			MainXletContext oMain = MainXletContext.getCurrentContext();
			FileAccessPermissions filePerms = new FileAccessPermissions(false, false, false, false, true, true);
			attr = new FileAttributes(new AppID(oMain.getXletOrgID(), oMain.getAID()), null, filePerms,FileAttributes.PRIORITY_LOW);
			setFileAttributes2(path, attr);
		}
		return attr;
	}
	
	public static FileAttributes getFileAttributes2(String strFile) throws IOException
	{
		strFile = BDJPlugin.getInstance().remapPath(null, strFile);

		int nSep = strFile.lastIndexOf(File.separatorChar);
		if(nSep < 0)
			throw new IOException();
		
		//Open every organisation's CLAPDA.attr, since a record lies under its owner's, and read file attributes
		File root = new File(System.getProperty("dvb.persistent.root"));
		String[] orgs = null;
		// Listing the root is bracketed by enterMiddleWare and leaveMiddleWare, with the leave in
		// finally so it runs even if list throws.
		BDJSecurityManager.getInstance().enterMiddleWare();
		try{
			orgs = root.list();
		}finally{
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		LinkedList listAttrs = new LinkedList();
		// A null listing, as when the root is absent, leaves nothing to search, and the method
		// ends in IOException.
		for(int i = 0; orgs != null && i < orgs.length; ++i)
			listAttrs.addAll(retriveFileAttributesFromAPDA(new File(new File(root, orgs[i]), "CLAPDA.attr")));
		String strAttrs = null;
		Iterator it = listAttrs.iterator();
		while(it.hasNext()){
			String strTemp = (String)it.next();
			nSep = strTemp.indexOf("\t");
			// The first line whose text after the tab equals the remapped path wins; the text
			// before the tab is the encoded attribute prefix.
			if(strTemp.substring(nSep + 1).equals(strFile)){
				strAttrs = strTemp.substring(0, nSep);
				break;
			}
		}
		
		if(strAttrs == null)
			throw new IOException();
		//Create a fileattribute object
		AppID ownerID = new AppID((int)Long.parseLong(strAttrs.substring(0, 8), 16), (int)Long.parseLong(strAttrs.substring(8, 12), 16));
		FileAccessPermissions perm = new FileAccessPermissions(false, false, false, false, true, true);
		perm.setPermissionsString(strAttrs.substring(12, 18));
		
		// Only character 18 is read as the priority; everything after it is the expiry, where
		// "null" or a value of 0 or less gives no date.
		int nPriority = (int)Long.parseLong(strAttrs.substring(18, 19));
		Date d = null;
		if(!strAttrs.substring(19).equals("null")){
			long lTime = Long.parseLong(strAttrs.substring(19));
			if(lTime > 0)
				d = new Date(lTime);
		}

		return new FileAttributes(ownerID, d, perm, nPriority);
	}

	public static void setFileAttributes(FileAttributes attributes, File f) throws IOException
	{
		String path = apdaPath(f);
		if (!path.startsWith("/APDA") && !path.startsWith("\\APDA"))
		{
			throw new IOException();
		}
		
		// A missing owner is filled with the calling xlet's IDs. This changes the caller's object
		// and decides which organisation directory receives the record.
		if(attributes.getOwner() == null){
			MainXletContext curContext = MainXletContext.getCurrentContext();
			attributes.setOwner(new AppID(curContext.getXletOrgID(), curContext.getAID()));
		}
		
		// The write check runs on the /APDA path before anything is stored.
		BDJSecurityManager.getInstance().checkWrite(path);
		
		setFileAttributes2(path, attributes);
	}
	
	/**
	 * The path of a file, with the dvb.persistent.root where the storage lies taken as the player's /APDA.
	 */
	private static String apdaPath(File f)
	{
		String path = f.getPath();
		String root = System.getProperty("dvb.persistent.root");
		// Example: with root /data/p and file /data/p/1a/f, the result is /APDA/1a/f. A path not
		// under the root is returned unchanged.
		return path.startsWith(root + File.separator) ? "/APDA" + path.substring(root.length()) : path;
	}
	
	public static void setFileAttributes2(String strFile, FileAttributes attr) throws IOException
	{
		strFile = BDJPlugin.getInstance().remapPath(null, strFile);

		StringBuffer sbNewAttrs = new StringBuffer("");
		// The hex IDs are left-padded with zeros to 8 and 4 digits, so the fixed offsets used by
		// getFileAttributes2 line up.
		String strTemp = Integer.toHexString(attr.getOwner().getOID());
		for(int i = strTemp.length(); i < 8; ++i){
			sbNewAttrs.append('0');
		}
		sbNewAttrs.append(strTemp);
		strTemp = Integer.toHexString(attr.getOwner().getAID());
		for(int i = strTemp.length(); i < 4; ++i){
			sbNewAttrs.append('0');
		}
		sbNewAttrs.append(strTemp);

		sbNewAttrs.append(attr.getPermissions().getPermissionsString());

		sbNewAttrs.append(Integer.toString(attr.getPriority()));
		if(attr.getExpirationDate() == null)
			sbNewAttrs.append("null");
		else
			sbNewAttrs.append(Long.toString(attr.getExpirationDate().getTime()));
		
		int nSep = strFile.lastIndexOf(File.separatorChar);
		if(nSep < 0)
			throw new IOException();
		
		//Open AppID's CLAPDA.attr and modify file attributes
		String strCLAPDAPath = "".concat(System.getProperty("dvb.persistent.root")).concat(File.separator).concat(Integer.toHexString(attr.getOwner().getOID()));
		
		sbNewAttrs.append("\t");
		sbNewAttrs.append(strFile);
		
		LinkedList listAttrs = retriveFileAttributesFromAPDA(new File("".concat(strCLAPDAPath).concat(File.separatorChar + "").concat("CLAPDA.attr")));
		Iterator it = listAttrs.iterator();
		while(it.hasNext()){
			strTemp = (String)it.next();
			nSep = strTemp.indexOf("\t");
			// Only the owner's file is searched; an older line for the same path is dropped, and
			// the new line is appended at the end.
			if(strTemp.substring(nSep + 1).equals(strFile)){
				it.remove();
				break;
			}
		}
		listAttrs.add(sbNewAttrs.toString());
		setFileAttributesToAPDA(new File("".concat(strCLAPDAPath).concat(File.separatorChar + "").concat("CLAPDA.attr")), listAttrs);
	}
	
	private static LinkedList retriveFileAttributesFromAPDA(File fCLAPDA) throws IOException
	{
		LinkedList list = new LinkedList();
		BDJSecurityManager.getInstance().enterMiddleWare();
		try{
			// A missing file yields an empty list rather than an error.
			if(fCLAPDA.exists()){
				try{
					BufferedReader reader = new BufferedReader(new FileReader(fCLAPDA));
					try{
						String strLine = reader.readLine();
						while(strLine != null){
							list.add(strLine);
							strLine = reader.readLine();
						}
					}finally{
						reader.close();
					}
				}catch(IOException e){throw new IOException();}
			}
		}finally{
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		
		return list;
	}
	
	private static void setFileAttributesToAPDA(File fCLAPDA, LinkedList listAttrs) throws IOException
	{
		// An empty list writes nothing, which leaves any existing file as it is.
		if(listAttrs.size() == 0)
			return;
		
		BDJSecurityManager.getInstance().enterMiddleWare();
		try{
			// Parent directories are created first so that a new organisation's first record can
			// be written. The file is then rewritten in full from the list.
			fCLAPDA.getParentFile().mkdirs();
			PrintWriter writer = new PrintWriter(new FileWriter(fCLAPDA));
			Iterator it = listAttrs.iterator();
			while(it.hasNext()){
				writer.println(it.next());
			}
			writer.close();			
		}catch(IOException e){throw new IOException();}
		finally{
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
	}

	public FileAttributes(AppID ownerID, Date expirationDate, FileAccessPermissions permissions, int priority)
	{
		m_ownerID = ownerID;
		m_expirationDate = expirationDate;
		m_permissions = permissions;
		m_priority = priority;
	}

	/**
	 * The owner is left null; setFileAttributes fills it in from the current xlet before storing.
	 */
	FileAttributes(Date expirationDate, FileAccessPermissions permissions, int priority)
	{
		m_expirationDate = expirationDate;
		m_permissions = permissions;
		m_priority = priority;
	}

	public Date getExpirationDate()
	{
		return m_expirationDate;
	}

	public AppID getOwner()
	{
		return m_ownerID;
	}

	public FileAccessPermissions getPermissions()
	{
		return m_permissions;
	}

	public int getPriority()
	{
		return m_priority;
	}

	public void setExpirationDate(Date d)
	{
		m_expirationDate = d;
	}

	public void setOwner(AppID id)
	{
		m_ownerID = id;
	}

	public void setPermissions(FileAccessPermissions permissions)
	{
		m_permissions = permissions;
	}

	public void setPriority(int priority)
	{
		m_priority = priority;
	}
}
