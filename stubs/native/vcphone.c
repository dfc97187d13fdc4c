/*
 * Stand-in for the native library "vcphone" (libvcphone.so, not in the tree): HomeActivity loads
 * it and calls regJNIService() before its layout is set. The original registered a native guard
 * service; this one has nothing to register and returns.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_vc_activity_HomeActivity_regJNIService(JNIEnv *env, jobject thiz)
{
	(void) env;
	(void) thiz;
}
