package com.dalrirex;

public final class R {
  private R() {}
}
