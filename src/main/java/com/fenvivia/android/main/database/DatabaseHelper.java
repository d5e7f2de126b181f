/*
 * Opens the app's single SQLite database through one lazily created helper and creates its two
 * tables from the table names and column lists that UserInfoDao and HistoryDao publish. The DAOs
 * call getInstance and then getWritableDatabase or getReadableDatabase while holding dbLock.
 * onCreate takes the same lock while it runs the create statements, and onUpgrade simply runs them
 * again.
 */
package com.fenvivia.android.main.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvivia.android.common.application.ApplicationData;

/**
 * 创建及初始化数据库
 *
 */

public final class DatabaseHelper extends SQLiteOpenHelper{

    private static DatabaseHelper instance;
    private String[] createStatements;
    private static String databaseName = "fenvivia";
    private static int databaseVersion = 1;

    /**
     * 数据库锁，每次访问数据库前应先获得该锁
     */
    public static byte[] dbLock = new byte[0];


    private DatabaseHelper(){
        super(ApplicationData.instance,databaseName,null,databaseVersion);
        // Each statement uses IF NOT EXISTS, so running them again on an upgrade leaves existing
        // tables and rows in place.
        createStatements = new String[]{"CREATE TABLE IF NOT EXISTS " + UserInfoDao.tableName + "(" + UserInfoDao.tableColumns + ")","CREATE TABLE IF NOT EXISTS " + HistoryDao.tableName
                + "(" + HistoryDao.tableColumns + ")"};
    }

    /**
     * 获得数据库单例
     * 
     * @return 数据库单例
     */
    public static DatabaseHelper getInstance(){
        if(instance == null)
        {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db){
        synchronized (dbLock)
        {
            for(int i = 0,length = createStatements.length;i < length;i++)
            {
                String sql = createStatements[i];
                // A failing statement is printed and skipped, so the next table is still
                // attempted.
                try
                {
                    //创建表
                    db.execSQL(sql);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
        //升级数据库事件
        onCreate(db);
    }
}
