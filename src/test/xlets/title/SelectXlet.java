/*
 * startXlet gets the xlet's service context, records whether it is a TitleContext, registers this
 * listener and then selects the first argument. The listener is added before select, so events
 * from that selection reach it. Each event's simple class name is recorded. m_titleContext is set
 * in startXlet and reused by the listener for the fallback selection.
 */
package title;

import com.cl.bdj.test.XletProbe;

import javax.tv.locator.Locator;
import javax.tv.service.selection.SelectionFailedEvent;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.selection.TitleContext;

/**
 * Selects the locator of its first parameter in its title context and records the events its
 * listener gets; on a SelectionFailedEvent the listener selects the locator of the second, if any.
 */
public class SelectXlet implements Xlet, ServiceContextListener {
	private XletContext m_context;
	private String[] m_args;
	private ServiceContext m_titleContext;

	public void initXlet(XletContext context) {
		m_context = context;
		m_args = (String[]) context.getXletProperty("javax.tv.xlet.args");
	}

	public void startXlet() {
		try {
			m_titleContext = ServiceContextFactory.getInstance().getServiceContext(m_context);
			XletProbe.record("context " + (m_titleContext instanceof TitleContext));
			m_titleContext.addListener(this);
			m_titleContext.select(new Locator[] { new BDLocator(m_args[0]) });
		} catch (Exception e) {
			XletProbe.record("failed " + e);
		}
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
		XletProbe.record("destroy " + getClass().getName());
	}

	public void receiveServiceContextEvent(ServiceContextEvent event) {
		XletProbe.record(event.getClass().getSimpleName());
		// Without a second argument, a failure is only recorded. A failed fallback reaches this
		// branch again and selects the same locator once more.
		if (event instanceof SelectionFailedEvent && m_args.length > 1) {
			try {
				m_titleContext.select(new Locator[] { new BDLocator(m_args[1]) });
			} catch (Exception e) {
				XletProbe.record("failed " + e);
			}
		}
	}
}
