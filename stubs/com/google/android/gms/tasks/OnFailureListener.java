// Stand-in for Play services tasks' OnFailureListener (com.google.android.gms.tasks), which no registry serves for the support-library era.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
