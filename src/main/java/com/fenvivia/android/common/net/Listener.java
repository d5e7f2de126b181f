package com.fenvivia.android.common.net;

/**
 * The callback type a SessionInfo holds.
 */
public interface Listener {
}
