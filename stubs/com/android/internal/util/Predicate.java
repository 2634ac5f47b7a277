// Stand-in for the framework's hidden com.android.internal.util.Predicate, which Fresco 1.5's image
// pipeline uses and which later Android versions (and so Robolectric's android-all) no longer have.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
