package com.synelor.greendroid;

/**
 * The tools grid of the browser's tool bar (declared by MainActivity, never shown).
 */
public class QuickActionGrid {
}
