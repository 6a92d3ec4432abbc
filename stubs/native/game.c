/*
 * Stand-in for the game's native library (the Cocos2d-x C++ side, not part of this project):
 * the three callbacks AppActivity declares as native only print each call.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_finishWatchView(JNIEnv *env, jclass cls) {
    printf("game: finishWatchView\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_finishgift(JNIEnv *env, jclass cls, jint coins) {
    printf("game: finishgift %d\n", coins);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_purchaseItemComplete(JNIEnv *env, jclass cls, jint result, jstring sku) {
    const char *s = (*env)->GetStringUTFChars(env, sku, NULL);
    printf("game: purchaseItemComplete %d %s\n", result, s);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, sku, s);
}
