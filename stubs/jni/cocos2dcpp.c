/* Stand-in for the game layer, libcocos2dcpp (the game's C++ is not here and is not rebuilt): it
   implements UserGameHelper's natives with a gold total kept in memory, and shares as the game
   layer does, through GameAct.shareApp. */
#include <jni.h>

static jint totalGold = 0;

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeChangeUserGold(JNIEnv *env, jclass cls, jint gold) {
    totalGold += gold;
    return totalGold;
}

JNIEXPORT jint JNICALL Java_com_weltaria_game_UserGameHelper_nativeGetTotalUserGold(JNIEnv *env, jclass cls) {
    return totalGold;
}

JNIEXPORT void JNICALL Java_com_weltaria_game_UserGameHelper_nativeShareApp(JNIEnv *env, jclass cls) {
    jclass gameAct = (*env)->FindClass(env, "com/weltaria/treasure/GameAct");
    jmethodID shareApp = (*env)->GetStaticMethodID(env, gameAct, "shareApp",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, gameAct, shareApp, (*env)->NewStringUTF(env, "Treasure"),
            (*env)->NewStringUTF(env, "Come and find the treasure: "),
            (*env)->NewStringUTF(env, "https://example.com/treasure"));
}
