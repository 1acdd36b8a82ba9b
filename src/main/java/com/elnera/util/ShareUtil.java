/*
 * Holds one field of its own type and nothing else.
 */
package com.elnera.util;

public class ShareUtil {
    private ShareUtil shareUtil;
}
