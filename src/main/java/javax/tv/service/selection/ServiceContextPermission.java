package javax.tv.service.selection;

import java.security.BasicPermission;
import java.security.Permission;

/**
 * Permission to use a service context. The name is "access", "create", "destroy",
 * "getServiceContentHandlers", "stop" or "*". The actions are "own", for the caller's own service
 * context, or "*", for any service context; "*" implies "own".
 */
public final class ServiceContextPermission extends BasicPermission {
	private String m_actions;

	/**
	 * @param name what may be done with the service context
	 * @param actions "own" or "*"
	 */
	public ServiceContextPermission(String name, String actions) {
		super(name);
		m_actions = actions;
	}

	public boolean implies(Permission permission) {
		if (!super.implies(permission)) {
			return false;
		}
		ServiceContextPermission other = (ServiceContextPermission) permission;
		return "*".equals(m_actions) || m_actions.equals(other.m_actions);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ServiceContextPermission)) {
			return false;
		}
		ServiceContextPermission other = (ServiceContextPermission) obj;
		return getName().equals(other.getName()) && m_actions.equals(other.m_actions);
	}

	public int hashCode() {
		return getName().hashCode() ^ m_actions.hashCode();
	}

	public String getActions() {
		return m_actions;
	}
}
