package com.fennolio;

public final class R {
  private R() {}
}
