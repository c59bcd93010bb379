package com.cl.bdj.media.control;

/**
 * Marks the controls that change what the player presents (stream selections), as opposed to
 * those that only report on it.
 */
public interface ActiveControl {
}
