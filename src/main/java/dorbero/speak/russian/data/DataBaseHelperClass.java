/*
 * Gives the app a writable copy of the SQLite database bundled in the assets. createDataBase
 * copies the file only when none exists yet, and openDataBase opens that file directly in
 * read-write mode. Call them in that order, because opening a path that was never copied fails.
 * onCreate and onUpgrade are empty because the schema and rows come from the asset itself.
 */
package dorbero.speak.russian.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the database shipped in the assets to the app's database path once, so that changes
 * such as favourites stay, and opens that copy.
 */
public class DataBaseHelperClass extends SQLiteOpenHelper {

	private static final String DB_NAME = "speak_russian.db";
	private static final int DB_VERSION = 1;

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DataBaseHelperClass(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.mContext = context;
	}

	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		// An existing copy is never overwritten, which keeps favourites saved across runs.
		if (dbFile.exists()) {
			return;
		}
		// The databases directory may not exist yet on a fresh install, and the FileOutputStream
		// needs it.
		dbFile.getParentFile().mkdirs();
		try (InputStream in = mContext.getAssets().open(DB_NAME);
			 OutputStream out = new FileOutputStream(dbFile)) {
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 at end of stream, which ends the copy loop.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		}
	}

	public void openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		// The handle is null if openDataBase was never called.
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
