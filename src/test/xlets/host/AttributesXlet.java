package host;

import com.cl.bdj.test.XletProbe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;

/**
 * A signed xlet that writes two files in its persistent storage, gives one attributes of its own
 * and the other an owner of another organisation, and records "attributes OWN, OTHER" as it reads
 * them back (owner, expiration time, permissions, priority), or "attributes refused ...". The files
 * are named by the player's /APDA, or, given an argument, by dvb.persistent.root where they lie.
 */
public class AttributesXlet implements Xlet {
	private AppID m_id;
	private String m_storage;
	private String m_names;

	public void initXlet(XletContext context) {
		String oid = (String) context.getXletProperty("dvb.org.id");
		String aid = (String) context.getXletProperty("dvb.app.id");
		m_id = new AppID(Integer.parseInt(oid, 16), Integer.parseInt(aid, 16));
		m_storage = "/" + oid + "/" + aid + "/";
		m_names = ((String[]) context.getXletProperty(XletContext.ARGS)).length > 0 ? System.getProperty("dvb.persistent.root") : "/APDA";
	}

	public void startXlet() {
		try {
			FileAttributes.setFileAttributes(new FileAttributes(m_id, new Date(1234567890000L),
					new FileAccessPermissions(true, false, true, true, true, true), FileAttributes.PRIORITY_HIGH), create("own.txt"));
			FileAttributes.setFileAttributes(new FileAttributes(new AppID(2, 0x4002), null,
					new FileAccessPermissions(false, false, false, false, true, true), FileAttributes.PRIORITY_LOW), create("other.txt"));
			XletProbe.record("attributes " + read("own.txt") + ", " + read("other.txt"));
		} catch (Exception e) {
			XletProbe.record("attributes refused " + e);
		}
	}

	/**
	 * Writes the file where the storage lies and returns it by the name the xlet uses.
	 */
	private File create(String name) throws IOException {
		File file = new File(System.getProperty("dvb.persistent.root") + m_storage + name);
		file.getParentFile().mkdirs();
		new FileOutputStream(file).close();
		return new File(m_names + m_storage + name);
	}

	private String read(String name) throws IOException {
		FileAttributes attributes = FileAttributes.getFileAttributes(new File(m_names + m_storage + name));
		Date expiration = attributes.getExpirationDate();
		return Integer.toHexString(attributes.getOwner().getOID()) + " " + Integer.toHexString(attributes.getOwner().getAID())
				+ " " + (null == expiration ? "-" : String.valueOf(expiration.getTime())) + " "
				+ attributes.getPermissions().getPermissionsString() + " " + attributes.getPriority();
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
