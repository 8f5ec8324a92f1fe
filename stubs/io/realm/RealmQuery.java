/*
 * Stand-in for Realm's RealmQuery over the in-memory store (see Realm). Each condition is ANDed
 * onto the query in place and compares the named field of the stored objects.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> matches;

    RealmQuery(List<E> rows) {
        // Copies the rows when where() is called, so objects stored later never match; Realm
        // evaluates the query at findAll or findFirst, and its results stay live.
        matches = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keep(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return keep(fieldName, value, false);
    }

    private RealmQuery<E> keep(String fieldName, String value, boolean equal) {
        List<E> kept = new ArrayList<>();
        for (E row : matches) {
            Object fieldValue;
            try {
                Field field = row.getClass().getField(fieldName);
                fieldValue = field.get(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
            }
            boolean same = value == null ? fieldValue == null : value.equals(fieldValue);
            if (same == equal) {
                kept.add(row);
            }
        }
        matches.clear();
        matches.addAll(kept);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(new ArrayList<>(matches));
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public long count() {
        return matches.size();
    }
}
