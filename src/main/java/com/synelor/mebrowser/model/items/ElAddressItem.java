package com.synelor.mebrowser.model.items;

/**
 * An entry of the built-in site list (assets/browserJson.txt).
 */
public class ElAddressItem {
}
