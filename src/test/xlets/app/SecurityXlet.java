package app;

import com.cl.bdj.test.XletProbe;

import java.io.FileInputStream;
import java.net.Socket;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

/**
 * Tries one thing when started, as its parameters say: "read FILE", "connect PORT" (a loopback
 * socket) or "resource NAME" (through its class loader); records "OP ok" or "OP refused ...".
 */
public class SecurityXlet implements Xlet {
	private String[] m_args;

	public void initXlet(XletContext context) {
		m_args = (String[]) context.getXletProperty("javax.tv.xlet.args");
	}

	public void startXlet() {
		try {
			if ("read".equals(m_args[0])) {
				new FileInputStream(m_args[1]).close();
			} else if ("connect".equals(m_args[0])) {
				new Socket("127.0.0.1", Integer.parseInt(m_args[1])).close();
			} else if (null == getClass().getResource(m_args[1])) {
				throw new SecurityException("hidden");
			}
			XletProbe.record(m_args[0] + " ok");
		} catch (Exception e) {
			XletProbe.record(m_args[0] + " refused " + e);
		}
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
