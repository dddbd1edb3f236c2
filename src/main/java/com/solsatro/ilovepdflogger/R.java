package com.solsatro.ilovepdflogger;

public final class R {
    private R() {
    }
}
