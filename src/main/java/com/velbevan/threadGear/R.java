package com.velbevan.threadGear;

public final class R {

    private R() {
    }
}
