/*
 * Keeps four capped lists of recent string entries in SQLite tables reached through LocalDbHelper,
 * and caches the current user's info record in an ObjectBox store. Each list has the same four
 * operations: a name lookup, an insert that trims the table to its newest rows (20 for
 * seek_records, 10 for the other three), a delete of every row, and a read that returns names
 * newest first. Every SQLite method opens its own database handle and closes it before returning,
 * so no connection is held between calls. The user-info methods work on the record whose id equals
 * AppPreferences.getSavedSecretB() and do nothing when boxStore could not be built.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.bfb.entites.MyObjectBox;
import com.app.bfb.entites.UsersInfoReal;
import com.app.bfb.entites.UsersInfoReal_;
import com.app.bfb.entites.UsersInfoV2;
import com.tencent.bugly.crashreport.CrashReport;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储
 */
public class LocalHistoryStore implements  LocalStore {

    private Context context;
    private LocalDbHelper dbHelper;
    /**
     * Null when the build in the constructor failed; both user-info methods check this before
     * using it.
     */
    private BoxStore boxStore;
    /**
     * If building the ObjectBox store fails (its native library included), boxStore stays null and the user-info methods skip
     * their work instead of throwing.
     */
    public LocalHistoryStore(Context context) {
        this.context=context;
        dbHelper = new LocalDbHelper(context);
        try {
            boxStore = MyObjectBox.builder().androidContext(context).build();//初始化实体存储器
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public boolean containsKey(String key) {//判断，是否有存在这个key
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // The key is bound to the ? placeholder rather than written into the SQL text.
        Cursor cursor = database.query("seek_records", null
                , "name = ?"
                , new String[]{key}
                , null, null,null );
        // moveToNext is true when at least one row matched, so duplicate rows still give true and
        // an empty table gives false.
        boolean has = cursor.moveToNext();
        cursor.close();
        database.close();
        return has;
    }

    @Override
    public void removeKeyA(String key) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", key);
        // A new row is inserted on every call; nothing here checks whether a row with that name
        // already exists.
        database.insert("seek_records", null, values);

        // Sorting by id descending puts the newest row first, which the trim step reads.
        Cursor cursor = database.query("seek_records"
                , new String[]{"id"}, null
                , null, null, null, "id desc");
        if (cursor.getCount() > 20) {//大于20个记录时
            //删掉超出的记录
            cursor.moveToFirst();
            // Example: if the newest id is 25, deleteIndex is 5, and the delete below removes ids
            // 1 to 5, keeping ids 6 to 25.
            int deleteIndex = cursor.getInt(cursor.getColumnIndex("id")) - 20;//20条记录 是否有超
            // "id < deleteIndex+1" equals id <= deleteIndex; rows are kept by id range, so exactly
            // 20 remain only when those ids are consecutive.
            database.delete("seek_records"
                    , "id < ?"
                    , new String[]{String.valueOf(deleteIndex+1)});
        }
        cursor.close();
        database.close();
    }

    @Override
    public void clearAll() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // A null where clause removes every row of seek_records.
        database.delete("seek_records", null, null);
        database.close();
    }

    @Override
    public List<String> getKeysA() {
        List<String> keys = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Descending id order returns the most recently inserted names first.
        Cursor cursor = database.query("seek_records", null, null
                , null, null, null, "id desc");
        while (cursor.moveToNext()) {
            // The name column is looked up by name on each row; the list keeps duplicates as they
            // are stored.
            keys.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        database.close();
        return keys;
    }

    @Override
    public boolean containsKeyB(String key) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("find_indent_records", null
                , "name = ?"
                , new String[]{key}
                , null, null,null );
        // True when find_indent_records holds at least one row with this name.
        boolean has = cursor.moveToNext();
        cursor.close();
        database.close();
        return has;
    }

    @Override
    public void removeKeyB(String key) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", key);
        // As in removeKeyA, the insert always adds a row, even for a name already present.
        database.insert("find_indent_records", null, values);

        Cursor cursor = database.query("find_indent_records"
                , new String[]{"id"}, null
                , null, null, null, "id desc");
        // Same trim as removeKeyA with a cap of 10: a newest id of 14 gives deleteIndex 4, so ids
        // 1 to 4 are deleted.
        if (cursor.getCount() > 10) {//大于10个记录时
            //删掉超出的记录
            cursor.moveToFirst();
            int deleteIndex = cursor.getInt(cursor.getColumnIndex("id")) - 10;//10条记录 是否有超
            database.delete("find_indent_records"
                    , "id < ?"
                    , new String[]{String.valueOf(deleteIndex+1)});
        }
        cursor.close();
        database.close();
    }

    @Override
    public void clearB() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes every row of find_indent_records.
        database.delete("find_indent_records", null, null);
        database.close();
    }

    @Override
    public List<String> getKeysB() {
        List<String> keys = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Newest first, in the order rows were added by removeKeyB.
        Cursor cursor = database.query("find_indent_records", null, null
                , null, null, null, "id desc");
        while (cursor.moveToNext()) {
            keys.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        database.close();
        return keys;
    }


    @Override
    public boolean containsKeyC(String key) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("seek_indent_records", null
                , "name = ?"
                , new String[]{key}
                , null, null,null );
        // True when seek_indent_records holds at least one row with this name.
        boolean has = cursor.moveToNext();
        cursor.close();
        database.close();
        return has;
    }

    @Override
    public void removeKeyC(String key) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", key);
        database.insert("seek_indent_records", null, values);

        Cursor cursor = database.query("seek_indent_records"
                , new String[]{"id"}, null
                , null, null, null, "id desc");
        // Cap of 10 for seek_indent_records, computed from the newest id exactly as in removeKeyB.
        if (cursor.getCount() > 10) {//大于10个记录时
            //删掉超出的记录
            cursor.moveToFirst();
            int deleteIndex = cursor.getInt(cursor.getColumnIndex("id")) - 10;//10条记录 是否有超
            database.delete("seek_indent_records"
                    , "id < ?"
                    , new String[]{String.valueOf(deleteIndex+1)});
        }
        cursor.close();
        database.close();
    }

    @Override
    public void clearC() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes every row of seek_indent_records.
        database.delete("seek_indent_records", null, null);
        database.close();
    }

    @Override
    public List<String> getKeysC() {
        List<String> keys = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Newest first, in the order rows were added by removeKeyC.
        Cursor cursor = database.query("seek_indent_records", null, null
                , null, null, null, "id desc");
        while (cursor.moveToNext()) {
            keys.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        database.close();
        return keys;
    }

    @Override
    public boolean containsKeyD(String key) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("seek_income_detail", null
                , "name = ?"
                , new String[]{key}
                , null, null,null );
        // True when seek_income_detail holds at least one row with this name.
        boolean has = cursor.moveToNext();
        cursor.close();
        database.close();
        return has;
    }

    @Override
    public void removeKeyD(String key) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", key);
        database.insert("seek_income_detail", null, values);

        Cursor cursor = database.query("seek_income_detail"
                , new String[]{"id"}, null
                , null, null, null, "id desc");
        // Cap of 10 for seek_income_detail: a newest id of 30 gives deleteIndex 20, removing ids
        // up to 20 and keeping 21 to 30.
        if (cursor.getCount() > 10) {//大于10个记录时
            //删掉超出的记录
            cursor.moveToFirst();
            int deleteIndex = cursor.getInt(cursor.getColumnIndex("id")) - 10;//10条记录 是否有超
            database.delete("seek_income_detail"
                    , "id < ?"
                    , new String[]{String.valueOf(deleteIndex+1)});
        }
        cursor.close();
        database.close();
    }

    @Override
    public void clearD() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes every row of seek_income_detail.
        database.delete("seek_income_detail", null, null);
        database.close();
    }

    @Override
    public List<String> getKeysD() {
        List<String> keys = new ArrayList<>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Newest first, in the order rows were added by removeKeyD.
        Cursor cursor = database.query("seek_income_detail", null, null
                , null, null, null, "id desc");
        while (cursor.moveToNext()) {
            keys.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        database.close();
        return keys;
    }

    @Override
    public Observable<UsersInfoV2> observeUserInfo() {
        // Observable.create defers the lookup until subscription, so each subscriber runs the
        // query again against the current store.
        return Observable.create(new ObservableOnSubscribe<UsersInfoV2>() {
            @Override
            public void subscribe(ObservableEmitter<UsersInfoV2> e) throws Exception {
                try {
                    if (boxStore!=null){ //存储库不为空
                        Box<UsersInfoReal> box = boxStore.boxFor(UsersInfoReal.class);//指定获取UserInfoReal
                        // findFirst gives null when no stored record has the saved id, and then
                        // nothing is emitted.
                        UsersInfoReal real = box.query().equal(UsersInfoReal_.id, AppPreferences.getSavedSecretB()).build().findFirst(); //找到当前用户ID的记录
                        if(real!=null){ //有查询到
                            UsersInfoV2 u = new UsersInfoV2();//用户信息V2
                            // The stored record is wrapped with code 200 so it reaches subscribers
                            // in the same UsersInfoV2 form as a successful result.
                            u.code=200;//状态为200
                            u.data=real;//数据为查询到的用户信息
                            e.onNext(u);//返回的就是存储的信息
                        }
                    }
                }catch (Exception ex){
                    // Failures are reported and swallowed instead of passed to onError.
                    ex.printStackTrace();
                    CrashReport.postCatchedException(ex);
                } finally{
                    // onComplete runs on every path, so the stream emits zero or one item and then
                    // ends, never with an error.
                    e.onComplete();
                }

            }
        });
    }

    @Override
    public void saveUserInfo(UsersInfoV2 userInfo, FetchOptions fetchOptions) {
        // Cache writes happen only when updateCache is 1; any other value leaves the store
        // unchanged.
        if(fetchOptions.updateCache==1){ //可更新缓存
            try {
                if(boxStore!=null) { //库信息存在
                    Box<UsersInfoReal> box = boxStore.boxFor(UsersInfoReal.class);//获取该存储库中的用户信息数据
                    // Finds the stored entry for the saved user id, using the same query as
                    // observeUserInfo.
                    UsersInfoReal real = box.query().equal(UsersInfoReal_.id, AppPreferences.getSavedSecretB()).build().findFirst();//实际上就是得到一个用户信息
                    if(real!=null){
                        // Carrying the stored boxID onto the incoming data keys the put on that
                        // existing entry instead of a new one for the same user.
                        userInfo.data.boxID=real.boxID;
                    }

                    // With no match, the data is put with whatever boxID it already carries.
                    box.put(userInfo.data);
                }
            }catch (Exception e){
                // A failed cache write is reported but not rethrown, so the caller does not learn
                // of it.
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }

    }
}
