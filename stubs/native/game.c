/*
 * Stand-in for the game's native library "game" (cocos2d-x with its Lua script engine).
 * It has no script engine: doLuaFinishCallback logs the callback number through
 * android.util.Log where the engine would run the Lua callback.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_cn_lorleza_game_MyVideoView_doLuaFinishCallback(JNIEnv *env, jobject thiz, jint callback)
{
	char text[64];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info;

	if (log == NULL) {
		return;
	}
	info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	if (info == NULL) {
		return;
	}
	snprintf(text, sizeof(text), "doLuaFinishCallback %d", (int) callback);
	(*env)->CallStaticIntMethod(env, log, info,
			(*env)->NewStringUTF(env, "cocos2d-x-lua"),
			(*env)->NewStringUTF(env, text));
}
