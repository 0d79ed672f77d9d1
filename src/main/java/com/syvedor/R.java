package com.syvedor;

public final class R {
  private R() {}
}
