/*
 * Copies a SQLite database bundled in the app's assets into the app's database directory, then
 * reads its tables into lists of bean objects. The constructor does the copy, replacing whatever
 * file sits at that path each time an instance is created. Every reader method then opens that
 * file lazily through initSQLiteDatabase and shares the one handle kept in sqLiteDatabase, so the
 * constructor must run before any read. The static createDbFile works the other way round: it
 * fetches the same kinds of data from the server and writes them into a locale-named database file
 * on external storage.
 */
package com.lanbetra.sleep.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.bean.LastUpdateTime;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.ProductCategory;
import com.lanbetra.sleep.bean.Subscribe;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.bean.TusPackage;
import com.lanbetra.sleep.bean.Url;
import com.lanbetra.sleep.http.TusHttpClient;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetsDBUtil {
    private static final String TAG = "AssetsDBUtil";
    /**
     * Resolved once, when the class loads, from MyApp's database path for "inData", so
     * MyApp.getInstance() must already return a context the first time this class is touched.
     */
    private static final String DB_PATH = MyApp.getInstance().getDatabasePath("inData").getPath();//数据库路径
    /**
     * Chunk size for copyDatabase: a 2500-byte asset is copied in reads of 1024, 1024 and 452
     * bytes before read returns -1.
     */
    private static final int BUFFER_SIZE = 1024;//拷贝的数据块大小
    /**
     * Opened on first use by initSQLiteDatabase and reused by every reader on this instance.
     */
    private SQLiteDatabase sqLiteDatabase;

    public AssetsDBUtil() {
        // Each new instance overwrites the file with a fresh copy of the asset named by
        // Url.getAssetsUrl(). The copy's result only decides whether the size is logged; the
        // readers still try to open whatever is at DB_PATH.
        if (copyDatabase(Url.getAssetsUrl())) {//数据库地址
            File file = new File(DB_PATH);
            if (file != null) {
                LogUtil.d(TAG, "迁移完成 文件大小%s", file.length());
            }
        }

    }

    //初始化DB
    private boolean initSQLiteDatabase() {
        // Returns true at once when a handle is already cached, so repeated reads open the file
        // only once per instance.
        try {
            if (sqLiteDatabase == null) {
                // NO_LOCALIZED_COLLATORS without CREATE_IF_NECESSARY opens the file read-write but
                // never creates it, so a missing file (for example after a failed copy) throws
                // here and the method returns false.
                sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            return true;
        } catch (Exception e) {
            FormatLog.logMethodException(e, TAG, "initSQLiteDatabase");
        }
        // Every reader treats false as "no data" and returns its empty list.
        return false;
    }

    //获取系统DB的Tracks数据
    public List<Track> getAssetsDBTracks() {
        LogUtil.d(TAG, "开始获取内置数据库曲目数据");
        List<Track> tracks = new ArrayList<Track>();
        if (initSQLiteDatabase()) {
            Track track = null;
            String[] columns = new String[]{"_id", "des", "cat_id", "disprice", "brainstate", "price", "name",
                    "length", "md5", "work_id", "r_01"};
            // All null arguments select every row in table order, with no filter or sort.
            Cursor cursor = sqLiteDatabase.query("track", columns, null, null, null, null, null);
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            // reading stops at the first row without an id
            while (!cursor.isAfterLast() && cursor.getString(0) != null) {
                track = new Track();

                track.set_id(cursor.getString(0));
                track.setDes(cursor.getString(1));
                track.setCat_id(cursor.getInt(2));
                track.setDisPrice(cursor.getDouble(3));
                track.setBs(cursor.getString(4));
                track.setPrice(cursor.getDouble(5));
                track.setName(cursor.getString(6));
                track.setLength(cursor.getString(7));
                track.setMD5(cursor.getString(8));
                // The work_id column is stored as the Google pay id, the same mapping the product
                // reader uses.
                track.setGoogle_pay_id(cursor.getString(9));
                track.setR_01(cursor.getString(10));
                tracks.add(track);
                cursor.moveToNext();
            }
            // This reader has no try/catch, so an exception from the query or a getter reaches the
            // caller instead of being logged.
            cursor.close();
            LogUtil.d(TAG, "读取结束,获取%s条数据", tracks.size());
        }
        return tracks;
    }

    /**
     * Reads the bundled tus_package table into TusPackage beans, one per row, in column-array
     * index order.
     */
    public List<TusPackage> getTusPackages() {
        LogUtil.d(TAG, "开始获取内置数据库大包数据");
        List<TusPackage> list = new ArrayList<>();
        if (initSQLiteDatabase()) {
            TusPackage tusPackage = null;
            String[] columns = new String[]{"brainwaves_ids", "des", "des_img_url", "discount",
                    "display_price", "google_play_id", "package_name", "price", "end", "start"
                    , "title", "weight"};
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.query("tus_package", columns, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    tusPackage = new TusPackage();

                    // The brainwave id list is kept as the raw stored string, with no splitting
                    // here.
                    tusPackage.setBrainwaves_ids(cursor.getString(0));
                    tusPackage.setDescribe(cursor.getString(1));
                    tusPackage.setImg_url(cursor.getString(2));
                    tusPackage.setDiscount(cursor.getFloat(3));
                    tusPackage.setDisplay_price(cursor.getString(4));
                    tusPackage.setGoogle_play_id(cursor.getString(5));
                    tusPackage.setPackage_name(cursor.getString(6));
                    tusPackage.setPrice(cursor.getFloat(7));
                    // end and start are read as longs, while price and discount come back as
                    // floats.
                    tusPackage.setEnd(cursor.getLong(8));
                    tusPackage.setStart(cursor.getLong(9));
                    tusPackage.setTitle(cursor.getString(10));
                    tusPackage.setWeight(cursor.getInt(11));
                    list.add(tusPackage);

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                FormatLog.logMethodException(e, TAG, "getTusPackages");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            LogUtil.d(TAG, "读取结束,获取%s条数据", list.size());

        }

        return list;
    }

    //获取系统DB中Subscribe的表
    public List<Subscribe> getAssetsDBSubscribes() {
        LogUtil.d(TAG, "开始获取内置数据库订阅数据");

        List<Subscribe> subscribes = new ArrayList<Subscribe>();
        if (initSQLiteDatabase()) {
            Subscribe subscribe = null;

            // Ten columns, read by index 0 to 9 below in this exact order.
            String[] columns = new String[]{"subscribe_id", "weight",
                    "sub_des", "display_duration",
                    "display_price", "max_down_load_track",
                    "sub_title", "discount", "price",
                    "discount_id"};
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.query("subscribe", columns, null, null, null, null,
                        null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    subscribe = new Subscribe();

                    subscribe.setSubscribeId(cursor.getString(0));
                    subscribe.setWeight(cursor.getInt(1));
                    subscribe.setDes(cursor.getString(2));
                    subscribe.setDisplay_duration(cursor.getString(3));
                    subscribe.setDisplayPrice(cursor.getString(4));
                    // SQLite NULL is returned as 0 by getInt, so a missing limit reads as zero.
                    subscribe.setMaxDownLoadTrack(cursor.getInt(5));
                    subscribe.setTitle(cursor.getString(6));
                    // Discount and price are floats here, while the display price stays a
                    // preformatted string.
                    subscribe.setDisCount(cursor.getFloat(7));
                    subscribe.setPrice(cursor.getFloat(8));
                    subscribe.setDiscount_id(cursor.getString(9));

                    subscribes.add(subscribe);

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                // Logged only; the rows gathered so far are still returned.
                FormatLog.logMethodException(e,TAG,"getAssetsDBSubscribes");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            LogUtil.d(TAG, "读取结束,获取%s条数据", subscribes.size());
        }
        return subscribes;
    }

    //获取系统DB中Product表相关内容
    public List<Product> getAssetsDBProducts() {
        LogUtil.d(TAG, "开始获取内置数据库产品数据");
        List<Product> products = new ArrayList<Product>();
        if (initSQLiteDatabase()) {
            Product product = null;
            // Eighteen columns mapped by index 0 to 17; the names must match the stored schema
            // exactly as spelled.
            String[] columns = new String[]{"_id", "work_id",
                    "categroy_id", "name",
                    "key_word", "price", "discount_price",
                    "title", "detail", "isnew", "ispackage",
                    "package_Name", "package_Brainstate",
                    "package_Description", "related_Products",
                    "cat_id", "manual", "r_01"};
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.query("product", columns, null, null,
                        null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    product = new Product();
                    product.set_id(cursor.getString(0));
                    // work_id becomes the Google pay id, matching the track reader.
                    product.setGoogle_pay_id(cursor.getString(1));
                    product.setCategroyId(cursor.getInt(2));
                    product.setName(cursor.getString(3));
                    product.setKeyWord(cursor.getString(4));
                    // Product prices stay strings, unlike Track, which reads price as a double.
                    product.setPrice(cursor.getString(5));
                    product.setDiscountPrice(cursor.getString(6));
                    product.setTitle(cursor.getString(7));
                    product.setDetail(cursor.getString(8));
                    // Integer flags become booleans only when the value is exactly 1, so 0, 2 or
                    // NULL (read as 0) all give false.
                    product.setNew(cursor.getInt(9) == 1);
                    product.setPackage(cursor.getInt(10) == 1);
                    product.setPackageName(cursor.getString(11));
                    product.setPackageBrainstate(cursor.getString(12));
                    product.setPackageDescription(cursor.getString(13));
                    product.setRelatedProducts(cursor.getString(14));
                    product.setCat_id(cursor.getInt(15));
                    product.setManual(cursor.getString(16));
                    product.setR_01(cursor.getString(17));
                    products.add(product);

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                FormatLog.logMethodException(e,TAG,"getAssetsDBProducts");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            LogUtil.d(TAG, "读取结束,获取%s条数据", products.size());
        }
        return products;
    }

    //获取内置DB中ProductCategory表信息
    public List<ProductCategory> getAssetsDBProductCategorys() {
        LogUtil.d(TAG, "开始获取内置数据库产品类别数据");
        List<ProductCategory> productCategorys = new ArrayList<ProductCategory>();
        if (initSQLiteDatabase()) {
            ProductCategory productCategory = null;

            String[] columns = new String[]{"_id", "name"};
            Cursor cursor = null;
            try {
                // Categories come from the table named ProductCategoryTable, with integer ids,
                // unlike the string ids of tracks and products.
                cursor = sqLiteDatabase.query("ProductCategoryTable", columns, null,
                        null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    productCategory = new ProductCategory();
                    productCategory.set_id(cursor.getInt(0));
                    productCategory.setName(cursor.getString(1));

                    productCategorys.add(productCategory);

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                FormatLog.logMethodException(e, TAG, "getAssetsDBProductCategorys");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            LogUtil.d(TAG, "读取结束,获取%s条数据", productCategorys.size());
        }
        return productCategorys;
    }

    //获取LUTT表
    public List<LastUpdateTime> getAssetsDBLastUpdateTimes() {
        // Reads the lutt table of id/timestamp pairs.
        LogUtil.d(TAG, "开始获取内置数据库跟新时间数据");
        List<LastUpdateTime> lastUpdateTimes = new ArrayList<LastUpdateTime>();
        if (initSQLiteDatabase()) {

            String[] columns = new String[]{"_id", "last_update_time"};
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.query("lutt", columns, null,
                        null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LastUpdateTime lastUpdateTime = new LastUpdateTime();
                    lastUpdateTime.set_id(cursor.getString(0));
                    // The timestamp is read as a long; a NULL value comes back as 0.
                    lastUpdateTime.setLastUpdateTime(cursor.getLong(1));
                    lastUpdateTimes.add(lastUpdateTime);

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                FormatLog.logMethodException(e, TAG, "getAssetsDBLastUpdateTimes");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            LogUtil.d(TAG, "读取结束,获取%s条数据", lastUpdateTimes.size());
        }
        return lastUpdateTimes;
    }

    /**
     * Returns true only after the whole asset has been written to DB_PATH; any file or stream
     * failure is logged and gives false.
     */
    private boolean copyDatabase(String filePath) {
        LogUtil.d(TAG, "====保存路径为:%s   Assets路径为:%s====", DB_PATH, filePath);
        try {
            File dbFile = new File(DB_PATH);
            // An existing file is deleted and recreated, so the copy always starts from an empty
            // file. createNewFile throws an IOException when the parent database directory does
            // not exist, which ends in false.
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            } else {
                dbFile.delete();
                dbFile.createNewFile();
            }
            InputStream is = MyApp.getInstance().getResources().getAssets().open(filePath);
            FileOutputStream fos = new FileOutputStream(DB_PATH);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count = 0;
            // read returns -1 at end of stream, and only the count bytes actually read are written
            // on each pass.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            return true;
        } catch (FileNotFoundException e) {
            FormatLog.logMethodException(e, TAG, "copyDatabase");
        } catch (IOException e) {
            FormatLog.logMethodException(e, TAG, "copyDatabase");
        }
        return false;
    }

    /**
     * Fetches categories, products, tracks, subscriptions and packages for the given country
     * through TusHttpClient, one call after another on the calling thread, and casts each result
     * to a list.
     */
    public static void createDbFile(String country) {
        final List<ProductCategory> productCategoryList = (List<ProductCategory>) TusHttpClient.getInstance().getProductCategroy("sleep", country, 0L).getResult();
        final List<Product> productList = (List<Product>) TusHttpClient.getInstance().getProduct("sleep", country, 0L).getResult();
        final List<Track> trackList = (List<Track>) TusHttpClient.getInstance().getTrack("sleep", country, 0L).getResult();
        List<Subscribe> subscribeList = (List<Subscribe>) TusHttpClient.getInstance().getSubscribeFromService(country).getResult();
        List<TusPackage> packageList = (List<TusPackage>) TusHttpClient.getInstance().getPackageList(country).getResult();
        // The output file goes in a tus_debug_data folder at the root of external storage.
        String path = Environment.getExternalStorageDirectory().getPath() + "/tus_debug_data";
        String dbName = "";
        // Maps the locale to a file name: default and en_US share EN.db, and zh_HK and zh_TW share
        // TW.db. Any other value keeps the initial empty name. A null country throws a
        // NullPointerException here.
        if (country.equals("default")) {
            dbName = "EN.db";
        } else if (country.equals("en_US")) {
            dbName = "EN.db";
        } else if (country.equals("ja_JP")) {
            dbName = "JP.db";
        } else if (country.equals("ko_KR")) {
            dbName = "KO.db";
        } else if (country.equals("zh_HK")) {
            dbName = "TW.db";
        } else if (country.equals("zh_TW")) {
            dbName = "TW.db";
        }
        DbUtils dbUtils = DbUtils.create(MyApp.getInstance(), path, dbName);
        try {
            // Writes each list with DbUtils.replaceAll, in the order categories, products, tracks,
            // subscriptions, packages, then timestamps. A DbException at any step stops the later
            // writes, leaving the earlier tables already written.
            dbUtils.replaceAll(productCategoryList);
            dbUtils.replaceAll(productList);
            dbUtils.replaceAll(trackList);
            dbUtils.replaceAll(subscribeList);
            dbUtils.replaceAll(packageList);
            List<LastUpdateTime> lastUpdateTimes = new ArrayList<>();
            // Only three timestamp rows are written, keyed "category", "product" and "track_id",
            // each built by LastUpdateTime.create.
            lastUpdateTimes.add(LastUpdateTime.create("category"));
            lastUpdateTimes.add(LastUpdateTime.create("product"));
            lastUpdateTimes.add(LastUpdateTime.create("track_id"));
            dbUtils.replaceAll(lastUpdateTimes);

        } catch (DbException e) {
            FormatLog.logMethodException(e, TAG, "createDbFile");
        }
    }
}
