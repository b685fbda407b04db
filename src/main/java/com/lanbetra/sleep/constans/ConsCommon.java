package com.lanbetra.sleep.constans;

public class ConsCommon {

    /**
     * The preset tracks. A track's id is its English name; its file name is that name in lower
     * case with '_' for spaces (Track.getGoogle_pay_id), so the first one is calm_down. The order
     * is the one of PlayFragment's images and TrackPurchaseActivity's texts. The first three are
     * free (AuthorizeDao).
     */
    public static final String[] INIT_TRACK_ID = {"Calm Down", "Quick Sleep", "Short Nap",
            "Counting Sheep", "Deep Sleep", "White Noise", "Anxiety Aid", "Inner Balance",
            "HGH Sleep"};

    /**
     * The preset tracks shown as new: the last three.
     */
    public static final String[] INIT_NEW_TRACK = {INIT_TRACK_ID[6], INIT_TRACK_ID[7],
            INIT_TRACK_ID[8]};

    /**
     * The free products: those of the three free preset tracks.
     */
    public static final String[] INIT_PRODUCT_ID = {INIT_TRACK_ID[0], INIT_TRACK_ID[1],
            INIT_TRACK_ID[2]};

    private static String token = "";

    public static void setToken(String newToken) {
        token = newToken == null ? "" : newToken;
    }

    /**
     * The authorization header value for the current token.
     */
    public static String getAuth() {
        return "Bearer " + token;
    }
}
