/*
 * Stores food entries in Realm and offers static helpers over the default Realm instance: saving
 * server entries, wiping, counting, lookup by hash, a random pick that skips given hashes, and
 * paging by type. The public getters and setters go through the realmGet$ and realmSet$ methods,
 * which read and write the plain fields. Helpers that only write or count close the instance they
 * open; those returning rows or lists leave it open, since Realm results are readable only while
 * their instance is.
 */
package com.obnotix.cookedlunch2.models.realm;

import android.util.Log;

import com.obnotix.cookedlunch2.models.FoodsResponseModel;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.foodsRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class foods extends RealmObject implements foodsRealmProxyInterface {
    public String getFoodId() {
        return realmGet$foodId();
    }

    public void setFoodId(String foodId) {
        realmSet$foodId(foodId);
    }

    /**
     * saveFoodsToDb sets neither this nor aurthorUsername, so rows it creates hold null in both.
     */
    public String foodId;

    public String getHash_code() {
        return realmGet$hash_code();
    }

    public void setHash_code(String hash_code) {
        realmSet$hash_code(hash_code);
    }

    /**
     * Queried by the string name hash_code in findFoodByHash and both random pickers, so a rename
     * must update those strings.
     */
    public String hash_code;

    public String getImage_path() {
        return realmGet$image_path();
    }

    public void setImage_path(String image_path) {
        realmSet$image_path(image_path);
    }

    public String image_path;

    public String getAvail() {
        return realmGet$avail();
    }

    public void setAvail(String avail) {
        realmSet$avail(avail);
    }

    public String avail;

    public String getAurthorUsername() {
        return realmGet$aurthorUsername();
    }

    public void setAurthorUsername(String aurthorUsername) {
        realmSet$aurthorUsername(aurthorUsername);
    }

    public String aurthorUsername;


    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String title;


    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String description;

    public String getFood_type() {
        return realmGet$food_type();
    }

    public void setFood_type(String food_type) {
        realmSet$food_type(food_type);
    }

    /**
     * Compared with the literals food and desert by the random pickers and with the caller's value
     * in getLastFoods.
     */
    public String food_type;


    /**
     * Returns the first row whose hash_code equals hashString, or null when none matches; the
     * instance stays open so the row can still be read.
     */
    public static foods findFoodByHash(String hashString){
        Realm realm = Realm.getDefaultInstance();
        foods food = realm.where(foods.class)
                .equalTo("hash_code",hashString)
                .findFirst();
        return food;
    }


    /**
     * Deletes rows of every food_type in one transaction, then closes the instance it opened.
     */
    public static void deleteAllFoodsFromDb() {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(foods.class);
            }
        });
        realm.close();
    }

    /**
     * Stores every downloaded food in one transaction; the server's hashcode becomes hash_code.
     */
    public static void saveFoodsToDb(final List<FoodsResponseModel> foodsList) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (FoodsResponseModel model : foodsList) {
                    foods food = new foods();
                    food.setTitle(model.title);
                    food.setDescription(model.description);
                    food.setImage_path(model.image_path);
                    food.setFood_type(model.food_type);
                    food.setAvail(model.avail);
                    food.setHash_code(model.hashcode);
                    // copyToRealm inserts a new row each time; with no primary key, saving the
                    // same list twice stores every entry twice.
                    realm.copyToRealm(food);
                }
            }
        });
        realm.close();
    }

    /**
     * Counts rows of all types; closing before returning is fine because only a primitive leaves
     * the method.
     */
    public static long getLocalFoodsCount() {
        Realm realm = Realm.getDefaultInstance();
        long countOfFoods = realm.where(foods.class).count();
        realm.close();

        return countOfFoods;
    }

    /**
     * Returns a random row of type food whose hash is not in sequenceFoodSelect, or null when none
     * remain. Example: 5 food rows with 2 of their hashes listed leave 3, and nextInt(3) picks
     * index 0, 1 or 2.
     */
    public static foods getRandFoodByNoInSequence(ArrayList<String> sequenceFoodSelect) {
        Realm realm = Realm.getDefaultInstance();
        Random rand = new Random();

        RealmQuery<foods> query = realm.where(foods.class);
        for (String hashids: sequenceFoodSelect) {
            // Conditions chain with AND, so every listed hash is excluded; an empty list excludes
            // nothing.
            query = query.notEqualTo("hash_code", hashids);
        }

        // The query object is changed in place, so this condition applies even though the returned
        // query is not kept.
        query.equalTo("food_type","food");

        RealmResults<foods> myfoods = query.findAll();

        // nextInt needs a positive bound, so the empty case must return before it.
        if (myfoods.size() > 0) {
            foods myfood = myfoods.get(rand.nextInt(myfoods.size()));
            return myfood;
        }
        else {
            return null;
        }
    }


    /**
     * Returns the given page, counted from 1, of pageSize entries of the given type. Example: page
     * 2 with pageSize 10 and 15 entries gives indexes 10 to 14; page 3 gives start 20 and end 15,
     * so null.
     */
    public static List<foods> getLastFoods(int page, int pageSize, String food_type) {
        Realm realm = Realm.getDefaultInstance();

        // Rows keep Realm's stored order; no sort is applied before slicing.
        RealmResults<foods> ourfoods = realm.where(foods.class).equalTo("food_type",food_type).findAll();

        int size = ourfoods.size();
        Log.e("sccccc", Math.max((page-1)*pageSize,0)+" - "+Math.min(page*pageSize,size));
        // Page 0 or below also gives null, since the end index is then 0 or less while the start
        // is 0. The sublist is a view over the live results.
        return (Math.max((page-1)*pageSize,0)>=Math.min(page*pageSize,size))?null:ourfoods.subList(Math.max((page-1)*pageSize,0),Math.min(page*pageSize,size));
    }

    /**
     * Same selection as getRandFoodByNoInSequence, limited to rows of type desert and skipping the
     * hashes in sequenceDesertSelect.
     */
    public static foods getRandDesertByNoInSequence(ArrayList<String> sequenceDesertSelect) {
        Realm realm = Realm.getDefaultInstance();
        Random rand = new Random();

        RealmQuery<foods> query = realm.where(foods.class);
        for (String hashids: sequenceDesertSelect) {
            query = query.notEqualTo("hash_code", hashids);
        }

        query.equalTo("food_type","desert");

        RealmResults<foods> myfoods = query.findAll();

        if (myfoods.size() > 0) {
            foods myfood = myfoods.get(rand.nextInt(myfoods.size()));
            return myfood;
        }
        else {
            return null;
        }


    }

    /**
     * Each realmGet$ accessor returns its field as is; the public getters above go through these.
     */
    @Override
    public String realmGet$aurthorUsername() {
        return aurthorUsername;
    }

    @Override
    public String realmGet$avail() {
        return avail;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$foodId() {
        return foodId;
    }

    @Override
    public String realmGet$food_type() {
        return food_type;
    }

    @Override
    public String realmGet$hash_code() {
        return hash_code;
    }

    @Override
    public String realmGet$image_path() {
        return image_path;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$aurthorUsername(String aurthorUsername) {
        this.aurthorUsername = aurthorUsername;
    }

    @Override
    public void realmSet$avail(String avail) {
        this.avail = avail;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$foodId(String foodId) {
        this.foodId = foodId;
    }

    @Override
    public void realmSet$food_type(String food_type) {
        this.food_type = food_type;
    }

    @Override
    public void realmSet$hash_code(String hash_code) {
        this.hash_code = hash_code;
    }

    @Override
    public void realmSet$image_path(String image_path) {
        this.image_path = image_path;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
