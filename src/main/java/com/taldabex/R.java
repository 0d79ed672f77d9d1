package com.taldabex;

public final class R {
  private R() {}
}
