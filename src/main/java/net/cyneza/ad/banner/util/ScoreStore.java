package net.cyneza.ad.banner.util;

import android.content.Context;

public class ScoreStore {

	private static final String PREFS = "ad_banner_score";

	public static void setCurrentScore(Context context, int score) {
		// commit writes synchronously, so a read right after it sees the score.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("currentScore", score).commit();
	}
}
