/*
 * Declares exactly two constants, ITEM and KEY, with no fields or behavior.
 */
package com.inet.calista.global.data;

public enum GlbDictionaryType {
    ITEM,
    KEY
}
