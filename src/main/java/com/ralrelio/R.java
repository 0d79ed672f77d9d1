package com.ralrelio;

public final class R {
    private R() {}
}
