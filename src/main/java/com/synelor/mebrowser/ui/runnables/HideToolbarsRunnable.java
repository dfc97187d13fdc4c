package com.synelor.mebrowser.ui.runnables;

/**
 * Hides the tool bars after a delay (MainActivity keeps a reference, unused).
 */
public class HideToolbarsRunnable {
}
