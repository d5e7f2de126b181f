package com.fenvivia.android.main.common;

/**
 * The object the home page scripts reach as "FenviviaNative".
 */
public final class FenviviaNativeInterface {
}
