/*
 * Stand-in for Realm's RealmResults: the rows that a RealmQuery of the in-memory store (see Realm)
 * matched, in the order they were stored.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> rows;

    /**
     * Holds a fixed list in this stub, while Realm's RealmResults are live and follow later
     * writes.
     */
    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
