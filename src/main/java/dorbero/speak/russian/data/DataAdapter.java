/*
 * Gives the app its phrase records from a database helper. The constructor builds the helper, open
 * or openToWrite stores a handle in mDb, and the query and update methods then run on that handle.
 * Each query maps cursor columns by position into Phrase objects and closes its cursor before
 * returning. open or openToWrite has to run before any query or updateFav, since mDb is null until
 * then.
 */
package dorbero.speak.russian.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dorbero.speak.russian.model.Phrase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataAdapter {

	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	private SQLiteDatabase mDb;
	private DataBaseHelperClass mDbHelper;

	public DataAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelperClass(mContext);
	}

	/**
	 * An IOException from the helper becomes an unchecked Error, so callers catching Exception
	 * will not see it. Returning this allows chaining, such as createDatabase().open().
	 */
	public DataAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	public DataAdapter open() throws SQLException {
		try {
			// The helper's openDataBase runs and the helper is closed, so mDb gets the handle from
			// getReadableDatabase. An SQLException is logged and rethrown unchanged.
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

    public DataAdapter openToWrite() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            // Same order of steps as open, but keeps the handle from getWritableDatabase.
            mDb = mDbHelper.getWritableDatabase();

        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

	public void close() {
		mDbHelper.close();
	}


	// Reads every row of the given table into one phrase; the last row wins.
	public Phrase getFirstPhrase(String id) {

        Phrase phrase  = new Phrase();
        // The argument is used as a table name, not a row id. With an empty table the count is 0,
        // so the Phrase keeps the defaults from its no-argument constructor.
        String sql = "select * From " + id;
		Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor.getCount() > 0){

            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position from SELECT *, so the table needs at least
                    // eleven columns in this order: 0 id, 1 category, 2 English, 6 and 8
                    // translations, 9 favorite, 10 voice. Columns 3, 4, 5 and 7 are skipped.
                    phrase.setId(cursor.getInt(0));
                    phrase.setCategoryId(cursor.getInt(1));
                    phrase.setEnglish(cursor.getString(2));
                    phrase.setTrans_p_female(cursor.getString(6));
                    phrase.setTrans_n_female(cursor.getString(8));
                    phrase.setFavorite(cursor.getInt(9));
                    phrase.setVoice(cursor.getString(10));


                } while (cursor.moveToNext());
            }
        }
        cursor.close();
		return phrase;
	}

    public  List<Phrase> getAllPhrase(int catId) {

        List<Phrase> phraseList = new ArrayList<>();
        // catId is appended to the SQL, so 3 gives "... WHERE CATEGORY_ID = 3". If no row matches,
        // moveToFirst is false and the list is empty.
        String sql = "SELECT * FROM PHRASE WHERE CATEGORY_ID = "+catId;
        Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {

                Phrase phrase  = new Phrase();
                phrase.setId(cursor.getInt(0));
                phrase.setCategoryId(cursor.getInt(1));
                phrase.setEnglish(cursor.getString(2));
                phrase.setTrans_p_female(cursor.getString(6));
                phrase.setTrans_n_female(cursor.getString(8));
                phrase.setFavorite  (cursor.getInt  (9));
                phrase.setVoice(cursor.getString(10));
                phraseList.add(phrase);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return phraseList;
    }



    public  List<Phrase> getAllPhrase() {

        List<Phrase> phraseList = new ArrayList<>();
        String sql = "SELECT * FROM PHRASE ";
        Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {

                Phrase phrase  = new Phrase();
                phrase.setId(cursor.getInt(0));
                phrase.setCategoryId(cursor.getInt(1));
                phrase.setEnglish(cursor.getString(2));
                phrase.setTrans_p_female(cursor.getString(6));
                phrase.setTrans_n_female(cursor.getString(8));
                phrase.setFavorite  (cursor.getInt(9));
                phrase.setVoice(cursor.getString(10));

                phraseList.add(phrase);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return phraseList;
    }

    public  List<Phrase> getAllPhraseISFAV() {

        List<Phrase> phraseList = new ArrayList<>();
        // Only a FAVORITE value of exactly 1 counts as a favorite here.
        String sql = "SELECT * FROM PHRASE WHERE FAVORITE = 1";
        Cursor cursor = mDb.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {

                Phrase phrase  = new Phrase();
                phrase.setId(cursor.getInt(0));
                phrase.setCategoryId(cursor.getInt(1));
                phrase.setEnglish(cursor.getString(2));
                phrase.setTrans_p_female(cursor.getString(6));
                phrase.setTrans_n_female(cursor.getString(8));
                phrase.setFavorite  (cursor.getInt(9));
                phrase.setVoice(cursor.getString(10));
                phraseList.add(phrase);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return phraseList;
    }


    public int updateFav(int fav, int phID){
        ContentValues cv = new  ContentValues();
        cv.put("FAVORITE",fav);
        String selectionClause = "_ID = ?";
        String[] selectionArgs = {String.valueOf(phID)};

        // phID is passed as a bound argument. The method returns the number of rows changed, which
        // is 0 when no row has that _ID.
        return mDb.update("PHRASE", cv, selectionClause, selectionArgs);

    }

}
