/* Stand-in for the fingerprintjs-android library's StabilityLevel, written for this project from its callers. */
package com.fingerprintjs.android.fingerprint.signal_providers;

public enum StabilityLevel {
    STABLE
}
