/*
 * Stand-in for Realm's RealmObject. Realm's served builds carry native libraries for Android
 * devices only, which cannot load on the JVM where Robolectric runs; this in-memory store (see
 * Realm) keeps plain objects instead.
 */
package io.realm;

/**
 * Empty in this stub, while Realm's RealmObject carries methods such as isValid and
 * deleteFromRealm.
 */
public abstract class RealmObject {
}
