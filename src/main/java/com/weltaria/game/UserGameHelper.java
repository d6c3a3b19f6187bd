/*
 * Thin Java bridge to the native game code in the cocos2dcpp library, which loads once when the
 * class initializes. Each static method forwards to its native counterpart and returns that
 * method's result.
 */
package com.weltaria.game;

public class UserGameHelper {

	static {
		System.loadLibrary("cocos2dcpp");
	}

	public synchronized static int changeUserGold(int gold) {
		return nativeChangeUserGold(gold);
	}

	public static int getTotalUserGold() {
		return nativeGetTotalUserGold();
	}

	public static void shareApp() {
		nativeShareApp();
	}

	public static native int nativeChangeUserGold(int gold);

	public static native int nativeGetTotalUserGold();

	public static native void nativeShareApp();

}
