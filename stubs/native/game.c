/*
 * Stand-in for the game's native library (the Cocos2d-x C++ side, not part of this project):
 * the three callbacks AppActivity declares as native only print each call, through Java's
 * System.out so that the lines keep their order among the Java output.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_finishWatchView(JNIEnv *env, jclass cls) {
    say(env, "game: finishWatchView");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_finishgift(JNIEnv *env, jclass cls, jint coins) {
    char text[64];
    snprintf(text, sizeof text, "game: finishgift %d", coins);
    say(env, text);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_purchaseItemComplete(JNIEnv *env, jclass cls, jint result, jstring sku) {
    const char *s = (*env)->GetStringUTFChars(env, sku, NULL);
    char text[256];
    snprintf(text, sizeof text, "game: purchaseItemComplete %d %s", result, s);
    (*env)->ReleaseStringUTFChars(env, sku, s);
    say(env, text);
}
