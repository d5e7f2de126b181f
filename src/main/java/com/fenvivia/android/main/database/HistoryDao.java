/*
 * Stores scan history rows in the history table and reads them back as ScanInfo objects. Every
 * public method holds DatabaseHelper.dbLock, opens the database from the shared helper, works
 * inside a transaction, and closes the database in finally through closeDatabase. save treats the
 * content text as the record key: it updates the matching rows when any exist and inserts a row
 * otherwise. delete removes rows by their stored timestamp text. loadAll returns every row ordered
 * by that text descending, or null when there are none. Errors are printed and not passed to
 * callers.
 */
package com.fenvivia.android.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenvivia.android.main.model.ScanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户历史记录数据库操作类
 *
 */
public final class HistoryDao{

    /**
     * DatabaseHelper also reads this name to build its CREATE TABLE statement, so changing it
     * changes which table is created.
     */
    public static String tableName= "history";
    /**
     * Columns map to ScanInfo as follows: iconUrl holds imagePath, and scanCodeTime holds the timestamp as
     * decimal text. Reads and writes must keep this mapping.
     */
    public static String tableColumns = "_id integer primary key autoincrement,content varchar(200),iconUrl varchar(200),detailPageUrl varchar(200),scanCodeTime varchar(200),codeType varchar(200),remark varchar(200)";


    /**
     * 保存扫描记录到数据库
     * 
     * @param historyInfo 待保存的扫描对象
     */
    public static void save(ScanInfo historyInfo){
        synchronized (DatabaseHelper.dbLock)
        {
            // A null record returns before the database is opened.
            if(historyInfo == null)
            {
                return;
            }

            SQLiteDatabase db = null;
            try
            {
                db = DatabaseHelper.getInstance().getWritableDatabase(); //获得可写数据库
                db.beginTransaction();
                try
                {
                    // A second save with the same content overwrites the other columns of every
                    // row holding that content instead of adding a new row.
                    if(recordExists(db,historyInfo.getContent()))
                    {
                        String updateSql = "UPDATE " + tableName + " SET iconUrl=?,detailPageUrl=?,scanCodeTime=?,codeType=?,remark=? WHERE content=?";
                        // Parameter order must follow the SET list, with content last for the
                        // WHERE clause. The timestamp is stored as decimal text, so 1500000000000
                        // is written as "1500000000000".
                        db.execSQL(updateSql,
                                new Object[]{historyInfo.getImagePath(),historyInfo.getDetailPageUrl(),String.valueOf(historyInfo.getTimestamp()),historyInfo.getCodeType(),historyInfo.getRemark(),historyInfo.getContent()});
                    }
                    else
                    {
                        String insertSql = "INSERT INTO " + tableName + "(content,iconUrl,detailPageUrl,scanCodeTime,codeType,remark) VALUES (?,?,?,?,?,?)";
                        db.execSQL(insertSql,
                                new Object[]{historyInfo.getContent(),historyInfo.getImagePath(),historyInfo.getDetailPageUrl(),String.valueOf(historyInfo.getTimestamp()),historyInfo.getCodeType(),historyInfo.getRemark()});
                    }
                    // This is reached only when the statement ran without throwing. Otherwise
                    // endTransaction rolls the change back.
                    db.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    db.endTransaction();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The database is closed on every path. If opening failed, db is still null here.
                closeDatabase(db);
            }
        }
    }

    /**
     * 从数据库中查找是否存在当前的扫描对象
     * 
     * @param db 数据库对象
     * @param content 待检查的扫描对象
     * @return true表示扫描对象已存在，false表示不存在
     */
    private static boolean recordExists(SQLiteDatabase db,String content){
        // Counts the rows with this content inside the caller's transaction. An error or a null
        // cursor is read as "not found", which makes save insert.
        Cursor cursor = null;
        try
        {
            String sql = "SELECT count(*) FROM " + tableName + " WHERE content=?";
            cursor = db.rawQuery(sql,new String[]{content});
            if(cursor == null)
            {
                return false;
            }

            cursor.moveToFirst();
            // count(*) always returns exactly one row, so moveToFirst lands on it and the count
            // itself is compared.
            return cursor.getLong(0) > 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
    }

    /**
     * 从数据删除一批扫描对象
     * 
     * @param deletedList 待删除的扫描对象集
     */
    public static void delete(List<ScanInfo> deletedList){
        synchronized (DatabaseHelper.dbLock)
        {
            // A null or empty list returns before the database is opened.
            if(deletedList == null || deletedList.size() == 0)
            {
                return;
            }

            SQLiteDatabase db = null;
            try
            {
                db = DatabaseHelper.getInstance().getWritableDatabase();
                db.beginTransaction();
                try
                {
                    for(int i = 0;i < deletedList.size();i++)
                    {
                        ScanInfo historyInfo = deletedList.get(i);
                        // Rows are matched by timestamp text, not by content, so every row stored
                        // with the same scanCodeTime is removed. All deletes share one
                        // transaction, so an exception midway rolls back the whole batch.
                        String deleteSql = "DELETE FROM " + tableName + " WHERE scanCodeTime=?";
                        db.execSQL(deleteSql,new Object[]{String.valueOf(historyInfo.getTimestamp())});
                    }
                    db.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    db.endTransaction();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                closeDatabase(db);
            }
        }
    }

    /**
     * 从数据库里加载所有的扫描记录
     * 
     * @return 返回包含所有扫描记录的集合，没有则为null
     */
    public static List<ScanInfo> loadAll(){
        synchronized (DatabaseHelper.dbLock)
        {
            // list stays null until the first row is read, which is why an empty table yields null
            // rather than an empty list.
            List<ScanInfo> list = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            // The column order here fixes the indexes 0 to 5 read below. Because scanCodeTime is
            // text, the descending order compares strings, and that matches numeric order only for
            // values with the same number of digits.
            String sql = "SELECT content,iconUrl,detailPageUrl,scanCodeTime,codeType,remark FROM " + tableName
                    + " order by scanCodeTime desc";
            try
            {
                db = DatabaseHelper.getInstance().getReadableDatabase();
                db.beginTransaction();
                try
                {
                    cursor = db.rawQuery(sql,null);
                    db.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    db.endTransaction();
                }
                // A failed query leaves cursor null. The method then returns null, and finally
                // still closes the database.
                if(cursor == null)
                {
                    return null;
                }
                cursor.moveToFirst();
                // The loop ends when the position moves past the last row, where it equals the
                // count. With no rows, moveToFirst leaves the position at 0, which equals the
                // count 0, so no row is read.
                while(cursor.getPosition() != cursor.getCount())
                {
                    ScanInfo scanInfo = new ScanInfo();

                    scanInfo.setContent(cursor.getString(0));
                    scanInfo.setImagePath(cursor.getString(1));
                    scanInfo.setDetailPageUrl(cursor.getString(2));
                    String scanTime = cursor.getString(3);
                    // Null or empty text leaves the timestamp at the ScanInfo default. Non-numeric
                    // text throws NumberFormatException, which the outer catch prints; rows
                    // already added are still returned.
                    if(!TextUtils.isEmpty(scanTime))
                    {
                        scanInfo.setTimestamp(Long.valueOf(scanTime));
                    }
                    scanInfo.setCodeType(cursor.getString(4));
                    scanInfo.setRemark(cursor.getString(5));

                    if(list == null)
                    {
                        list = new ArrayList<ScanInfo>();
                    }
                    list.add(scanInfo);

                    cursor.moveToNext();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
                closeDatabase(db);
            }
            return list;
        }
    }

    /**
     * 关闭数据库
     * 
     * @param db 待关闭的数据库对象
     */
    private static void closeDatabase(SQLiteDatabase db){
        // db is null when opening failed. An error from close is only printed.
        if(db != null)
        {
            try
            {
                db.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
