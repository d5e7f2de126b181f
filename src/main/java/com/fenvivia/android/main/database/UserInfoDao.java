/*
 * Replaces the contents of the userInfo table with one entry. save deletes the existing rows and
 * inserts the given entry in one transaction under DatabaseHelper.dbLock. The userName column is
 * filled from ShareInfo.getTitle and the password column from getUrl.
 */
package com.fenvivia.android.main.database;

import android.database.sqlite.SQLiteDatabase;

import com.fenvivia.android.main.model.ShareInfo;

/**
 * 用户信息数据库操作类
 *
 */
public final class UserInfoDao{

    public static String tableName = "userInfo";
    public static String tableColumns = "_id integer primary key autoincrement,userName varchar(200),password varchar(200)";

    /**
     * 保存用户信息到数据库，先清空已有记录
     * 
     * @param userInfo 待保存的信息实体对象
     */
    public static void save(ShareInfo userInfo){
        synchronized (DatabaseHelper.dbLock)
        {
            // A null entry returns before the database is opened.
            if(userInfo == null)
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
                    String delete = "DELETE FROM " + tableName;
                    // The inner catch prints a failed delete and lets the insert still run in the
                    // same transaction.
                    try
                    {
                        db.execSQL(delete);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    String sql = "INSERT INTO " + tableName + "(userName,password) VALUES (?,?)";
                    // If the insert throws, setTransactionSuccessful is skipped and endTransaction
                    // also rolls back the delete, so the previous rows stay.
                    db.execSQL(sql,new Object[]{userInfo.getTitle(),userInfo.getUrl()});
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
                // db is null here when opening failed, and closeDatabase ignores null.
                closeDatabase(db);
            }
        }
    }

    /**
     * 关闭数据库
     * 
     * @param db 待关闭的数据库对象
     */
    private static void closeDatabase(SQLiteDatabase db){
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
