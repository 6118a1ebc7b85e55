/*
 * Keeps small lists of user-chosen ids in a local SQLite database, with one single-column TEXT
 * table per kind: favourites, favourite hotels, a category id, comments and two helper lists named
 * archive and singletur. SQLiteOpenHelper runs onCreate when the database file is first created
 * and onUpgrade when SCHEMA_VERSION rises. Every method opens the database through
 * getWritableDatabase. Inserts append without checking for duplicates, deletes remove every
 * matching row, and getters return open Cursors that the caller must close.
 */
package archivelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper
{
    /**
     * These names are also spliced into SQL strings, and getArchives and getTurs spell their
     * column names as literals, so a rename must update those queries too.
     */
    public static final String TABLE_NAME_FAV = "user_fav";
    public static final String TABLE_NAME_FAVHOTEL = "user_favhotel";
    public static final String TABLE_NAME_CATID = "user_catid";
    public static final String TABLE_NAME_COMMENT = "user_comment";
    public static final String TABLE_NAME_ARCHIVE = "user_helperarchive";
    public static final String TABLE_NAME_SINGLE = "user_helpertur";

    public static final String COLUMN_NAME_ID   = "Idfav";
    public static final String COLUMN_NAME_HOTELID   = "Idfavhotel";
    public static final String COLUMN_NAME_CATID   = "Idcat";
    public static final String COLUMN_NAME_COMMENT   = "Idcomment";
    public static final String COLUMN_NAME_ARCHIVE   = "archive";
    public static final String COLUMN_NAME_TUR   = "singletur";


    public static final String DATABASE_NAME = "safaryabi.db";
    /**
     * Raising this number makes the next open call onUpgrade, which drops every table and its
     * rows.
     */
    public static final int SCHEMA_VERSION = 1;

    public UserDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Each table has one nullable TEXT column and no key or unique constraint, so both
        // duplicate and null values are accepted.
        db.execSQL(" CREATE TABLE " + TABLE_NAME_FAV + " (" + COLUMN_NAME_ID + " TEXT NULL)");
        db.execSQL(" CREATE TABLE " + TABLE_NAME_CATID + " (" + COLUMN_NAME_CATID + " TEXT NULL)");
        db.execSQL(" CREATE TABLE " + TABLE_NAME_FAVHOTEL + " (" + COLUMN_NAME_HOTELID + " TEXT NULL)");
        db.execSQL(" CREATE TABLE " + TABLE_NAME_COMMENT + " (" + COLUMN_NAME_COMMENT + " TEXT NULL)");
        db.execSQL(" CREATE TABLE " + TABLE_NAME_ARCHIVE + " (" + COLUMN_NAME_ARCHIVE + " TEXT NULL)");
        db.execSQL(" CREATE TABLE " + TABLE_NAME_SINGLE + " (" + COLUMN_NAME_TUR + " TEXT NULL)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // IF EXISTS lets each drop succeed even if that table is absent; onCreate then rebuilds
        // the same six tables empty, so all stored ids are lost.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME_FAV);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME_CATID);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME_FAVHOTEL);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME_COMMENT);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME_ARCHIVE);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME_SINGLE);

        onCreate(db);
    }
    public Cursor getArchives()
    {
        // getWritableDatabase serves reads as well; SQLiteOpenHelper keeps the opened database, so
        // repeated calls reuse the same connection.
        SQLiteDatabase db = getWritableDatabase();
        // The literal column archive must match COLUMN_NAME_ARCHIVE, and with no ORDER BY the rows
        // come back in no guaranteed order.
        return db.rawQuery(" SELECT archive FROM  " + TABLE_NAME_ARCHIVE + " ", null);
    }
    public void insertArchive(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(COLUMN_NAME_ARCHIVE, Id);
        // insert returns -1 on failure, and that result is ignored here, so a failed insert goes
        // unnoticed.
        db.insert(TABLE_NAME_ARCHIVE,null,values);
    }

    public Cursor getTurs()
    {
        SQLiteDatabase db = getWritableDatabase();
        // The literal singletur must stay equal to COLUMN_NAME_TUR.
        return db.rawQuery(" SELECT singletur FROM  " + TABLE_NAME_SINGLE + " ", null);
    }
    public void insertTur(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(COLUMN_NAME_TUR, Id);
        db.insert(TABLE_NAME_SINGLE,null,values);
    }
    public Cursor getCatIds()
    {

        SQLiteDatabase db = getWritableDatabase();
        // SELECT * yields the single Idcat column, so column index 0 holds the id.
        return db.rawQuery(" SELECT * FROM  " + TABLE_NAME_CATID + " ", null);
    }

    public void insertComment(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(COLUMN_NAME_COMMENT, Id);
        db.insert(TABLE_NAME_COMMENT,null,values);
    }
    public Cursor getFavs()
    {

        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery(" SELECT * FROM  " + TABLE_NAME_FAV + " ", null);
    }

    public void insertFav(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(COLUMN_NAME_ID, Id);
        db.insert(TABLE_NAME_FAV,null,values);
    }
    public Cursor getFavHotels()
    {

        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery(" SELECT * FROM  " + TABLE_NAME_FAVHOTEL + " ", null);
    }

    public void insertFavHotel(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(COLUMN_NAME_HOTELID, Id);
        db.insert(TABLE_NAME_FAVHOTEL,null,values);
    }
    public void insertCatId(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(COLUMN_NAME_CATID, Id);
        // COLUMN_NAME_CATID is passed as the null-column hack, but values always contains that
        // column, so a null Id still inserts one row holding NULL.
        db.insert(TABLE_NAME_CATID,COLUMN_NAME_CATID,values);
    }
    public void deleteFav(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row equal to Id, so duplicates left by repeated insertFav calls are
        // removed together; a null Id in the bind arguments throws.
        db.delete(TABLE_NAME_FAV," " + COLUMN_NAME_ID +"= ? ",new String[]{Id});
    }
    public void deleteFavHotel(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_FAVHOTEL," " + COLUMN_NAME_HOTELID +"= ? ",new String[]{Id});
    }
    public void deleteComment(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME_COMMENT," " + COLUMN_NAME_COMMENT +"= ? ",new String[]{Id});
    }
    public void updateCatId(String Id)
    {
        SQLiteDatabase db = getWritableDatabase();
        // With no WHERE clause every row in user_catid gets the new id, and an empty table stays
        // empty, so insertCatId must have stored a row first.
        db.execSQL("UPDATE " + TABLE_NAME_CATID + " SET " + COLUMN_NAME_CATID +"=?" , new String[]{Id});


    }
}
