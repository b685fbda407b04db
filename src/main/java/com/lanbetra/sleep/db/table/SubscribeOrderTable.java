/*
 * Defines the table name and column-name strings for stored subscription orders. The columns fall
 * into two groups: values posted from server data and values kept locally. The nested interface
 * extends BaseColumns, so it also carries the inherited _ID and _COUNT names.
 */
package com.lanbetra.sleep.db.table;

import android.provider.BaseColumns;

public class SubscribeOrderTable {

	public static final String TABLE_NAME = "my_subscribe";

	/**
	 * Holds only column-name strings. Column types and constraints are not declared here.
	 */
	public interface SubscribeOrderColumns extends BaseColumns {
		public static final String WEIGHT = "weight";
		// post from server data
		public static final String MY_ACCOUNT = "my_subscribe";
		public static final String SUB_ID = "sub_id";// 订阅id 订阅类型
		public static final String START_TIME = "start_time";// 订阅开始时间 时间戳
		public static final String END_TIME = "end_time";// 订阅结束时间 时间戳
		public static final String RENEWAL = "renewal";// 是否续费(非0 正在续订)
														// ，1 续订 0 未续订
		public static final String PLAY_STATUS = "play_status";
		public static final String SERVER_PAY_TIME = "server_pay_time";// 支付时间
		public static final String ORDER_ID = "order_id";// 订单号码
		public static final String MAYBE_RETRY = "maybe_retry";// 续订时次数
		public static final String SERVER_DEAD_LINE_TIME = "server_dead_line_time";// 有效截止时间(秒)
		public static final String PAY_ID = "pay_id";// 支付类型

		/**
		 * The r_01 to r_05 names repeat in the same form in the other table classes shown, so they
		 * are unique only within one table.
		 */
		public static final String R_01 = "r_01";
		public static final String R_02 = "r_02";
		public static final String R_03 = "r_03";
		public static final String R_04 = "r_04";
		public static final String R_05 = "r_05";

		// post from local
		public static final String SERVER_DEAD_LINE_MIC_TIME = "server_dead_line_mic_time";
		public static final String LOCAL_PAY_TIME = "local_pay_time";// 本地时间
		public static final String LOCAL_DEAD_LINE_TIME = "local_dead_line_time";// 判断用户是否到期
		public static final String OUT_OF_DATE = "out_of_date"; // 是否过期
		/**
		 * The constant name and its stored string are spelled differently, so queries must use the
		 * constant rather than a retyped literal.
		 */
		public static final String HAVE_SERVER_DATE = "hava_server_data"; // 是否有服务器数据

	}
}
