/*
 * Keeps the app's SQLite store in five tables created once at version 1: packages and channels
 * loaded from the server, a separate set of locked package ids, and favorite movies and series.
 * Package rows are written one at a time and read back per parent, joined against the locked set,
 * so a lock survives clearCategories and a fresh load. insertChannels swaps the whole channel
 * table inside one transaction, and getChannels hands back a live cursor that the caller must
 * close. Favorites are keyed by the server id, so adding the same movie or series twice overwrites
 * its row.
 */
package com.jalroza.cobraplus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store: channel packages and their channels as last loaded from the server, the
 * packages the user locked (kept across reloads) and the favorite movies and series.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "cobraplus.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT, image_url TEXT, "
                + "channel_count INTEGER, view_order INTEGER, parent INTEGER)");
        // Locks live in their own table rather than in a column of categories, so deleting and
        // reloading packages does not drop them; the primary key allows one row per package.
        db.execSQL("CREATE TABLE locked_categories (id INTEGER PRIMARY KEY)");
        // The key column is named _id because SimpleCursorAdapter requires a column of that name
        // in its cursor.
        db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY, name TEXT, url TEXT, icon TEXT, "
                + "category_id INTEGER)");
        db.execSQL("CREATE TABLE favorite_movies (id INTEGER PRIMARY KEY, title TEXT, image_url TEXT, "
                + "url TEXT, category_id INTEGER)");
        db.execSQL("CREATE TABLE favorite_series (id INTEGER PRIMARY KEY, title TEXT, image_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only package rows are removed; locked_categories is left alone, so a package locked before a
     * reload shows as locked again once a row with the same id is added back.
     */
    public void clearCategories() {
        getWritableDatabase().delete("categories", null, null);
    }

    public void addCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put("id", category.id);
        values.put("name", category.name);
        values.put("image_url", category.imageUrl);
        values.put("channel_count", category.channelCount);
        values.put("view_order", category.viewOrder);
        values.put("parent", category.parent);
        // CONFLICT_REPLACE makes a package with an id already stored overwrite the old row, so
        // loading the same list twice still leaves one row per id.
        getWritableDatabase().insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // The packages under a parent in their view order, each marked when the user locked it
    public List<Category> getCategories(int parent) {
        List<Category> categories = new ArrayList<>();
        // The LEFT JOIN keeps packages that have no lock row; for them l.id is NULL and the last
        // column is 0, for locked ones it is 1, which becomes Category.locked.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT c.id, c.name, c.image_url, "
                + "c.channel_count, c.view_order, c.parent, l.id IS NOT NULL FROM categories c "
                + "LEFT JOIN locked_categories l ON l.id = c.id WHERE c.parent = ? ORDER BY c.view_order",
                new String[]{String.valueOf(parent)});
        while (cursor.moveToNext()) {
            // Column 5 (parent) goes to the constructor and column 4 (view_order) is set
            // afterwards because the constructor takes no view order; column 3 is the channel
            // count.
            Category category = new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getInt(3), cursor.getInt(5));
            category.viewOrder = cursor.getInt(4);
            category.locked = cursor.getInt(6);
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    public void lockCategory(int id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // CONFLICT_IGNORE turns locking an already locked package into a no-op instead of a
        // constraint error.
        getWritableDatabase().insertWithOnConflict("locked_categories", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // Replaces the stored channels with those of the JSON array; 1 on success, 0 on failure
    public int insertChannels(String json) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and every insert share one transaction: if the text is not a JSON array or an
        // entry lacks id, name, url or category_id, the exception skips setTransactionSuccessful,
        // endTransaction rolls back, and the previous channels stay.
        db.beginTransaction();
        try {
            JSONArray channels = new JSONArray(json);
            db.delete("channels", null, null);
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("_id", channel.getInt("id"));
                values.put("name", channel.getString("name"));
                values.put("url", channel.getString("url"));
                // optString gives an empty string when icon is missing, so icon is the one
                // optional field.
                values.put("icon", channel.optString("icon"));
                values.put("category_id", channel.getInt("category_id"));
                // Two entries with the same id leave only the later one.
                db.insertWithOnConflict("channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            // Returning here still runs the finally block, which commits because the transaction
            // was marked successful.
            return 1;
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
        }
    }

    // The channels of one package with the columns _id, name and url
    public Cursor getChannels(int categoryId) {
        // The caller owns and must close this cursor; NChannelsActivity reads column 1 as the name
        // and column 2 as the url, so the column order has to stay.
        return getReadableDatabase().rawQuery("SELECT _id, name, url FROM channels WHERE category_id = ? ORDER BY _id",
                new String[]{String.valueOf(categoryId)});
    }

    /**
     * The table name is joined into the SQL text because it cannot be a bound argument; the two
     * callers pass only the favorite table names. The result is true when at least one row has the
     * id.
     */
    private boolean exists(String table, int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + table + " WHERE id = ?",
                new String[]{String.valueOf(id)});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public boolean isFavoriteMovie(int id) {
        return exists("favorite_movies", id);
    }

    public void addFavoriteMovie(Movie movie) {
        ContentValues values = new ContentValues();
        values.put("id", movie.id);
        values.put("title", movie.title);
        values.put("image_url", movie.imageUrl);
        values.put("url", movie.url);
        values.put("category_id", movie.categoryId);
        // Re-adding a movie with the same id replaces the earlier row, refreshing its title,
        // image, url and category.
        getWritableDatabase().insertWithOnConflict("favorite_movies", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavoriteMovie(int id) {
        // An id with no row deletes nothing.
        getWritableDatabase().delete("favorite_movies", "id = ?", new String[]{String.valueOf(id)});
    }

    public boolean isSeriesFavorite(int id) {
        return exists("favorite_series", id);
    }

    /**
     * Only id, title and thumbnail are stored; the other series details are not kept.
     */
    public void addSeriesFavorite(MediaGroup series) {
        ContentValues values = new ContentValues();
        values.put("id", series.getId());
        values.put("title", series.getTitle());
        values.put("image_url", series.getThumbnail());
        getWritableDatabase().insertWithOnConflict("favorite_series", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeSeriesFavorite(int id) {
        getWritableDatabase().delete("favorite_series", "id = ?", new String[]{String.valueOf(id)});
    }
}
