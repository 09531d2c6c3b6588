/*
 * Stores favourite stops and routes in one SQLite table, where data_type tells the two kinds apart
 * and order_num sets the display order. insert() appends after the current highest order_num, and
 * updateOrderNum() lets callers rearrange rows. Deletes leave gaps, which do no harm because
 * getAllFavorites() uses only the relative order. Every update and delete addresses a row by its
 * _id primary key.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvedex.busrojeonju.model.FavoriteItem;

/**
 * Favourite stops ("ST") and routes ("BS") in SQLite, listed in the user's order (order_num).
 */
public class FavoriteDao extends SQLiteOpenHelper {

    private static final String TABLE = "favorite";

    public FavoriteDao(Context context) {
        // Version 1; onCreate builds the schema once, when the database file is new.
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ars_id TEXT, station_name TEXT,"
                + " bus_route_id TEXT, bus_route_name TEXT, bus_route_type TEXT, station_st_ed TEXT, data_type TEXT,"
                + " memo_desc TEXT, order_num INTEGER, gps_lati TEXT, gps_long TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the item after the last one in the list. */
    public long insert(FavoriteItem item) {
        SQLiteDatabase db = getWritableDatabase();
        int orderNum;
        // IFNULL makes an empty table give 1; when the highest order_num is 4, the new row gets 5.
        try (Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(order_num), 0) + 1 FROM " + TABLE, null)) {
            cursor.moveToFirst();
            orderNum = cursor.getInt(0);
        }
        ContentValues values = new ContentValues();
        values.put("ars_id", item.arsId);
        values.put("station_name", item.stationName);
        values.put("bus_route_id", item.busRouteId);
        values.put("bus_route_name", item.busRouteName);
        values.put("bus_route_type", item.busRouteType);
        values.put("station_st_ed", item.stationStEd);
        values.put("data_type", item.dataType);
        values.put("memo_desc", item.memoDesc);
        values.put("order_num", orderNum);
        values.put("gps_lati", item.gpsLati);
        values.put("gps_long", item.gpsLong);
        // Returns the new row id, or -1 if SQLite rejected the insert.
        return db.insert(TABLE, null, values);
    }

    /** A stop ("ST") is known by its stop number, a route ("BS") by its route id. */
    public boolean isFavorite(String dataType, String id) {
        // Any type other than "ST" is looked up by bus_route_id.
        String column = "ST".equals(dataType) ? "ars_id" : "bus_route_id";
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id"},
                "data_type = ? AND " + column + " = ?", new String[]{dataType, id}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    /** All favourites in list order, the cursor on its first row. */
    public Cursor getAllFavorites() {
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "order_num");
        // The caller owns the returned cursor and must close it; with no rows, moveToFirst fails
        // and the cursor points at no row.
        cursor.moveToFirst();
        return cursor;
    }

    public void deleteFavorite(int id) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void updateMemo(int id, String memo) {
        update(id, "memo_desc", memo);
    }

    public void updateOrderNum(int id, int orderNum) {
        update(id, "order_num", orderNum);
    }

    private void update(int id, String column, Object value) {
        ContentValues values = new ContentValues();
        // Values are stored as text; the INTEGER affinity of order_num turns numeric text back
        // into an integer, so ordering stays numeric.
        values.put(column, String.valueOf(value));
        getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }
}
