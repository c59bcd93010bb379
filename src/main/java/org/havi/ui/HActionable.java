package org.havi.ui;

/**
 * A navigable component that can be actioned, for example through a shortcut key of its HScene.
 */
public interface HActionable extends HNavigable, HActionInputPreferred {
}
