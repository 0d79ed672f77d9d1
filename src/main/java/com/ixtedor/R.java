package com.ixtedor;

public final class R {
  private R() {}
}
