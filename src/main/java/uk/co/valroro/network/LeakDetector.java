/*
 * Counts live instances per class to flag possible leaks. forClass keeps one detector per Class in
 * a static map. trackCreated and trackWithDetail add an entry keyed by the owner's identity hash
 * code, and trackDestroyed removes it. Once a class has more than 9 entries, each further record
 * logs a warning and a Crashlytics line with the count.
 */
package uk.co.valroro.network;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.logging.DebugLog;

public class LeakDetector {

  /**
   * Never cleared, so one detector stays here for each class ever tracked.
   */
  private static final Map<Class, LeakDetector> instances = new HashMap<>();
  private final Map<Integer, String> leakRecords = new HashMap<>();
  private final Class watchedClass;

  public static LeakDetector forClass(Class clazz) {
    LeakDetector instance = instances.get(clazz);
    if (instance == null) {
      instance = new LeakDetector(clazz);
      instances.put(clazz, instance);
    }
    return instance;
  }

  private LeakDetector(Class watchedClass) {
    this.watchedClass = watchedClass;
  }

  @Override
  public String toString() {
    return "LeakDetector{" +
           watchedClass +
           '}';
  }

  public static void trackCreated(Object owner) {
    forClass(owner.getClass()).recordCreated(owner);
  }

  public static void trackDestroyed(Object owner) {
    forClass(owner.getClass()).recordDestroyed(owner);
  }

  public static void trackWithDetail(Object owner, Object detail) {
    forClass(owner.getClass()).recordWithDetail(owner, detail);
  }

  private void recordCreated(Object owner) {
    // Logs the count before the entry is added; recordWithDetail then logs it again after.
    DebugLog.logPair(leakRecords.size(), owner);
    recordWithDetail(owner, null);
  }

  private void recordWithDetail(Object owner, Object detail) {
    // Keys are identity hash codes, so two live objects with equal codes share one entry.
    // Recording the same object again replaces its detail without raising the count.
    leakRecords.put(System.identityHashCode(owner), detail == null ? null : detail.toString());
    DebugLog.logPair(leakRecords.size(), owner);
    // Example: the tenth distinct record makes the size 10, the first size to log a warning; every
    // record while the size stays above 9 logs again.
    if (leakRecords.size() > 9) {
      DebugLog.logTagged("POSSIBLE LEAK: ", owner.getClass().getName());
      Crashlytics.log("POSSIBLE LEAK: " + owner.getClass().getName() + " : " + leakRecords.size());
    }
  }

  private void recordDestroyed(Object owner) {
    // An owner that was never recorded removes nothing, and the detail logged is then null.
    Object detail = leakRecords.remove(System.identityHashCode(owner));
    DebugLog.logTriple(leakRecords.size(), owner, detail);
  }
}
