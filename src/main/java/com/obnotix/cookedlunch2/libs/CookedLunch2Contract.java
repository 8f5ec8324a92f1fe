package com.obnotix.cookedlunch2.libs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * Table names, columns and query helpers for the bundled foods database.
 */
public final class CookedLunch2Contract {
    public CookedLunch2Contract() {
    }

    /* Inner class that defines the table contents */
    public static abstract class FoodsEntry implements BaseColumns {
        /**
         * Column names must match the schema of the database file shipped in assets, since
         * SQLiteAssetHelper opens that copy.
         */
        public static final String TABLE_NAME = "foods";

        public static final String COLUMN_NAME_FOOD_TYPE = "food_type";

        public static final String COLUMN_NAME_FOOD_ID = "food_id";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DESCRIBTION = "describtion";
        public static final String COLUMN_NAME_PACK_ID = "pack_id";
        public static final String COLUMN_NAME_AVAIL = "avail";

        private static final String TEXT_TYPE = " TEXT";
        private static final String INTEGER_TYPE = " INTEGER";
        private static final String COMMA_SEP = ",";
        private static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + FoodsEntry.TABLE_NAME + " (" +
                        FoodsEntry._ID + " INTEGER PRIMARY KEY," +
                        FoodsEntry.COLUMN_NAME_FOOD_ID + INTEGER_TYPE + COMMA_SEP +
                        FoodsEntry.COLUMN_NAME_FOOD_TYPE + TEXT_TYPE + COMMA_SEP +
                        FoodsEntry.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                        FoodsEntry.COLUMN_NAME_DESCRIBTION + TEXT_TYPE + COMMA_SEP +
                        FoodsEntry.COLUMN_NAME_PACK_ID + INTEGER_TYPE + COMMA_SEP +
                        FoodsEntry.COLUMN_NAME_AVAIL + INTEGER_TYPE + COMMA_SEP +
                        " )";

        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + FoodsEntry.TABLE_NAME;

    }

    /**
     * Opens the foods database that SQLiteAssetHelper copies from the app's assets on first use.
     */
    public static class CookedLunch2DbHelper extends SQLiteAssetHelper {
        // If you change the database schema, you must increment the database version.
        public static final int DATABASE_VERSION = 3;
        public static final String DATABASE_NAME = "CookedLunch2.db";

        public CookedLunch2DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // When DATABASE_VERSION is above the installed version, the helper replaces the
            // on-device database with the asset copy. Rows written locally, such as avail updates
            // or inserted foods, are lost.
            setForcedUpgrade();

        }

        /**
         * Returns how many rows of the given pack were updated; 0 means no row has that pack_id. A
         * null packId throws a NullPointerException on toString.
         */
        public Integer AcceptPackageId(Integer packId) {
            SQLiteDatabase db = this.getReadableDatabase();

            // The pack's rows become available: getRandomFood picks rows with avail = 1
            ContentValues values = new ContentValues();
            values.put(FoodsEntry.COLUMN_NAME_AVAIL, 1);

            // Which rows to update, based on the pack ID
            String where = FoodsEntry.COLUMN_NAME_PACK_ID + " = ?";
            String[] whereArgs = {packId.toString()};

            Integer Updated = db.update(FoodsEntry.TABLE_NAME, values, where, whereArgs);
            return Updated;
        }

        /**
         * Picks one random dessert whose food_id is not in sequence. Unlike getRandomFood, it does
         * not filter on avail. An empty sequence throws from makePlaceholders. The caller must
         * close the returned cursor.
         */
        public Cursor getRandomDesert(ArrayList<String> sequence) {


            SQLiteDatabase db = this.getReadableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FoodsEntry._ID,
                    FoodsEntry.COLUMN_NAME_TITLE,
                    FoodsEntry.COLUMN_NAME_FOOD_ID,
                    FoodsEntry.COLUMN_NAME_DESCRIBTION,
            };

            String selection =
                    FoodsEntry.COLUMN_NAME_FOOD_TYPE + " =? " + " AND " + FoodsEntry.COLUMN_NAME_FOOD_ID + " NOT IN " + "(" + makePlaceholders(sequence.size()) + ")";
            String[] selectionArgs = sequence.toArray(new String[sequence.size()]);

            String[] foodTypeList = new String[1];
            foodTypeList[0] = "desert";


            // The type value goes first because "food_type =?" comes before the NOT IN
            // placeholders in the selection. For example, sequence ["4","9"] gives args
            // ["desert","4","9"].
            selectionArgs = concat(foodTypeList, selectionArgs);

            String SortRamdom =
                    " RANDOM() ";
            String Limit = "1";
            Cursor c = db.query(
                    FoodsEntry.TABLE_NAME,  // The table to query
                    projection,               // The columns to return
                    selection,                // The columns for the WHERE clause
                    selectionArgs,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    SortRamdom,               // The sort order
                    Limit
            );
            return c;
        }

        /**
         * Builds one "?" per value for an IN list; for example, len 3 gives "?,?,?", whose 5
         * characters match the len*2-1 capacity. Throws when len is below 1 because "IN ()" would
         * be invalid.
         */
        public String makePlaceholders(int len) {
            if (len < 1) {
                // It will lead to an invalid query anyway ..
                throw new RuntimeException("No placeholders");
            } else {
                StringBuilder sb = new StringBuilder(len * 2 - 1);
                sb.append("?");
                for (int i = 1; i < len; i++) {
                    sb.append(",").append("?");
                }
                return sb.toString();
            }
        }

        /**
         * Returns a new array holding all of A followed by all of B; neither input is changed.
         */
        private String[] concat(String[] A, String[] B) {
            int aLen = A.length;
            int bLen = B.length;
            String[] C = new String[aLen + bLen];
            System.arraycopy(A, 0, C, 0, aLen);
            System.arraycopy(B, 0, C, aLen, bLen);
            return C;
        }

        /**
         * Picks one random food with avail = 1 whose food_id is not in sequence. An empty sequence
         * throws from makePlaceholders.
         */
        public Cursor getRandomFood(ArrayList<String> sequence) {
            SQLiteDatabase db = this.getReadableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FoodsEntry._ID,
                    FoodsEntry.COLUMN_NAME_FOOD_ID,
                    FoodsEntry.COLUMN_NAME_TITLE,
                    FoodsEntry.COLUMN_NAME_DESCRIBTION,
            };

            String selection = FoodsEntry.COLUMN_NAME_FOOD_TYPE + " =?" + " AND " + FoodsEntry.COLUMN_NAME_AVAIL + " = 1" + " AND " + FoodsEntry.COLUMN_NAME_FOOD_ID + " NOT IN " + "(" + makePlaceholders(sequence.size()) + ")";

            String[] selectionArgs = sequence.toArray(new String[sequence.size()]);

            String[] foodTypeList = new String[1];
            foodTypeList[0] = "food";


            selectionArgs = concat(foodTypeList, selectionArgs);


            String SortRamdom =
                    " RANDOM() ";
            String Limit = "1";


            Cursor c = db.query(
                    FoodsEntry.TABLE_NAME,  // The table to query
                    projection,               // The columns to return
                    selection,                // The columns for the WHERE clause
                    selectionArgs,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    SortRamdom,               // The sort order
                    Limit
            );
            return c;
        }

        /**
         * Returns the new row id, or -1 when the insert fails. pack_id and avail are left NULL, so
         * getRandomFood never picks these rows.
         */
        public long insertNewFood(String foodTitle, String foodDescribtion, int foodId, String foodType) {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(CookedLunch2Contract.FoodsEntry.COLUMN_NAME_FOOD_ID, foodId);
            values.put(CookedLunch2Contract.FoodsEntry.COLUMN_NAME_TITLE, foodTitle);

            values.put(CookedLunch2Contract.FoodsEntry.COLUMN_NAME_FOOD_TYPE, foodType);

            values.put(CookedLunch2Contract.FoodsEntry.COLUMN_NAME_DESCRIBTION, foodDescribtion);

            long newRowId = db.insert(FoodsEntry.TABLE_NAME, null, values);


            return newRowId;
        }

        public void deleteAllRecords() {
            // Delete all rows...
            SQLiteDatabase db = this.getWritableDatabase();
            // A where clause of "1" matches every row and makes delete return the number of rows
            // removed.
            db.delete(FoodsEntry.TABLE_NAME, "1", null);

        }

        public Cursor getFoodsByWord(String foodWord, String type) {
            SQLiteDatabase db = this.getReadableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FoodsEntry._ID,
                    FoodsEntry.COLUMN_NAME_TITLE,
                    FoodsEntry.COLUMN_NAME_FOOD_ID,
                    FoodsEntry.COLUMN_NAME_DESCRIBTION,
            };

            // How you want the results sorted in the resulting Cursor
            String sortOrder =
                    null;

            // Matches the word anywhere in the title or description within the given type. Any %
            // or _ inside foodWord acts as a LIKE wildcard.
            String selection =
                    FoodsEntry.COLUMN_NAME_FOOD_TYPE + " = ? "
                            + " AND " +
                            " ( " + FoodsEntry.COLUMN_NAME_DESCRIBTION + " LIKE ?" + " OR "
                            + FoodsEntry.COLUMN_NAME_TITLE + " LIKE ?" + " )";
            String[] selectionArgs = new String[3];
            selectionArgs[0] = type;
            selectionArgs[1] = "%" + foodWord + "%";
            selectionArgs[2] = "%" + foodWord + "%";

            // At most 7 matches are returned, in no defined order.
            String Limit = "7";
            Cursor c = db.query(
                    FoodsEntry.TABLE_NAME,  // The table to query
                    projection,               // The columns to return
                    selection,                // The columns for the WHERE clause
                    selectionArgs,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    sortOrder,               // The sort order
                    Limit
            );
            return c;
        }

        public Cursor getFoodInfoById(Integer foodId) {
            SQLiteDatabase db = this.getReadableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FoodsEntry._ID,
                    FoodsEntry.COLUMN_NAME_TITLE,
                    FoodsEntry.COLUMN_NAME_FOOD_ID,
                    FoodsEntry.COLUMN_NAME_DESCRIBTION,
                    FoodsEntry.COLUMN_NAME_AVAIL,
            };

            String selection =
                    FoodsEntry.COLUMN_NAME_FOOD_ID + " =? ";

            String[] selectionArgs = new String[1];
            // A null foodId throws a NullPointerException here. An id with no row gives an empty
            // cursor.
            selectionArgs[0] = foodId.toString();

            Cursor c = db.query(
                    FoodsEntry.TABLE_NAME,  // The table to query
                    projection,               // The columns to return
                    selection,                // The columns for the WHERE clause
                    selectionArgs,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null,               // The sort order
                    null
            );
            return c;
        }

        /**
         * Returns a page of foods of the given type. SQLite reads "LIMIT start , limit" as offset
         * then count, so start 20 and limit 10 gives rows 21 to 30. With no sort order, the order
         * of rows across pages is not fixed.
         */
        public Cursor getLastFood(Integer start, Integer limit, String type) {
            SQLiteDatabase db = this.getReadableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    FoodsEntry._ID,
                    FoodsEntry.COLUMN_NAME_TITLE,
                    FoodsEntry.COLUMN_NAME_FOOD_ID,
                    FoodsEntry.COLUMN_NAME_DESCRIBTION,
            };

            String selection =
                    FoodsEntry.COLUMN_NAME_FOOD_TYPE + " = ? ";

            String[] selectionArgs = new String[1];
            selectionArgs[0] = type;

            Cursor c = db.query(
                    FoodsEntry.TABLE_NAME,  // The table to query
                    projection,               // The columns to return
                    selection,                // The columns for the WHERE clause
                    selectionArgs,            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null,               // The sort order
                    start.toString() + " , " + limit.toString()
            );
            return c;
        }
    }
}
