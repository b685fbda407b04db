package com.lanbetra.sleep.player;

import com.lanbetra.sleep.constans.ConsSp;
import com.lanbetra.sleep.db.TusSp;

/**
 * The sleep timer's last settings, kept in TusSp across starts: the countdown last set and the
 * button last chosen on PlayCountDownSetActivity.
 */
public class PlayTimer {
	private static final String KEY_LAST_SET_BTN = ConsSp.SP_KEY_PLAY_COUNT_DOWN + "_btn";

	/** The countdown last set, in ms; 0 when none was. */
	public static long getTime() {
		return TusSp.getInstance().getLongValue(ConsSp.SP_KEY_PLAY_COUNT_DOWN, 0L);
	}

	public static void setTime(long time) {
		TusSp.getInstance().saveLongToSp(ConsSp.SP_KEY_PLAY_COUNT_DOWN, time);
	}

	/** The index of the button last chosen; -1 when none was. */
	public static int getLastSetBtn() {
		return TusSp.getInstance().getIntValue(KEY_LAST_SET_BTN, -1);
	}

	public static void setLastSetBtn(int index) {
		TusSp.getInstance().saveIntToSp(KEY_LAST_SET_BTN, index);
	}
}
