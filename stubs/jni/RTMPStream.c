/*
 * Stand-in for libRTMPStream, the native layer of the nanoStream SDK (net.dortavo.rtmp.jni), which
 * can't be had here. That layer checks the SDK's licence before any stream or player is made; this
 * stand-in refuses every licence: Create answers nanoResults.N_LICENSE_INVALID, a refused source
 * gives the same answer to Init, and a bandwidth check ends with that code as its error. Only the
 * native members that the SDK calls on those paths are here. The build compiles it with gcc into
 * target/native, which the tests have on java.library.path.
 */
#include <jni.h>

#define N_LICENSE_INVALID 100

/* RTMPStream: the publisher */
JNIEXPORT jint JNICALL Java_net_dortavo_rtmp_jni_RTMPStream_Create(JNIEnv *env, jobject self, jstring license,
        jstring logPath, jint logLevel, jint logSize, jint sendRtmp, jint recordMp4) {
    return N_LICENSE_INVALID;
}

/* RTMPSource: the player's source */
JNIEXPORT jint JNICALL Java_net_dortavo_rtmp_jni_RTMPSource_Create(JNIEnv *env, jobject self, jstring license,
        jstring logPath, jint logLevel, jint logSize) {
    return N_LICENSE_INVALID;
}

JNIEXPORT jint JNICALL Java_net_dortavo_rtmp_jni_RTMPSource_nInit(JNIEnv *env, jobject self, jstring uri, jstring streamName,
        jboolean haveVideo, jboolean haveAudio, jstring authUser, jstring authPass) {
    return N_LICENSE_INVALID;
}

JNIEXPORT jint JNICALL Java_net_dortavo_rtmp_jni_RTMPSource_Close(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_net_dortavo_rtmp_jni_RTMPSource_Release(JNIEnv *env, jobject self) {
    return 0;
}

/* BandwidthCheckNative: the upload check, refused before it sends */
JNIEXPORT jobject JNICALL Java_net_dortavo_rtmp_jni_BandwidthCheckNative_RunBandwidthCheck(JNIEnv *env, jobject self,
        jint preroll, jint runTime, jint maxBitrate, jstring rtmpUrl, jstring stream, jint logLevel, jint logEnabled) {
    jclass type = (*env)->FindClass(env, "net/dortavo/rtmp/jni/BandwidthCheckResult");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(IIIIII)V");
    return (*env)->NewObject(env, type, init, 0, 0, 0, 0, 0, N_LICENSE_INVALID);
}

JNIEXPORT void JNICALL Java_net_dortavo_rtmp_jni_BandwidthCheckNative_Abort(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_net_dortavo_rtmp_jni_BandwidthCheckNative_ForceStop(JNIEnv *env, jobject self) {
}
