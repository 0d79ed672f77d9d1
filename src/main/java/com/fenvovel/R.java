package com.fenvovel;

public final class R {
  private R() {}
}
