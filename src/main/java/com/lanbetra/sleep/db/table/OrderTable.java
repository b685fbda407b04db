/*
 * Names the TusOrder table and its column constants.
 */
package com.lanbetra.sleep.db.table;

/**
 * 数据表 TusOrder
 */
public class OrderTable {
	public static final String TABLE_NAME = "TusOrder";

	/**
	 * The MY_ACCOUNT constant resolves to the column name username.
	 */
	public interface OrderTableColumns extends BaseColumns {
		// 订单编号
		String ORDER_ID = "order_id";
		// 商品编号
		String GOOGLE_PLAY_ID = "google_play_id";
		// 订单状态
		String STATE = "state";
		// 商品类型
		String ORDER_TYPE = "order_type";
		// 用户
		String MY_ACCOUNT = "username";

		// 购买方式
		String BUY_TYPE = "buy_type";

		// 支付token
		String TOKEN = "token";

		// 支付渠道
		String CHANNEL = "channel";

		// 订单名称
		String ORDER_NAME = "order_name";

		// 本地支付时间
		String LOCAL_PAY_TIME = "local_pay_time";

		/**
		 * Only R_01 to R_05 are redeclared. R_06 to R_08 are inherited.
		 */
		String R_01 = "r_01";
		String R_02 = "r_02";
		String R_03 = "r_03";
		String R_04 = "r_04";
		String R_05 = "r_05";

	}
}
