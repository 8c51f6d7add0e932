/*
 * Manages the app's SQLite database through a singleton helper whose onCreate seeds two
 * equalizer-preset tables, while the other methods read and write player, offline, recent,
 * keyboard and statistics tables through the shared myDataBase handle. Most query methods use
 * myDataBase directly, so openDataBaseForWrite, openDataBaseForRead or getAdapter must have set it
 * first; insert, update(table, values, id) and delete(table, id) go through getAdapter, which
 * reopens a writable handle when needed. createDataBase and resetDataBase overwrite the database
 * file with the DB_NAME asset. Many queries filter by Config1.userId, and fetch methods mostly
 * walk the cursor from its last row to its first, so lists come back reversed from the query's row
 * order. Most fetch and update methods print and swallow failures, leaving an empty list, empty
 * string, zero or false.
 */
package com.sydetix.mziiki;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the first getWritableDatabase call creates the file named DB_NAME
 * at DATABASE_VERSION and runs onCreate on it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Context given at construction; used for asset access, database paths and the preset name map
	 * read in onCreate.
	 */
	public final Context myContext;
	/**
	 * Version passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade when it
	 * opens an existing file.
	 */
	public static final int DATABASE_VERSION=1;
	/**
	 * Directory used by the direct-path methods (copy, open for read or write); static and not
	 * final, so reassigning it changes every path built from it afterwards.
	 */
	public static String DB_PATH = "/data/data/com.sydetix.mziiki/databases/";
	public static String DB_NAME="Mziiki.sqlite";
	/**
	 * Handle shared by nearly all query methods; null until one of the open methods or getAdapter
	 * assigns it.
	 */
	public SQLiteDatabase myDataBase;
	/**
	 * Created lazily in getInstance and kept for the life of the process.
	 */
	public static DatabaseHelper mInstance;
	
	/**
	 * Building the helper opens nothing; the file is created or opened on the first
	 * getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}
	
	/**
	 * Provides a singleton instance.
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Synchronized so two threads cannot both see null and build two helpers; the context from
		// the first call is kept for the singleton's life and later arguments are ignored.
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}

	/**
	 * Seeds one headphone row and eight profile rows, each named by the key at a fixed position in
	 * the key set of the map from Config1.EQkeyNamevalues: index 0 for headphone, 1 to 8 for
	 * profiles. The map therefore needs at least nine keys, and its iteration order decides which
	 * name gets which curve. Each row's settings hold ten equalizer_band_N values, three enabled
	 * flags, bass_boost and virtualizer.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Map map = Config1.EQkeyNamevalues(myContext);
		// When the handle passed in is closed or read-only, the statements below run on the handle
		// from getWritableDatabase instead.
		if (!(db.isOpen() && !db.isReadOnly()))
		  // open a writable database instead
		  db = getWritableDatabase();
		
		// Both tables share one schema; IF NOT EXISTS lets this method run again over an existing
		// file without failing on the CREATE.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'profile' (_id INTEGER PRIMARY KEY AUTOINCREMENT,profile_name TEXT NOT NULL,selected INTEGER,settings TEXT, sort INTEGER DEFAULT '-');");
		db.execSQL("CREATE TABLE IF NOT EXISTS 'headphone' (_id INTEGER PRIMARY KEY AUTOINCREMENT,profile_name TEXT NOT NULL,selected INTEGER,settings TEXT, sort INTEGER DEFAULT '-');");
		// JSONObject.put throws only for a null name or a non-finite number, and neither occurs
		// with these constants, so the empty catch blocks are not reached.
		JSONObject settings=new JSONObject();
		try {
			settings.put("equalizer_band_0",400);
			settings.put("equalizer_band_1",200);
			settings.put("equalizer_band_2",100);
			settings.put("equalizer_band_3",0);
			settings.put("equalizer_band_4",-100);
			settings.put("equalizer_band_5",-200);
			settings.put("equalizer_band_6",0);
			settings.put("equalizer_band_7",100);
			settings.put("equalizer_band_8",300);
			settings.put("equalizer_band_9",300);
			settings.put("bass_boost_enabled",false);
			settings.put("virtualizer_enabled",false);
			settings.put("equalizer_enabled",true);
			settings.put("bass_boost",0);
			settings.put("virtualizer",0);
		} catch (JSONException e) {}
		// The JSON text uses only double quotes, so it fits inside the single-quoted SQL literal;
		// selected '1' marks this as the chosen headphone row.
		db.execSQL("INSERT INTO headphone (profile_name, settings, selected) VALUES ('"+map.keySet().toArray()[0].toString() + "', '" + settings.toString() +"', '1');");
		
		settings = new JSONObject();
		try {
			settings.put("equalizer_band_0", 0);
			settings.put("equalizer_band_1", 0);
			settings.put("equalizer_band_2", 0);
			settings.put("equalizer_band_3", 0);
			settings.put("equalizer_band_4", 0);
			settings.put("equalizer_band_5", 0);
			settings.put("equalizer_band_6", 0);
			settings.put("equalizer_band_7", 0);
			settings.put("equalizer_band_8", 0);
			settings.put("equalizer_band_9", 0);
			settings.put("bass_boost_enabled", false);
			settings.put("virtualizer_enabled", false);
			settings.put("equalizer_enabled", true);
			settings.put("bass_boost", 0);
			settings.put("virtualizer", 0);
		} catch (JSONException e) {}
		// First profile row, a flat curve with every band at 0, inserted with selected '1'; every
		// later profile row is inserted with 0.
		db.execSQL("INSERT INTO profile (profile_name, settings, selected) VALUES ('"+ map.keySet().toArray()[1].toString() + "', '"+ settings.toString() +"', '1');");
		
		settings =new JSONObject();
		try {
			settings.put("equalizer_band_0",500);
			settings.put("equalizer_band_1",400);
			settings.put("equalizer_band_2",300);
			settings.put("equalizer_band_3",200);
			settings.put("equalizer_band_4",100);
			settings.put("equalizer_band_5",0);
			settings.put("equalizer_band_6",0);
			settings.put("equalizer_band_7",0);
			settings.put("equalizer_band_8",0);
			settings.put("equalizer_band_9",0);
			settings.put("bass_boost_enabled",false);
			settings.put("virtualizer_enabled",false);
			settings.put("equalizer_enabled",true);
			settings.put("bass_boost",0);
			settings.put("virtualizer",0);
		} catch (JSONException e) {}
		db.execSQL("INSERT INTO profile (profile_name, settings, selected) VALUES ('"+ map.keySet().toArray()[2].toString() + "', '" + settings.toString() +"', 0);");
		
		settings = new JSONObject();
		try {
			settings.put("equalizer_band_0",-500);
			settings.put("equalizer_band_1",-400);
			settings.put("equalizer_band_2",-300);
			settings.put("equalizer_band_3",-200);
			settings.put("equalizer_band_4",-100);
			settings.put("equalizer_band_5",0);
			settings.put("equalizer_band_6",0);
			settings.put("equalizer_band_7",0);
			settings.put("equalizer_band_8",0);
			settings.put("equalizer_band_9",0);
			// This preset is the only one seeded with bass_boost_enabled true, paired with a
			// bass_boost value of 300.
			settings.put("bass_boost_enabled",true);
			settings.put("virtualizer_enabled",false);
			settings.put("equalizer_enabled",true);
			settings.put("bass_boost",300);
			settings.put("virtualizer",0);
		} catch (JSONException e) {}
		db.execSQL("INSERT INTO profile (profile_name, settings, selected) VALUES ('"+ map.keySet().toArray()[3].toString() + "', '" + settings.toString() +"', 0);");
		
		settings = new JSONObject();
		try {
			settings.put("equalizer_band_0", 0);
			settings.put("equalizer_band_1", 0);
			settings.put("equalizer_band_2", 0);
			settings.put("equalizer_band_3", 0);
			settings.put("equalizer_band_4", 0);
			settings.put("equalizer_band_5", 100);
			settings.put("equalizer_band_6", 200);
			settings.put("equalizer_band_7", 300);
			settings.put("equalizer_band_8", 400);
			settings.put("equalizer_band_9", 500);
			settings.put("bass_boost_enabled", false);
			settings.put("virtualizer_enabled", false);
			settings.put("equalizer_enabled", true);
			settings.put("bass_boost", 0);
			settings.put("virtualizer", 0);
		} catch (JSONException e) {}
		db.execSQL("INSERT INTO profile (profile_name, settings, selected) VALUES ('"+ map.keySet().toArray()[4].toString() + "', '" + settings.toString() +"', 0);");
		
		settings = new JSONObject();
		try {
			settings.put("equalizer_band_0", 0);
			settings.put("equalizer_band_1", 0);
			settings.put("equalizer_band_2", 0);
			settings.put("equalizer_band_3", 0);
			settings.put("equalizer_band_4", 0);
			settings.put("equalizer_band_5", -100);
			settings.put("equalizer_band_6", -200);
			settings.put("equalizer_band_7", -300);
			settings.put("equalizer_band_8", -400);
			settings.put("equalizer_band_9", -500);
			settings.put("bass_boost_enabled", false);
			settings.put("virtualizer_enabled", false);
			settings.put("equalizer_enabled", true);
			settings.put("bass_boost", 0);
			settings.put("virtualizer", 0);
		} catch (JSONException e) {}
		db.execSQL("INSERT INTO profile (profile_name, settings, selected) VALUES ('"+ map.keySet().toArray()[5].toString() + "', '" + settings.toString() +"', 0);");
		
		settings = new JSONObject();
		try {
			settings.put("equalizer_band_0", 500);
			settings.put("equalizer_band_1", 500);
			settings.put("equalizer_band_2", 400);
			settings.put("equalizer_band_3", 100);
			settings.put("equalizer_band_4", 200);
			settings.put("equalizer_band_5", 200);
			settings.put("equalizer_band_6", 400);
			settings.put("equalizer_band_7", 500);
			settings.put("equalizer_band_8", 400);
			settings.put("equalizer_band_9", 200);
			settings.put("bass_boost_enabled", false);
			settings.put("virtualizer_enabled", false);
			settings.put("equalizer_enabled", true);
			settings.put("bass_boost", 0);
			settings.put("virtualizer", 0);
		} catch (JSONException e) {}
		db.execSQL("INSERT INTO profile (profile_name, settings, selected) VALUES ('"+ map.keySet().toArray()[6].toString() + "', '" + settings.toString() +"', 0);");
		
		settings = new JSONObject();
		try {
			settings.put("equalizer_band_0", 400);
			settings.put("equalizer_band_1", 300);
			settings.put("equalizer_band_2", 100);
			settings.put("equalizer_band_3", 0);
			settings.put("equalizer_band_4", -200);
			settings.put("equalizer_band_5", 200);
			settings.put("equalizer_band_6", 100);
			settings.put("equalizer_band_7", 200);
			settings.put("equalizer_band_8", 400);
			settings.put("equalizer_band_9", 500);
			settings.put("bass_boost_enabled", false);
			settings.put("virtualizer_enabled", false);
			settings.put("equalizer_enabled", true);
			settings.put("bass_boost", 0);
			settings.put("virtualizer", 0);
		} catch (JSONException e) {}
		db.execSQL("INSERT INTO profile (profile_name, settings, selected) VALUES ('"+ map.keySet().toArray()[7].toString() + "', '" + settings.toString() +"', 0);");
		
		settings = new JSONObject();
		try {
			settings.put("equalizer_band_0", -200);
			settings.put("equalizer_band_1", -300);
			settings.put("equalizer_band_2", -300);
			settings.put("equalizer_band_3", 200);
			settings.put("equalizer_band_4", 400);
			settings.put("equalizer_band_5", 400);
			settings.put("equalizer_band_6", 300);
			settings.put("equalizer_band_7", 100);
			settings.put("equalizer_band_8", 0);
			settings.put("equalizer_band_9", -200);
			settings.put("bass_boost_enabled", false);
			settings.put("virtualizer_enabled", false);
			settings.put("equalizer_enabled", true);
			settings.put("bass_boost", 0);
			settings.put("virtualizer", 0);
		} catch (JSONException e) {}
		db.execSQL("INSERT INTO profile (profile_name, settings, selected) VALUES ('"+ map.keySet().toArray()[8].toString() + "', '" + settings.toString() +"', 0);");
		// Derives sort from the autoincrement id; in a new table the eight profile rows get _id 1
		// to 8 and therefore sort 10 to 80, with nine unused integers between neighbours.
		db.execSQL("UPDATE profile SET sort = _id * 10;");
	}
	/**
	 * Reruns onCreate: IF NOT EXISTS keeps the existing tables, the nine seed rows are inserted
	 * again with new ids, and every profile sort is recomputed from _id.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
	
	/**
	 * Reuses myDataBase while it is open and writable; otherwise replaces it with the helper's
	 * writable database, so a handle left read-only by openDataBaseForRead or closed by
	 * closeAdapter is swapped out here.
	 */
	public synchronized SQLiteDatabase getAdapter() {
		if ( myDataBase == null || !myDataBase.isOpen() || myDataBase.isReadOnly()) {
			myDataBase = getWritableDatabase();
        }
		return myDataBase;
	}
	
	public boolean getBoolean(String bool){
		// Only the exact string "1" counts as true; "true", " 1" or "01" give false, and null
		// throws NullPointerException.
		return bool.equals("1");
	}

	public boolean checkForOpen() {
		// Reports only on myDataBase; the helper's own database from getWritableDatabase may be
		// open while this returns false.
		SQLiteDatabase db = myDataBase;
		if (db != null) {
			return db.isOpen();
		}
		return false;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() {

		// Skips the copy when the file already exists, so the asset is written only when no file
		// is found at that path.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getWritableDatabase().close();

			// The getWritableDatabase call above creates the file and runs onCreate, then closes
			// it, so the copy overwrites a file the helper has already set up and released.
			try {

				copyDataBase();

			} catch (IOException e) {
				e.printStackTrace();
				// An IOException from the copy ends in an Error; any other exception is ignored
				// and the method returns normally.
				throw new Error("Error copying database");

			}catch(Exception e){
				
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		// Resolves DB_PATH + DB_NAME through getDatabasePath and tests only that a file exists
		// there, not that it holds a valid database.
		return this.myContext.getDatabasePath(DB_PATH + DB_NAME).exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException{

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		
		// mkdir creates only the final directory level and does nothing if its parent is missing.
		File dir = new File(DB_PATH);

		if (!dir.exists())
	        dir.mkdir();
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// Transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns the number of bytes placed in the buffer or -1 at end of stream, so the
		// loop writes exactly the asset's bytes in chunks of at most 1024; a 2500-byte asset is
		// usually written as 1024, 1024 and 452.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		// Flushing before close makes sure all buffered bytes reach the file before anyone opens
		// it.
		myOutput.close();
		myInput.close();

	}

	/**
	 * Replaces the database with the copy from the assets folder.
	 * 
	 * @return false if the copy failed
	 */
	public Boolean resetDataBase() {
		Boolean success = true;
		// Closes the helper's database so its handle does not hold the file while the asset
		// overwrites it; myDataBase is not closed here.
		this.getWritableDatabase().close();
		try {
			copyDataBase();
		} catch (IOException e) {
			// Only an IOException from the copy turns the result false; other exceptions propagate
			// to the caller.
			success = false;
			e.printStackTrace();
			Log.v("error", e.getMessage());
		}
		return success;
	}

	public void openDataBaseForRead() {
		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// Opens the file directly by path, outside the helper, and stores the handle in
		// myDataBase; writes through it fail until getAdapter or openDataBaseForWrite replaces it.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

	}
	
	public void openDataBaseForWrite() {
		String myPath = DB_PATH + DB_NAME;
		// Same direct open in read-write mode; the fetch, update and delete methods that use
		// myDataBase rely on a call like this, or on getAdapter, happening first.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public boolean delete() {
		// Deletes the file that getDatabasePath returns for DB_NAME alone and returns
		// File.delete's result, false when there was nothing to delete; open handles are not
		// closed first.
		return myContext.getDatabasePath(DB_NAME).delete();
	}

	@Override
	public synchronized void close() {

		// Closes the directly opened handle first, then lets SQLiteOpenHelper close the database
		// it opened itself.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	public synchronized void closeAdapter() {

		// Leaves the helper's database and the myDataBase reference alone; getAdapter later sees
		// the closed handle and reopens it.
		if (myDataBase != null && myDataBase.isOpen()) {

			myDataBase.close();

		}
	}

	public int selectQueryForPlayedSong(String table, String fecth_column,
			String where_column) {
		// Looks up the current song's rcode (the "rcode" entry of PlayerActivity.songsList at
		// Config1.SONG_NUMBER) in where_column and returns the last matching row's fecth_column
		// parsed as an int, or 0 when nothing matches. songsList must be non-null with an entry at
		// that index, and the value must be an integer string or parseInt throws.
		String[] COLUMNS = { fecth_column };

		Cursor cursor = myDataBase.query(table, COLUMNS, where_column + "=?",
				new String[] { PlayerActivity.songsList.get(Config1.SONG_NUMBER)
						.get("rcode") }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToLast();
			return Integer.parseInt(cursor.getString(0));
		}

		return 0;

	}
	

	public int selectQueryForPlayedSong1(String table, String fecth_column,
			String where_column) {
		// Same lookup as selectQueryForPlayedSong, but returns 0 instead of failing when songsList
		// is null or Config1.SONG_NUMBER is not below its size, for example size 3 with
		// SONG_NUMBER 3.
		ArrayList<HashMap<String, String>> songsList = PlayerActivity.songsList;
		if (songsList != null && songsList.size() > Config1.SONG_NUMBER) {
			String[] COLUMNS = { fecth_column };

			Cursor cursor = myDataBase.query(table, COLUMNS, where_column + "=?",
					new String[] { PlayerActivity.songsList.get(Config1.SONG_NUMBER)
							.get("rcode") }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToLast();
				return Integer.parseInt(cursor.getString(0));
			}
		}

		return 0;

	}

	public int update(String tableName,String title, int val, String whereClause, String... whereArgs) {
		// Sets one integer column; whereArgs fill the ? markers in whereClause in order, and the
		// result is the number of rows changed, 0 when none match.
		ContentValues cv = new ContentValues();
		cv.put(title, val);

		return myDataBase.update(tableName, cv, whereClause, whereArgs);
	}

	/**
	 * Checks whether a row with the given rcode exists for the current user.
	 * 
	 * @param tablename
	 * @param rcode
	 * @return Boolean
	 */
	public boolean Exists(String tablename, String rcode) {
		boolean check = false;
		SQLiteDatabase db = myDataBase;
		// Selects the constant 1 rather than a real column because only the match matters; the
		// result is true when at least one row has both this rcode and Config1.userId, and
		// getCount alone decides it.
		Cursor cursor = db.query(tablename, new String[] { "1" }, " rcode"
				+ " =? And userid =?", new String[] { String.valueOf(rcode),
				String.valueOf(Config1.userId) }, null, null, null);
		if (cursor!=null)
		{
			cursor.moveToFirst();
			if(cursor.getCount() > 0)
			{
				check=true;
			}
		}
			return check;
	}
	

	/**
	 * Update OfflineTable whose status will be set to 0
	 * 
	 */
	public void updateAllRecordBaseOnStatus() {
		SQLiteDatabase db = myDataBase;
		// Resets downloadStatus to '0' for the current user's Offline_new rows whose status is '2'
		// or '3'; rows with other statuses and other users' rows are untouched.
		String selectQuery = "UPDATE Offline_new"
				+ " SET downloadStatus"
				+ "='" + 0 + "' WHERE (downloadStatus='3' OR downloadStatus='2') And userid =?";
		Cursor mCursor = null;
		try {
			// rawQuery only prepares the statement; getCount below fills the cursor, and that is
			// when the UPDATE actually runs.
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0)
					mCursor.moveToFirst();

			}
			mCursor.close();
		} catch (SQLException sql) {
			sql.printStackTrace();
			Log.d("S-update fail>", "S-update fail->");
		} catch (NullPointerException e) {
			Log.d("S-update fail>", "S-update fail->");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("S-update fail>", "S-update fail->");
		}
	}

	/**
	 * updated record whose rcode is been passed.
	 * 
	 * @param rcode
	 */
	public void updatetable(String table,String attributeName, String attValue, String rcode) {
		SQLiteDatabase db = myDataBase;
		// Table and column names are joined into the SQL text, so they must be valid identifiers;
		// only the value, rcode and Config1.userId are bound as arguments.
		String selectQuery = "update " + table + " set " + attributeName
				+ " = ? where rcode = ? And userid = ?";
		Cursor mCursor = null;
		try {
			// As in updateAllRecordBaseOnStatus, the UPDATE takes effect when getCount steps the
			// cursor.
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(attValue),
					String.valueOf(rcode), String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0)
					mCursor.moveToFirst();

			}
			mCursor.close();
		} catch (SQLException sql) {
			sql.printStackTrace();
			Log.d("S-update rcode failed->", rcode);
		} catch (NullPointerException e) {
			Log.d("N-update rcode failed->", rcode);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Eror updatercode failed", rcode);
		}
	}
	
	/**
	 * updating secretKey .
	 * 
	 * @param table
	 *            <p>
	 * @param attributeName
	 *            <p>
	 * @param rcode
	 */
	public void updatetableSecretKey(String table, String attributeName,
			String attValue, String rcode) {
		SQLiteDatabase db = myDataBase;
		// Same statement as updatetable; the difference is that failures are not logged with the
		// rcode, and a NullPointerException is dropped silently.
		String selectQuery = "update " + table + " set " + attributeName
				+ " = ? where rcode = ? And userid = ?";
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(attValue),
					String.valueOf(rcode), String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0)
					mCursor.moveToFirst();
			}
			mCursor.close();
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch all records from the player table
	 * 
	 * @param tableName
	 * @return
	 */
	public ArrayList<HashMap<String, String>> fetchPlayerData(String tableName) {
		// Builds one map per row with fourteen fixed keys; each value is read by column index, so
		// the put order must match the projection array.
		ArrayList<HashMap<String, String>> itemStoreArrayList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			mCursor = db.query(tableName, new String[] { "title", "image",
					"rcode", "stream", "albumtitle", "artist", "duration",
					"filesize", "status", "videoId", "artistid",
					"playCount", "favouriteCount", "shareCount" }, null,
					null, null, null, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					// Walks from the last row back to the first, so the list is reversed from the
					// query's row order: rows A, B, C give C, B, A. An empty table gives an empty
					// list.
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {

						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("title", mCursor.getString(0));
						hashMap.put("image",
								mCursor.getString(1));
						hashMap.put("rcode", mCursor.getString(2));
						hashMap.put("stream", mCursor.getString(3));
						hashMap.put("albumtitle", mCursor.getString(4));
						hashMap.put("artist", mCursor.getString(5));
						hashMap.put("duration", mCursor.getString(6));
						hashMap.put("filesize", mCursor.getString(7));
						hashMap.put("status", mCursor.getString(8));
						hashMap.put("videoId", mCursor.getString(9));
						hashMap.put("artistid", mCursor.getString(10));
						hashMap.put("playCount", mCursor.getString(11));
						hashMap.put("favouriteCount", mCursor.getString(12));
						hashMap.put("shareCount", mCursor.getString(13));

						itemStoreArrayList.add(hashMap);
					}

				}
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemStoreArrayList;
	}

	/**
	 * Fetch records from the player table, starting at the given position and
	 * moving towards the first row
	 * 
	 * @param tableName
	 * @param position
	 * @return
	 */
	public ArrayList<HashMap<String, String>> fetchPlayerDataTop(String tableName, int position) {
		ArrayList<HashMap<String, String>> itemStoreArrayList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			// This projection omits artistid, so from playCount on the column indices are one
			// lower than in fetchPlayerData.
			mCursor = db.query(tableName, new String[] { "title", "image",
					"rcode", "stream", "albumtitle", "artist", "duration",
					"filesize", "status", "videoId",
					"playCount", "favouriteCount", "shareCount" }, null,
					null, null, null, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					// Starts at position and walks back to row 0, giving position + 1 maps:
					// position 2 yields rows 2, 1, 0. A position outside 0 to count-1 leaves the
					// cursor off any row, the first getString throws, and the catch returns an
					// empty list.
					mCursor.moveToPosition(position);
					do {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("title", mCursor.getString(0));
						hashMap.put("image", mCursor.getString(1));
						hashMap.put("rcode", mCursor.getString(2));
						hashMap.put("stream", mCursor.getString(3));
						hashMap.put("albumtitle", mCursor.getString(4));
						hashMap.put("artist", mCursor.getString(5));
						hashMap.put("duration", mCursor.getString(6));
						hashMap.put("filesize", mCursor.getString(7));
						hashMap.put("status", mCursor.getString(8));
						hashMap.put("videoId", mCursor.getString(9));
						hashMap.put("playCount", mCursor.getString(10));
						hashMap.put("favouriteCount", mCursor.getString(11));
						hashMap.put("shareCount", mCursor.getString(12));

						itemStoreArrayList.add(hashMap);
					} while (mCursor.moveToPrevious());
				}
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemStoreArrayList;
	}
	
	
	/**
	 * Fetch all records from Offline Table
	 * 
	 * @param tableName
	 * @param otherDevice
	 *            ("0") not subscribed, ("2") completed, ("1") downloading
	 * @return
	 */
	public ArrayList<HashMap<String, String>> fetchOfflineData(String tableName, String otherDevice) {
			// The base query binds Config1.userId; the branches below append one extra condition
			// chosen by otherDevice.
			String selectQuery = "Select title,image,rcode,stream,albumtitle,artist,duration,filesize,status,userid,withAd,videoId," +
					"subCriptionFlag,playCount,favouriteCount,shareCount,artistid,downloadStatus,downloadUrl  from " +tableName+ " where userid =? ";
	
		   // "0" keeps rows with subCriptionFlag '0', "2" rows with downloadStatus '2', and "1"
		   // rows with downloadStatus '1'; any other value adds no condition and returns all of
		   // the user's rows. otherDevice must be non-null because equals is called outside the
		   // try.
		   if(otherDevice.equals("0")){
		      selectQuery += "And subCriptionFlag =" + "'"
						+ 0 + "'";
		   }else{
			  if(otherDevice.equals("2")){
				  selectQuery += "And downloadStatus =" + "'"
							+ 2 + "'";
			  } 
			  else if(otherDevice.equals("1")){
				  selectQuery += "And downloadStatus =" + "'"
							+ 1 + "'";
			  } 
		   }
		ArrayList<HashMap<String, String>> itemStoreArrayList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					// Indices 0 to 18 follow the select list in order; the list comes back
					// reversed, as in fetchPlayerData.
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {

						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("title", mCursor.getString(0));
						hashMap.put("image",
								mCursor.getString(1));
						hashMap.put("rcode", mCursor.getString(2));
						hashMap.put("stream", mCursor.getString(3));
						hashMap.put("albumtitle", mCursor.getString(4));
						hashMap.put("artist", mCursor.getString(5));
						hashMap.put("duration", mCursor.getString(6));
						hashMap.put("filesize", mCursor.getString(7));
						hashMap.put("status", mCursor.getString(8));
						hashMap.put("userid", mCursor.getString(9));
						hashMap.put("withAd", mCursor.getString(10));
						hashMap.put("videoId", mCursor.getString(11));
						hashMap.put("subCriptionFlag", mCursor.getString(12));
						hashMap.put("playCount", mCursor.getString(13));
						hashMap.put("favouriteCount", mCursor.getString(14));
						hashMap.put("shareCount", mCursor.getString(15));
						hashMap.put("artistid", mCursor.getString(16));
						hashMap.put("downloadStatus", mCursor.getString(17));
						hashMap.put("downloadUrl", mCursor.getString(18));
						
						itemStoreArrayList.add(hashMap);
					}
				}
				mCursor.close();
			} 
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemStoreArrayList;
	}

	/**
	 * Fetch all records from Offline Table Limit 1
	 * 
	 * @param tableName
	 * @param Status
	 *            (2)=Completed
	 * @return
	 */
	public ArrayList<HashMap<String, String>> fetchOfflineDatawithLimit(String tableName, String Status) {
			String selectQuery = "Select title,image,rcode,stream,albumtitle,artist,duration,filesize,status,userid,withAd,videoId," +
					"subCriptionFlag,playCount,favouriteCount,shareCount,artistid,downloadStatus,downloadUrl  from " +tableName+ " where userid =? ";
	    // Only "2" adds a condition, downloadStatus '2' with LIMIT 1, giving at most one map; any
	    // other Status returns every row of the current user.
	    if(Status.equals("2")){
	    	selectQuery += "And downloadStatus =" + "'"
					+ 2 + "'"+" LIMIT '1'";	
		}
	
		ArrayList<HashMap<String, String>> itemStoreArrayList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
			try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {

						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("title", mCursor.getString(0));
						hashMap.put("image",
								mCursor.getString(1));
						hashMap.put("rcode", mCursor.getString(2));
						hashMap.put("stream", mCursor.getString(3));
						hashMap.put("albumtitle", mCursor.getString(4));
						hashMap.put("artist", mCursor.getString(5));
						hashMap.put("duration", mCursor.getString(6));
						hashMap.put("filesize", mCursor.getString(7));
						hashMap.put("status", mCursor.getString(8));
						hashMap.put("userid", mCursor.getString(9));
						hashMap.put("withAd", mCursor.getString(10));
						hashMap.put("videoId", mCursor.getString(11));
						hashMap.put("subCriptionFlag", mCursor.getString(12));
						hashMap.put("playCount", mCursor.getString(13));
						hashMap.put("favouriteCount", mCursor.getString(14));
						hashMap.put("shareCount", mCursor.getString(15));
						hashMap.put("artistid", mCursor.getString(16));
						hashMap.put("downloadStatus", mCursor.getString(17));
						hashMap.put("downloadUrl", mCursor.getString(18));
						
						itemStoreArrayList.add(hashMap);
					}
				}
				mCursor.close();
			} 
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemStoreArrayList;
	}

	/**
	 * Fetch the rcodes of the current user's songs that are downloading
	 * 
	 * @param tableName
	 * @return
	 */
	public ArrayList<String> fetchOfflineRcode(String tableName) {
		// Returns only the rcode column of the current user's rows with downloadStatus '1', last
		// row first.
		String selectQuery = "Select rcode from " + tableName + " where userid =? ";
		selectQuery += "And downloadStatus ='1'";

		ArrayList<String> itemStoreArrayList = new ArrayList<String>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {
						itemStoreArrayList.add(mCursor.getString(0));
					}
				}
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemStoreArrayList;
	}

	/**
	 * Fetch the titles of the rows with the given rcode
	 * 
	 * @param tableName
	 * @param rcode
	 * @return
	 */
	public ArrayList<String> fetchOfflineRcodes(String tableName, String rcode) {
		// Filters on rcode alone with no userid condition, so titles from every user's rows with
		// this rcode are returned.
		String selectQuery = "Select title from " + tableName + " where rcode=?";

		ArrayList<String> itemStoreArrayList = new ArrayList<String>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(rcode) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {
						itemStoreArrayList.add(mCursor.getString(0));
					}
				}
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemStoreArrayList;
	}


	/**
	 * Fetch the newest records of a recent table and trim it to the limit
	 * 
	 * @param tableName
	 */

	public JSONArray fetchRecentTableData(String tableName) {
		// Keeps 4 rows for Config1.table_recentTracks (matched ignoring case) and 20 for any other
		// table.
		String limit = "20";
		if(tableName.equalsIgnoreCase(Config1.table_recentTracks) ){
			limit = "4";
		}
		JSONArray jArray = new JSONArray();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			String selectQuery = "Select resourceId,resourceTitle,resourceImageUrl,itemTypeId from "+tableName ;
			mCursor = db.rawQuery(selectQuery,  null);
		

			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					int mCountCursor=0;
					// Rows are read walking back from the last; once limit rows are collected, the
					// next row triggers the trim and ends the loop. With limit 4 and rowids 1 to
					// 6, rows 6, 5, 4 and 3 go into the array, and row 2 triggers a delete of
					// every row outside the four highest rowids, removing 1 and 2. With limit rows
					// or fewer, nothing is deleted.
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {
						if(mCountCursor >= Integer.parseInt(limit)) {
							// keep only the newest records in the recent table
							String deleteQuery = "delete  FROM  " + tableName + " WHERE rowid Not IN (SELECT  rowid  FROM " + tableName 
									+ " ORDER BY rowid DESC limit " + limit +")";

							// rawQuery only prepares the DELETE; moveToFirst steps the cursor, and
							// that is what applies the trim.
							Cursor deleteCursor = db.rawQuery(deleteQuery, null);
							if (deleteCursor != null) {
								deleteCursor.moveToFirst();
							}
							deleteCursor.close();
							break;
						}
						mCountCursor++;
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("resourceId", mCursor.getString(0));
						jsonObject.put("resourceTitle", mCursor.getString(1));
						jsonObject.put("resourceImageUrl", mCursor.getString(2));
						jsonObject.put("itemTypeId", mCursor.getString(3));
						jArray.put(jsonObject);
						Log.d("array----------->",""+jArray);
					}
				}
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jArray;
	}
	
	/**
	 * Fetch the newest recent searches and trim the table to 4 records
	 * 
	 * @param tableName
	 */

	public ArrayList<JSONObject> fetchRecentSearchesTableData(String tableName) {
		ArrayList<JSONObject> arrayList = new ArrayList<>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			String selectQuery = "Select searchTerm from "+tableName ;
			mCursor = db.rawQuery(selectQuery,  null);
		

			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					int mCountCursor=0;
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {
						// Same pattern with a fixed limit of 4: the fifth row reached
						// (mCountCursor 4) triggers the delete and ends the loop, so at most four
						// search terms are returned. The delete keeps the rows whose id is among
						// those of the four highest rowids.
						if(mCountCursor > 3) {
							// keep only 4 records in the recent searches table
							String deleteQuery = "delete  FROM  " + tableName + " WHERE id Not IN (SELECT  id  FROM " + tableName 
									+ " ORDER BY rowid DESC limit " + 4 +")";

							Cursor deleteCursor = db.rawQuery(deleteQuery, null);
							if (deleteCursor != null) {
								deleteCursor.moveToFirst();
							}
							deleteCursor.close();
							break;
						}
						mCountCursor++;
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("searchTerm", mCursor.getString(0));
						arrayList.add(jsonObject);
						Log.d("array----------->",""+arrayList);
					}
				}
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Delete the current user's rows with the given rcode
	 * 
	 * @param tableName
	 */


	public void deleteTablewithRcode(String tableName, String rcode) {
		SQLiteDatabase db = myDataBase;
		// Removes only the current user's rows with this rcode; as in the trims above, the DELETE
		// runs when moveToFirst steps the cursor.
		String selectQuery = "Delete from " + tableName + " where rcode=? And userid =?";
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(rcode),
					String.valueOf(Config1.userId) });
			if (mCursor != null) {

				mCursor.moveToFirst();
			}
			mCursor.close();
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 // delete all the previous played songs.
		public void deletePlayerData(String Tablename) {
			// Removes every row without a condition; the table and its schema remain.
			String selectQuery = "DELETE FROM "+Tablename ;
			try {
				myDataBase.execSQL(selectQuery);
			} catch (SQLException sql) {
				sql.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	public int deleteAll(String tableName) {
		// With no where clause every row is removed; the return value is whatever
		// SQLiteDatabase.delete reports.
		return myDataBase.delete(tableName, null, null);
	}

	/**
	 * Fetch all records from OfflineStatistics Table as a JSON array string
	 * 
	 * 
	 */
	public String fetchOfflineStatsData() {

		// Reads every Offline_Stats row, last row first, and renames two columns in the output:
		// rcode becomes resource_code and ocid becomes country_id.
		String selectQuery = "Select date,rcode,file_size,play_duration,duration,user_id ,ocid,os_name," +
				" device_id,played_with_ad,app_version from Offline_Stats";

		JSONArray jArray = new JSONArray();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
			try {
			mCursor = db.rawQuery(selectQuery, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {
						JSONObject jObject = new JSONObject();
						// A JSONException while filling one object is printed, and the partly
						// filled object is still added to the array.
						try {
							jObject.put("date", mCursor.getString(0));
							jObject.put("resource_code", mCursor.getString(1));
							jObject.put("file_size", mCursor.getString(2));
							jObject.put("play_duration", mCursor.getString(3));
							jObject.put("duration",mCursor.getString(4));
							jObject.put("user_id", mCursor.getString(5));
							jObject.put("country_id", mCursor.getString(6));
							jObject.put("os_name", mCursor.getString(7));
							jObject.put("device_id", mCursor.getString(8));
							jObject.put("played_with_ad", mCursor.getString(9));
							jObject.put("app_version", mCursor.getString(10));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(jObject);
					}
				}
				mCursor.close();
			} 
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no rows, or after a caught error before any row was read, this is the text of an
		// empty JSON array.
		return jArray.toString();
	}

	/**
	 * Fetch the secret key of the current user's row with the given rcode
	 * 
	 * @return
	 */
	public String fetchSecretKeyBYRcode(String tableName, String rcode) {
			
		String selectQuery = "Select secretKey from " + tableName + " where rcode=? And userid =?";
		
		String secretKey="";
		
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(rcode),
					String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					// Each row overwrites secretKey while the loop walks from last to first, so
					// the value from the first row in query order wins; "" means no match or a
					// caught error.
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {
						secretKey= mCursor.getString(0);
					}
				} 
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secretKey;
	}

	// GET OFFLINE SONG INFO FOR SONG REPORT
	public HashMap<String, String> getOfflineSongInformation(String rcode,
			String tableName) {
		HashMap<String, String> map = new HashMap<String, String>();
		SQLiteDatabase db = myDataBase;
		Cursor cursor = null;
		try {
			// Matches on rcode only, without the userid filter; when several rows match, the loop
			// overwrites both keys and the last row's values remain, and no match gives an empty
			// map.
			String[] columns = new String[] { "filesize", "withAd" };
			cursor = db.query(tableName, columns, "rcode =?",
					new String[] { rcode }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					map.put("filesize", cursor.getString(0));
					map.put("withAd", cursor.getString(1));
				}
				cursor.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Fetch an rcode of the current user's offline songs
	 * 
	 * @return
	 */
	public String fetchRowByStatus(String tableName,String status) {
		
		String selectQuery =
				"Select rcode"+
						" from " + tableName + " where userid =? ";
		String rcode = "";
		
		// Without status "2" the query covers every row of the current user, and the backward loop
		// leaves rcode holding the first row's value in query order; with "2" it is the single row
		// LIMIT 1 returns.
		if(status.equals("2")){
			selectQuery += "And downloadStatus =" + "'"
					+ 2 + "'"+" LIMIT '1'";
		}
		
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
			try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {

						rcode = mCursor.getString(0);
					
					}
				}
				mCursor.close();
			} 
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rcode;
	}

	/**
	 * Removes the player rows queued before the song with the given rcode
	 * 
	 */
	public void autoPlayclearQueue(String rcode) {
		Cursor cursor = null;
		try {
			// rowID stays 0 when no Player row has this rcode, and rowid < 0 then matches no
			// automatically assigned rowid (those start at 1), so nothing is deleted.
			int rowID = 0;

			String query = "SELECT rowid FROM Player WHERE rcode =?";
			cursor = myDataBase.rawQuery(query, new String[] { String.valueOf(rcode) });
			if (cursor != null && cursor.getCount() > 0) {

				// With duplicate rcodes the first row returned is used; for rowids 1 to 5 with the
				// song at rowid 3, rows 1 and 2 are deleted and the rest remain.
				cursor.moveToFirst();

				rowID = cursor.getInt(cursor.getColumnIndex("rowid"));

				cursor.close();
			}
			String query1 = "delete from Player where rowid < '" + rowID + "'";

			// The DELETE runs when moveToFirst steps this second cursor, which replaces the first
			// one in the same variable.
			cursor = myDataBase.rawQuery(query1, null);

			if (cursor != null) {
				cursor.moveToFirst();

			}
			cursor.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch all records from the played songs table
	 * 
	 * @return
	 */
	public ArrayList<HashMap<String, String>> fetchPlayedSongsSteamData(
			String tableName) {
		ArrayList<HashMap<String, String>> durationBinArrayList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
			try {
				// Same shape as fetchPlayerData, but without artistid and with steamCounter read
				// at index 13.
				mCursor = db.query(
						tableName,
						new String[] { "title", "image", "rcode", "stream",
								"albumtitle", "artist", "duration", "filesize",
								"status", "videoId", "playCount",
								"favouriteCount", "shareCount", "steamCounter" },
						null, null, null, null, null);
				if (mCursor != null) {
					if (mCursor.getCount() > 0) {
						for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
								.moveToPrevious()) {

							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("title",
									mCursor.getString(0));
							hashMap.put("image",
									mCursor.getString(1));
							hashMap.put("rcode", mCursor.getString(2));
							hashMap.put("stream", mCursor.getString(3));
							hashMap.put("albumtitle", mCursor.getString(4));
							hashMap.put("artist", mCursor.getString(5));
							hashMap.put("duration", mCursor.getString(6));
							hashMap.put("filesize", mCursor.getString(7));
							hashMap.put("status", mCursor.getString(8));
							hashMap.put("videoId", mCursor.getString(9));
							hashMap.put("playCount", mCursor.getString(10));
							hashMap.put("favouriteCount", mCursor.getString(11));
							hashMap.put("shareCount", mCursor.getString(12));
							hashMap.put("steamCounter", mCursor.getString(13));

							durationBinArrayList.add(hashMap);
						}
					}
					mCursor.close();
				} 
			} catch (SQLException sql) {
				sql.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return durationBinArrayList;
	}
	

	/**
	 * Fetch up to 20 of the newest records from keyboardTable
	 * 
	 * @return
	 */
	public ArrayList<HashMap<String, String>> fetchKeyBoardData(String tableName) {
		// Only rows whose imageStatus and shareImageStatus are both '1' are read.
		String selectQuery = 
		"Select resourceId,resourceTitle,resourceImageUrl,itemTypeId,shareMessage,shareImageUrl"+
				" from " + tableName + " where imageStatus ="+"'1'"+ 
				" AND shareImageStatus=" +"'1'";
		
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
			try {
			mCursor = db.rawQuery(selectQuery, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {

					int mCount = 0;
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {
						// The count is checked before each add, so at most 20 maps are returned,
						// taken from the end of the result.
						if (mCount >= 20)
							break;
						mCount++;
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("resourceId", mCursor.getString(0));
						hashMap.put("resourceTitle", mCursor.getString(1));
						hashMap.put("resourceImageUrl", mCursor.getString(2));
						hashMap.put("itemTypeId", mCursor.getString(3));
						hashMap.put("shareMessage", mCursor.getString(4));
						hashMap.put("shareImageUrl", mCursor.getString(5));
						items.add(hashMap);
					}
				}
				mCursor.close();
			} 
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * fetch keyboard table count
	 * 
	 * @return
	 */
	public int getCountfetchOfKeyboardTable() {
	try {
		// Uses the same two status filters as fetchKeyBoardData; count(*) yields a single row, so
		// LIMIT 1 changes nothing. Any exception, including a null myDataBase, returns 0.
		String selectQuery = "select count(*) from keyboard where imageStatus ="+"'1'"+
				" AND shareImageStatus=" +"'1'"+ " LIMIT 1"; 
		Cursor mCursor = myDataBase.rawQuery(selectQuery,null);
		mCursor.moveToFirst();
		int count = mCursor.getInt(0);
		mCursor.close();
		return count;
	}
	catch(Exception e){return 0;}
	}

	/**
	 * fetch Counte Of table
	 * 
	 * @param tablename
	 * @return
	 */
	public int getCountfetchOfTable(String tablename) {
		// The table name is joined into the SQL text; a caught failure returns 0, the same value
		// an empty table gives.
		String selectQuery = "select count(*) from " + tablename ;
		try {
			Cursor mCursor = myDataBase.rawQuery(selectQuery, null);
			mCursor.moveToFirst();
			int count = mCursor.getInt(0);
			mCursor.close();
			return count;
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * execute Query
	 * 
	 * @param query
	 */
	public void exucuteQuery(String query) {
		try {
			// endTransaction in finally commits only if setTransactionSuccessful was reached, so
			// when execSQL throws, the statement is rolled back and the error printed.
			myDataBase.beginTransaction();
			myDataBase.execSQL(query);
			myDataBase.setTransactionSuccessful();
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myDataBase.endTransaction();
		}
	}

	/** insert into table. */
	public Long insert(String table, ContentValues values) {
		// getAdapter returns a handle that is open and not read-only; insert returns the new row
		// id, or -1 when the insert fails.
		return getAdapter().insert(table, "", values);
	}

	/** update the table. */
	public Integer update(String table, ContentValues values, Long id) {
		// Matches the _id column and returns the number of rows changed, 0 when no row has that
		// id; id must be non-null because toString is called on it.
		return getAdapter().update(table, values, "_id = ?",
				new String[] { id.toString() });
	}

	/** delete the table. */
	public Integer delete(String table, Long id) {
		// Same _id match; returns the number of rows removed.
		return getAdapter().delete(table, "_id = ?",
				new String[] { id.toString() });
	}

	public ArrayList<String> fetchRcodeByDownloadStatus(String tableName,String downloadStatus) {
		
		// Unlike most other offline queries, this one has no userid filter, and it walks forward,
		// so the rcodes come back in query order.
		String selectQuery =
			
				"Select rcode"+
		 " from " + tableName + " where downloadStatus =?";
		
		ArrayList<String> itemStoreArrayList = new ArrayList<String>();
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(downloadStatus) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					do {
						itemStoreArrayList.add(mCursor.getString(0));
					} while (mCursor.moveToNext());
				}
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemStoreArrayList;
	}
	
	public Boolean insertData(String tableName, ContentValues values) {
		Boolean val=false;
		try {
			myDataBase.beginTransaction();
			// insertOrThrow raises on a failed insert such as a constraint violation; the catch
			// leaves val false, and endTransaction rolls back because setTransactionSuccessful was
			// skipped.
			myDataBase.insertOrThrow(tableName, null, values);
			myDataBase.setTransactionSuccessful();
			val= true;
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myDataBase.endTransaction();
		}
		
	return val;
	}
	
	public String fetchStatusByRcode(String tableName, String rcode) {
		
		// Uses the same backward walk as fetchSecretKeyBYRcode and returns the first matching
		// row's downloadStatus, or "" when no row matches.
		String selectQuery = "Select downloadStatus from " + tableName + " where rcode=? And userid =?";
	
		String stat="";
		
		SQLiteDatabase db = myDataBase;
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(selectQuery, new String[] { String.valueOf(rcode),
					String.valueOf(Config1.userId) });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					for (mCursor.moveToLast(); mCursor.getPosition() >= 0; mCursor
							.moveToPrevious()) {
						stat= mCursor.getString(0);
					}
				} 
				mCursor.close();
			}
		} catch (SQLException sql) {
			sql.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stat;
	}
	}
