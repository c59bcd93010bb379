package org.dvb.application;

import java.security.BasicPermission;

/**
 * The permission to control the lifecycle of other applications. Name and actions carry no
 * meaning; a null name stands for all applications.
 */
public final class AppsControlPermission extends BasicPermission
{
	private static final long serialVersionUID = 1L;

	public AppsControlPermission(final String name, final String actions)
	{
		super(null == name ? "*" : name);
	}
}
