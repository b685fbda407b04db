/*
 * Holds the query that finds a track's category name from its product cat_id.
 */
package com.lanbetra.sleep.db.sql;

/**
 * 曲目SQL
 */
public class TrackSql {

	/**
	 * Goes from the product's cat_id (bound to ?) to its categroy_id and then to the category
	 * name, as a nested scalar subquery.
	 */
	public static final String QUERY_TRACK_CATEGORY = "SELECT name FROM ProductCategoryTable WHERE _id=(SELECT categroy_id FROM product WHERE cat_id=?)";
}
