// Stand-in for Play services tasks' Tasks (com.google.android.gms.tasks), which no registry serves for the support-library era.
package com.google.android.gms.tasks;

public final class Tasks {

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
