/*
 * Stand-in for the accessor interface that Realm's annotation processor writes for the model
 * class foods; the in-memory store (see Realm) needs no generated proxy.
 */
package io.realm;

public interface foodsRealmProxyInterface {
    String realmGet$foodId();

    void realmSet$foodId(String foodId);

    String realmGet$hash_code();

    void realmSet$hash_code(String hash_code);

    String realmGet$image_path();

    void realmSet$image_path(String image_path);

    String realmGet$avail();

    void realmSet$avail(String avail);

    String realmGet$aurthorUsername();

    void realmSet$aurthorUsername(String aurthorUsername);

    String realmGet$title();

    void realmSet$title(String title);

    String realmGet$description();

    void realmSet$description(String description);

    String realmGet$food_type();

    void realmSet$food_type(String food_type);
}
