package title;

import com.cl.bdj.test.XletProbe;

import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.selection.TitleContext;

/**
 * Selects the locator of its parameter in its title context and records the events its listener
 * gets.
 */
public class SelectXlet implements Xlet, ServiceContextListener {
	private XletContext m_context;

	public void initXlet(XletContext context) {
		m_context = context;
	}

	public void startXlet() {
		try {
			ServiceContext titleContext = ServiceContextFactory.getInstance().getServiceContext(m_context);
			XletProbe.record("context " + (titleContext instanceof TitleContext));
			titleContext.addListener(this);
			String locator = ((String[]) m_context.getXletProperty("javax.tv.xlet.args"))[0];
			titleContext.select(new Locator[] { new BDLocator(locator) });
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
	}
}
