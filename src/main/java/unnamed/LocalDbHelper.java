package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search-history database LocalHistoryStore uses: four tables of (id, name), newest row has
 * the highest id. AUTOINCREMENT keeps ids growing after deletes, which the id-range trimming
 * relies on.
 */
public class LocalDbHelper extends SQLiteOpenHelper {
    private static final String NAME = "history.db";
    private static final int VERSION = 1;
    private static final String[] TABLES = {
            "seek_records", "find_indent_records", "seek_indent_records", "seek_income_detail"};

    public LocalDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
