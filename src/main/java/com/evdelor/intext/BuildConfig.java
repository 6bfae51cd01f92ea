package com.evdelor.intext;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
