/*
 * Declares an empty public class with no fields or methods.
 */
package com.vc.util;

public class ConnectMethod {
}
