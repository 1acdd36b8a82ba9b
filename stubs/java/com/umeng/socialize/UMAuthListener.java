// Stand-in for the UMeng share and third-party sign-in library (not served by any registry): the sign-in listener (only a parameter type; no sign-in call is made).
package com.umeng.socialize;

/**
 * No methods here, unlike UMeng's sign-in listener, which has callbacks.
 */
public interface UMAuthListener {
}
