/*
 * Unlock methods; setDefaultLockType stores the chosen constant's name.
 */
package com.galveto.lgbtmessenger.data.pref;

public enum  LockType {
    fingerPrint, pattern, code
}
