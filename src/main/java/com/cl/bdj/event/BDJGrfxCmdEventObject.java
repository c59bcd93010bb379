package com.cl.bdj.event;

/**
 * An event for the graphics command queue of the runtime.
 */
public interface BDJGrfxCmdEventObject extends BDJEventObject {
}
