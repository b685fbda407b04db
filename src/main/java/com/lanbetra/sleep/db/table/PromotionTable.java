/*
 * Names the promotion table and its column constants, all of which extend BaseColumns for _id and
 * the reserved names.
 */
package com.lanbetra.sleep.db.table;

public class PromotionTable {
  public static final String TABLE_NAME = "promotion";

  public interface PromotionColumns extends BaseColumns{
    String TYPE = "type";

    String TITLE = "title";

    String UNIT = "unit";

    String PRICE = "price";

    String SUBCAT = "subcat";

    String BRAINWAVE = "brainwave";

  }
}
