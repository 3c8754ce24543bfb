/*
 * Stand-in for the app's native key libraries keys_lens and keys_ar, which are not in the
 * project and whose keys stay hidden: every key getter returns an empty string, so the analytics
 * classes load and their client starts with no key. build/android.sh builds it with gcc as
 * libkeys_lens.so and libkeys_ar.so.
 */
#include <jni.h>

static jstring no_key(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_melmemex_lens_analytics_LensAnalyticsImpl_getMPT1(JNIEnv *env, jobject self) {
    return no_key(env);
}

JNIEXPORT jstring JNICALL Java_com_melmemex_lens_analytics_LensAnalyticsImpl_getMPT2(JNIEnv *env, jobject self) {
    return no_key(env);
}

JNIEXPORT jstring JNICALL Java_com_melmemex_followyournose_analytics_EventArAnalyticsImpl_getMPK1(JNIEnv *env, jobject self) {
    return no_key(env);
}

JNIEXPORT jstring JNICALL Java_com_melmemex_followyournose_analytics_EventArAnalyticsImpl_getMPK2(JNIEnv *env, jobject self) {
    return no_key(env);
}
