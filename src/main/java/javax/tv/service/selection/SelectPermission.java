package javax.tv.service.selection;

import java.security.Permission;

import javax.tv.locator.Locator;

/**
 * Permission to select a service or service components. The name is the external form of the
 * locator, or "*" for every locator. The actions are "own", for the caller's own service
 * context, or "*", for any service context; "*" implies "own".
 */
public final class SelectPermission extends Permission {
	private String m_actions;

	/**
	 * @param locator the locator to select, null for every locator
	 * @param actions "own" or "*"
	 */
	public SelectPermission(Locator locator, String actions) {
		super(locator == null ? "*" : locator.toExternalForm());
		m_actions = actions;
	}

	public boolean implies(Permission permission) {
		if (!(permission instanceof SelectPermission)) {
			return false;
		}
		SelectPermission other = (SelectPermission) permission;
		return ("*".equals(getName()) || getName().equals(other.getName()))
				&& ("*".equals(m_actions) || m_actions.equals(other.m_actions));
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof SelectPermission)) {
			return false;
		}
		SelectPermission other = (SelectPermission) obj;
		return getName().equals(other.getName()) && m_actions.equals(other.m_actions);
	}

	public int hashCode() {
		return getName().hashCode() ^ m_actions.hashCode();
	}

	public String getActions() {
		return m_actions;
	}
}
