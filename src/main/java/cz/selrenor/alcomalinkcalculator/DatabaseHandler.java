/*
 * Stores saved links in one SQLite table "spoje" and turns its rows back into Spoj objects. Each
 * row has columns for two kinds of link, told apart by the tab column: "obecnyvypocet" rows use
 * the plain numeric columns, "spojealcoma" rows use the A-prefixed text columns, and both use
 * power and distance. Reads go by column position, so the order in onCreate fixes the indices used
 * by getSpoj and getAllSpoj.
 */
package cz.selrenor.alcomalinkcalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	// Informace o databazi.
	private static final int DATABASE_VERSION = 4;	// verze databaze
	
	/**
	 * SQLiteOpenHelper uses this as the database file name; a different name opens a separate,
	 * empty database.
	 */
	private static final String DATABASE_NAME = "TabulkaUlozenychSpoju6";
	
	// Definice databaze
	private static final String TABLE_SPOJE = "spoje";
	
	// Nazvy sloupcu
	private static final String KEY_ID = "id";
	/**
	 * Every column is declared TEXT, so the ints that addSpoj puts are stored as text, and getInt
	 * converts them back when reading.
	 */
	private static final String KEY_VERZE = "verze";
	private static final String KEY_JMENO = "jmeno";
	private static final String KEY_TAB = "tab";
	private static final String KEY_JEDNOTKY = "jednotky";
	private static final String KEY_FREQ = "frekvence";
	private static final String KEY_VZDALENOST = "vzdalenost";
	private static final String KEY_VYKON = "vykon";
	private static final String KEY_CITLIVOST = "citlivost";
	private static final String KEY_ANT_A = "ant_a";
	private static final String KEY_ANT_B = "ant_b";
	/**
	 * Read only for "spojealcoma" rows, at positions 11 to 16; "obecnyvypocet" rows use positions
	 * 5 and 8 to 10 instead.
	 */
	private static final String KEY_AMODEL = "Amodel";
	private static final String KEY_AFREQ = "Afrekvence";
	private static final String KEY_AKANAL = "Akanal";
	private static final String KEY_AMODULACE = "Amodulace";
	private static final String KEY_AANT_A = "Aant_a";
	private static final String KEY_AANT_B = "Aant_b";

	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column positions follow this order: 0 id, 1 verze, 2 jmeno, 3 tab, 4 jednotky, 5 to 10
		// the plain values, 11 to 16 the A-prefixed values; inserting a column mid-list shifts
		// every index the readers use.
		String CREATE_SPOJE_TABLE = "CREATE TABLE " + TABLE_SPOJE + "("
				+ KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_VERZE + " TEXT,"
				+ KEY_JMENO + " TEXT,"
				+ KEY_TAB + " TEXT,"
				
				+ KEY_JEDNOTKY + " TEXT,"
				
				+ KEY_FREQ + " TEXT,"
				+ KEY_VZDALENOST + " TEXT,"
				+ KEY_VYKON + " TEXT,"
				+ KEY_CITLIVOST + " TEXT,"
				+ KEY_ANT_A + " TEXT,"
				+ KEY_ANT_B + " TEXT,"
				
				+ KEY_AMODEL + " TEXT,"
				+ KEY_AFREQ + " TEXT,"
				+ KEY_AKANAL + " TEXT,"
				+ KEY_AMODULACE + " TEXT,"
				+ KEY_AANT_A + " TEXT,"
				+ KEY_AANT_B + " TEXT"
				+ ")";
				
		// The helper runs onCreate only when the database has no schema yet, and onUpgrade calls
		// it again after dropping the table.
		db.execSQL(CREATE_SPOJE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration: all stored rows are discarded, and onCreate makes an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPOJE);
		onCreate(db);
	}
	
	
	/**
	 * Pridat spoj
	 * */
	void addSpoj(Spoj spoj) {
	    SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    // The id comes from the Spoj rather than from SQLite; since id is the primary key, a
	    // duplicate makes insert return -1, which is ignored, so that row is not stored.
	    values.put(KEY_ID, spoj.getID());
	    values.put(KEY_VERZE, spoj.getVerze());
	    values.put(KEY_JMENO, spoj.getJmeno());
	    values.put(KEY_TAB, spoj.getTab());
	    
	    // Stored as given; getSpoj treats only the exact string "true" as true.
	    values.put(KEY_JEDNOTKY, spoj.getJednotky());
	    
	    values.put(KEY_FREQ, spoj.getFrekvence());
	    values.put(KEY_VZDALENOST, spoj.getVzdalenost());
	    values.put(KEY_VYKON, spoj.getVykon());
	    values.put(KEY_CITLIVOST, spoj.getCitlivost());
	    values.put(KEY_ANT_A, spoj.getAntA());
	    values.put(KEY_ANT_B, spoj.getAntB());
	    
	    values.put(KEY_AMODEL, spoj.getAModel());
	    values.put(KEY_AFREQ, spoj.getAFrekvence());
	    values.put(KEY_AKANAL, spoj.getAKanal());
	    values.put(KEY_AMODULACE, spoj.getAModulace());
	    values.put(KEY_AANT_A, spoj.getAAntA());
	    values.put(KEY_AANT_B, spoj.getAAntB());
	    
	    // Inserting Row
	    db.insert(TABLE_SPOJE, null, values);
	    
	    db.close(); // Closing database connection
	}
	
	/**
	 * Ziskat spoj podle ID spoje
	 * */
	Spoj getSpoj(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
	 
	    Cursor cursor = db.query(TABLE_SPOJE, new String[] { KEY_ID,
	    		KEY_VERZE, KEY_JMENO, KEY_TAB, KEY_JEDNOTKY,
	    		KEY_FREQ, KEY_VZDALENOST, KEY_VYKON, KEY_CITLIVOST, KEY_ANT_A, KEY_ANT_B,
	    		KEY_AMODEL, KEY_AFREQ, KEY_AKANAL, KEY_AMODULACE, KEY_AANT_A, KEY_AANT_B}, KEY_ID + "=?",
	            new String[] { String.valueOf(id) }, null, null, null, null);
	    // The id must exist, because the reads below assume the cursor stands on a matching row.
	    if (cursor != null)
	        cursor.moveToFirst();
	    
	    boolean jednotky;
	    if (cursor.getString(4).equals("true")) {
	    	jednotky = true;
	    } else {
	    	jednotky = false;
	    }
	    // Returned with default fields when tab is neither known value.
	    Spoj spoj = new Spoj();
	    if (cursor.getString(3).equals("obecnyvypocet")) {
	    	// Name from position 2 comes before version from position 1, then the ints at 5 to 10
	    	// and the parsed units.
	    	spoj = new Spoj(cursor.getInt(0), cursor.getString(2), cursor.getString(1),
			    	cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), jednotky);					    	

	    } else if (cursor.getString(3).equals("spojealcoma")) {
	    	// Power (7) is passed before distance (6), the reverse of column order; for example, a
	    	// row with vzdalenost "49" and vykon "50" gives the constructor 50, then 49.
	    	spoj = new Spoj(cursor.getInt(0), cursor.getString(2), cursor.getString(1),
	    			cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
	    			cursor.getInt(7), cursor.getInt(6), cursor.getString(15), cursor.getString(16), jednotky);
	    }
	    cursor.close();
	    db.close();
	 return spoj;
	}

	
	/**
	 * Ziskat vsechny spoje vcetne vsech polozek
	 * */
	public List<Spoj> getAllSpoj() {
	    List<Spoj> spojList = new ArrayList<Spoj>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM " + TABLE_SPOJE;
	 
	    // SELECT * returns columns in table order, so the positions below match onCreate; unlike
	    // getSpoj, every column is copied whatever the tab, and jednotky stays the raw string. An
	    // empty table gives an empty list.
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {
	        do {
	            Spoj spoj = new Spoj();	            
	            spoj.setID(Integer.parseInt(cursor.getString(0)));
	            spoj.setVerze(cursor.getString(1));
	            spoj.setJmeno(cursor.getString(2));
	            spoj.setTab(cursor.getString(3));	            
	            spoj.setJednotky(cursor.getString(4));
	            spoj.setFrekvence(cursor.getInt(5));
	            spoj.setVzdalenost(cursor.getInt(6));
	            spoj.setVykon(cursor.getInt(7));
	            spoj.setCitlivost(cursor.getInt(8));
	            spoj.setAntA(cursor.getInt(9));
	            spoj.setAntB(cursor.getInt(10));
	            spoj.setAModel(cursor.getString(11));
	            spoj.setAFrekvence(cursor.getString(12));
	            spoj.setAKanal(cursor.getString(13));
	            spoj.setAModulace(cursor.getString(14));
	            spoj.setAAntA(cursor.getString(15));
	            spoj.setAAntB(cursor.getString(16));	            
	            // Adding contact to list
	            spojList.add(spoj);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    db.close();
	    // return contact list
	    return spojList;
	}

	/**
	 * Ziskat jmena vsech spoju
	 * */
	public List<Spoj> getJmenaAllSpoj() {
	    List<Spoj> spojList = new ArrayList<Spoj>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM " + TABLE_SPOJE;	 
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);	 
	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {
	        do {
	            Spoj spoj = new Spoj();
	            // Only id and name are filled; other fields keep what the no-argument Spoj
	            // constructor gives them.
	            spoj.setID(Integer.parseInt(cursor.getString(0)));
	            spoj.setJmeno(cursor.getString(2));	            
	            // Adding contact to list
	            spojList.add(spoj);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    db.close();
	    // return contact list
	    return spojList;
	}

	/**
	 * Aktualizovat spoj
	 * */
	public int updateSpoj(Spoj spoj) {
	    // Matches the row by id and returns the number of rows changed, which is 0 when the id is
	    // absent; no row is inserted then.
	    SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    values.put(KEY_ID, spoj.getID());
	    values.put(KEY_VERZE, spoj.getVerze());
	    values.put(KEY_JMENO, spoj.getJmeno());
	    values.put(KEY_TAB, spoj.getTab());
	    
	    values.put(KEY_JEDNOTKY, spoj.getJednotky());
	    
	    values.put(KEY_FREQ, spoj.getFrekvence());
	    values.put(KEY_VZDALENOST, spoj.getVzdalenost());
	    values.put(KEY_VYKON, spoj.getVykon());
	    values.put(KEY_CITLIVOST, spoj.getCitlivost());
	    values.put(KEY_ANT_A, spoj.getAntA());
	    values.put(KEY_ANT_B, spoj.getAntB());
	    
	    values.put(KEY_AMODEL, spoj.getAModel());
	    values.put(KEY_AFREQ, spoj.getAFrekvence());
	    values.put(KEY_AKANAL, spoj.getAKanal());
	    values.put(KEY_AMODULACE, spoj.getAModulace());
	    values.put(KEY_AANT_A, spoj.getAAntA());
	    values.put(KEY_AANT_B, spoj.getAAntB());
     
	    // updating row
	    return db.update(TABLE_SPOJE, values, KEY_ID + " = ?",
	            new String[] { String.valueOf(spoj.getID()) });
	}

	/**
	 * Vymazat spoj
	 * */
	public void deleteSpoj(Spoj spoj) {
	    // Only the id of the given Spoj matters; an id with no row deletes nothing.
	    SQLiteDatabase db = this.getWritableDatabase();
	    db.delete(TABLE_SPOJE, KEY_ID + " = ?",
	            new String[] { String.valueOf(spoj.getID()) });
	    db.close();
	}


	/**
	 * Pocet vsech spoju v tabulce
	 * */
	public int getSpojCount() {
	    String countQuery = "SELECT  * FROM " + TABLE_SPOJE;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(countQuery, null);
	    // Counts by loading every row into a cursor; an empty table gives 0.
	    int count = cursor.getCount();
	    cursor.close();
	    db.close();	 
	    // return count
	    return count;
	}

	
	/**
	 * Nejvyssi existujici id
	 * */
	public int getLastID() {
		 String selectQuery = "SELECT  * FROM " + TABLE_SPOJE;
		 SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.rawQuery(selectQuery, null);
		 int LastID = 0;
		 
		 // Takes the id of the last row returned by the unordered SELECT, so it relies on that row
		 // having the highest id; rows with ids 1, 2 and 5 in that order give 5, and an empty
		 // table gives 0.
		 if (cursor.moveToLast()) {
		     LastID = Integer.parseInt(cursor.getString(0));
		 }	   
		 cursor.close();
		 db.close();
	    return LastID;
	}

}
