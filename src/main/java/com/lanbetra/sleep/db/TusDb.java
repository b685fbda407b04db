/*
 * Holds the app's one xUtils DbUtils handle on the database file "ProductsDates.db" at schema
 * version 14, built lazily behind a lock. Construction creates the handle with
 * TusDbUpgradeListener, applies the transaction and debug settings, then creates the entity tables
 * if they are absent. DAOs reach the handle through getXutilDbUtils(). deleteData() clears the
 * product-related tables and leaves the user, order, playlist, download and favorite tables
 * untouched.
 */
package com.lanbetra.sleep.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.bean.Banner;
import com.lanbetra.sleep.bean.Comment;
import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.Favorite;
import com.lanbetra.sleep.bean.LastUpdateTime;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.PlayList;
import com.lanbetra.sleep.bean.PlayListTrack;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.ProductCategory;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.bean.SubscribeOrder;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.bean.User;
import com.lanbetra.sleep.constans.ConsDbConfig;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lidroid.xutils.DbUtils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * -------------------------------------------------
 * 数据库工具类(单例)，封装了插入、删除、查询
 * -------------------------------------------------
 */
public class TusDb {
    private static final String TAG = ImoblifDbOpenHelper.class.getSimpleName();
    /**
     * Guards lazy creation in getInstance(), so concurrent first calls still build only one TusDb
     * and open DbUtils once.
     */
    private static ReentrantLock mLock = new ReentrantLock();
    // 单例
    private static TusDb mInstance;
    // xUtil 框架提供的操作数据的类
    private DbUtils mDbUtils;
    private static ImoblifDbOpenHelper mDbOpenHelper;
    public static final boolean XUTILS_WORK = true;

    /**
     * Takes the lock on every call, not just the first. The finally block releases it even if the
     * constructor throws; mInstance then stays null and the next call tries again.
     */
    public static TusDb getInstance() {
        try {
            mLock.lock();
            if (mInstance == null) {
                mInstance = new TusDb();
            }
            return mInstance;
        } finally {
            mLock.unlock();
        }

    }

    /**
     * Returns the handle created in the constructor, which is set once getInstance() has returned;
     * AuthorizeDao and BannerDao run their queries through it.
     */
    public DbUtils getXutilDbUtils() {
        return mDbUtils;
    }

    private TusDb() {
        // 初始化单例的数据库操作工具（xUtils）
        mDbUtils = DbUtils.create(MyApp.getInstance(), "ProductsDates.db", 14,
                new TusDbUpgradeListener());
        // These settings are applied before createAllTable(), so table creation already runs with
        // them.
        mDbUtils.configAllowTransaction(ConsDbConfig.DB_TRNSACTION);
        // 是否打开日志功能
        mDbUtils.configDebug(ConsDbConfig.DB_DEBUG);
        // 创建library所有表
        createAllTable();
    }

    private static class ImoblifDbOpenHelper extends SQLiteOpenHelper {

        /**
         * Uses the same file name and version as the DbUtils handle, with empty create and upgrade
         * callbacks.
         */
        public ImoblifDbOpenHelper() {
            super(MyApp.getInstance(), "ProductsDates.db", null, 14);
        }

        @Override
        public void onCreate(SQLiteDatabase db){
            // 数据库库，只在数据库对象第一次创建的时候才调取
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        }

    }


    /**
     * 建立所有表
     */
    private boolean createAllTable() {
        // Stays false unless all 13 createTableIfNotExist calls finish; the first exception skips
        // every table listed after it.
        boolean temp = false;
        try {
            LogUtil.i(TAG, "=== 尝试创建6.0的数据库表 ===");
            mDbUtils.createTableIfNotExist(Track.class);
            mDbUtils.createTableIfNotExist(Subscribe.class);
            mDbUtils.createTableIfNotExist(User.class);
            mDbUtils.createTableIfNotExist(Banner.class);
            mDbUtils.createTableIfNotExist(Comment.class);
            mDbUtils.createTableIfNotExist(DownLoadInfo.class);
            mDbUtils.createTableIfNotExist(TusPackage.class);
            mDbUtils.createTableIfNotExist(SubscribeOrder.class);
            mDbUtils.createTableIfNotExist(PlayList.class);
            mDbUtils.createTableIfNotExist(PlayListTrack.class);
            mDbUtils.createTableIfNotExist(Order.class);
            mDbUtils.createTableIfNotExist(Product.class);
            mDbUtils.createTableIfNotExist(Favorite.class);
            temp = true;
        } catch (Exception ex) {
            LogUtil.e(TAG, "=== 创建表失败 ===", ex);
        }
        return temp;
    }

    /**
     * 删除产品相关的数据
     */
    public boolean deleteData() {
        // Returns true only if all eight deleteAll calls succeed. An exception stops the sequence
        // at that table, so the tables listed after it keep their rows.
        boolean temp = false;
        try {
            LogUtil.i(TAG, "=== 尝试删除6.0的数据库信息 ===");
            mDbUtils.deleteAll(Subscribe.class);
            mDbUtils.deleteAll(Banner.class);
            mDbUtils.deleteAll(Comment.class);
            mDbUtils.deleteAll(TusPackage.class);
            mDbUtils.deleteAll(Product.class);
            mDbUtils.deleteAll(Track.class);
            mDbUtils.deleteAll(LastUpdateTime.class);
            mDbUtils.deleteAll(ProductCategory.class);
            temp = true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "deleteData");
        }
        return temp;
    }


}
