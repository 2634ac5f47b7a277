package uk.co.valroro.livebroadcast;

import dagger.internal.Factory;

/**
 * Makes the RollingAverage that the broadcast screen and its bandwidth dialog share.
 */
public enum RollingAverage_Factory implements Factory<RollingAverage> {
  INSTANCE;

  @Override
  public RollingAverage get() {
    return new RollingAverage();
  }

  public static Factory<RollingAverage> create() {
    return INSTANCE;
  }
}
