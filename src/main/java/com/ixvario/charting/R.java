package com.ixvario.charting;

public final class R {
    private R() {
    }
}
