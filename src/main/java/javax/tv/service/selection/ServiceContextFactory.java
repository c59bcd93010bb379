package javax.tv.service.selection;

import com.cl.bdj.titleinfo.TitleSelectionImp;

import javax.tv.xlet.XletContext;

/**
 * Hands the title context to applications. The player presents one title at a time and every
 * application runs in its context, so every XletContext gets the same TitleSelectionImp (whose
 * state the application manager keeps).
 */
public class ServiceContextFactory {
	private static ServiceContextFactory s_instance = null;
	private static TitleSelectionImp s_titleContext = null;

	protected ServiceContextFactory() {
	}

	public static synchronized ServiceContextFactory getInstance() {
		if (s_instance == null) {
			s_instance = new ServiceContextFactory();
		}
		return s_instance;
	}

	/**
	 * Returns the title context in which the application of ctx runs, which is an
	 * org.bluray.ti.selection.TitleContext.
	 * 
	 * @param ctx the context of the application
	 * @return the title context
	 * @throws ServiceContextException never, since every application runs in the title context
	 */
	public ServiceContext getServiceContext(XletContext ctx)
			throws SecurityException, ServiceContextException {
		synchronized (ServiceContextFactory.class) {
			if (s_titleContext == null) {
				s_titleContext = new TitleSelectionImp();
			}
			return s_titleContext;
		}
	}
}
