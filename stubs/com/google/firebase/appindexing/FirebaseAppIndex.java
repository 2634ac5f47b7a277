// Stand-in for Firebase App Indexing's FirebaseAppIndex (com.google.firebase.appindexing), which no registry
// serves: it keeps the index on this device only.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAppIndex {

    private static final FirebaseAppIndex instance = new FirebaseAppIndex();

    private final List<Indexable> indexables = Collections.synchronizedList(new ArrayList<Indexable>());

    public static FirebaseAppIndex getInstance() {
        return instance;
    }

    public Task<Void> update(Indexable... items) {
        Collections.addAll(indexables, items);
        return Tasks.forResult(null);
    }

    public Task<Void> removeAll() {
        indexables.clear();
        return Tasks.forResult(null);
    }
}
