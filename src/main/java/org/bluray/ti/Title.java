package org.bluray.ti;

import javax.tv.service.Service;

/**
 * A title of the disc, which is its service.
 */
public interface Title extends Service {
}
