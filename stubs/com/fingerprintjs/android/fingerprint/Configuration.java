/* Stand-in for the fingerprintjs-android library's Configuration, written for this project from its callers. */
package com.fingerprintjs.android.fingerprint;

public class Configuration {
    final int mVersion;

    public Configuration(int version) {
        mVersion = version;
    }
}
