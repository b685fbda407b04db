/*
 * Names the my_favorite_track table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 收藏音轨表
 */
public class MyFavoriteTrackTable {
    public static final String TABLE_NAME = "my_favorite_track";

    /**
     * Adds no reserved names of its own, so _id and the r_01 to r_08 names all come from
     * BaseColumns.
     */
    public interface MyFavoriteTrackColumns extends BaseColumns {
        String LIKE_ID = "like_id";
        String USER_ID = "user_id";
        String LIKE_GOODS_NAME = "like_goods_name";
        String LIKE_APPNAME = "like_appname";
        String LIKE_CREATED = "like_created";
        String LIKE_SUBCAT_ID = "like_subcat_id";
        String SYNC_FLAG = "sync_flag";
    }
}
