/*
 * Stand-in for Realm (io.realm). Realm's served builds carry native libraries for Android devices
 * only, which cannot load on the JVM where Robolectric runs. This one keeps the stored objects in
 * memory for the life of the process; queries really filter and count them.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Realm defaultInstance = new Realm();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    private synchronized List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) table(clazz));
    }

    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    /**
     * Stores the very object passed in and needs no open transaction here, whereas Realm throws
     * outside a write transaction and returns a managed copy.
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        table(object.getClass()).add(object);
        return object;
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    /** The in-memory store holds no file or native handle, so it stays open for the process. */
    public void close() {
    }
}
