package com.cl.bdj.media.protocol.bd;

import com.cl.bdj.media.BasicDataSource;

/**
 * The source of a "bd" locator of the disc (a PlayList or a sound), which javax.media.Manager
 * finds by the protocol of the locator.
 */
public class DataSource extends BasicDataSource {
}
