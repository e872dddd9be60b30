/*
 * Stand-in for the game's native library (libvertexblaster), whose game logic and drawing are
 * not part of this project. Each native that the Java layer calls only logs its name and
 * arguments through android.util.Log.i under the tag "VertexBlasterNative", as the game logs to
 * logcat, so that a try or a test sees what reached the game.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define TAG "VertexBlasterNative"
#define PKG(name) Java_com_meldetix_vertexblaster_##name

static void logCall(JNIEnv *env, const char *format, ...)
{
	char message[256];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof message, format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, TAG);
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* VertexBlasterGLSurfaceView */

JNIEXPORT void JNICALL PKG(VertexBlasterGLSurfaceView_nativeStartGameLoop)(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeStartGameLoop()");
}

JNIEXPORT void JNICALL PKG(VertexBlasterGLSurfaceView_nativeTouch)(JNIEnv *env, jclass cls,
	jfloat x_x, jfloat x_y, jint x_pointerID, jint x_type)
{
	logCall(env, "nativeTouch(%.1f, %.1f, %d, %d)", x_x, x_y, x_pointerID, x_type);
}

JNIEXPORT void JNICALL PKG(VertexBlasterGLSurfaceView_nativePause)(JNIEnv *env, jclass cls)
{
	logCall(env, "nativePause()");
}

JNIEXPORT void JNICALL PKG(VertexBlasterGLSurfaceView_nativeResume)(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeResume()");
}

/* VertexBlasterRenderer */

JNIEXPORT void JNICALL PKG(VertexBlasterRenderer_nativeSurfaceCreated)(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeSurfaceCreated()");
}

JNIEXPORT void JNICALL PKG(VertexBlasterRenderer_nativeSurfaceChanged)(JNIEnv *env, jclass cls,
	jint x_width, jint x_height)
{
	logCall(env, "nativeSurfaceChanged(%d, %d)", x_width, x_height);
}

JNIEXPORT void JNICALL PKG(VertexBlasterRenderer_nativeDrawFrame)(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeDrawFrame()");
}

/* InputDeviceState */

JNIEXPORT void JNICALL PKG(InputDeviceState_nativeKeyDown)(JNIEnv *env, jclass cls,
	jint x_deviceID, jint x_keyCode)
{
	logCall(env, "nativeKeyDown(%d, %d)", x_deviceID, x_keyCode);
}

JNIEXPORT void JNICALL PKG(InputDeviceState_nativeKeyUp)(JNIEnv *env, jclass cls,
	jint x_deviceID, jint x_keyCode)
{
	logCall(env, "nativeKeyUp(%d, %d)", x_deviceID, x_keyCode);
}

JNIEXPORT void JNICALL PKG(InputDeviceState_nativeJoystickAxis)(JNIEnv *env, jclass cls,
	jint x_deviceID, jint x_axis, jfloat x_value)
{
	logCall(env, "nativeJoystickAxis(%d, %d, %.2f)", x_deviceID, x_axis, x_value);
}
