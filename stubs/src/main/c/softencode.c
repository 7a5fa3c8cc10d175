/*
 * STAND-IN for the native library softencode behind com.xt.mediarecorder.NativiJniUtils (the soft
 * H.264 and AAC encoder), which cannot be had here. Only the calls that MediaRecorderSoft makes.
 * It does no real compression: the "encoder" writes one NAL unit per frame, built from the frame
 * it is given (a start code, an IDR slice header byte, then every 64th byte of the frame), and an
 * SPS and a PPS built from the frame size. Every call is logged on stderr.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

typedef struct {
    int width;
    int height;
    long frames;
} encoder_t;

static long aac_bytes = 0;

JNIEXPORT jlong JNICALL Java_com_xt_mediarecorder_NativiJniUtils_CompressBegin(JNIEnv *env, jclass cls, jint width, jint height)
{
    encoder_t *enc = calloc(1, sizeof(encoder_t));
    enc->width = width;
    enc->height = height;
    fprintf(stderr, "softencode: CompressBegin %d x %d\n", width, height);
    return (jlong) (intptr_t) enc;
}

JNIEXPORT jint JNICALL Java_com_xt_mediarecorder_NativiJniUtils_CompressEnd(JNIEnv *env, jclass cls, jlong handle)
{
    encoder_t *enc = (encoder_t *) (intptr_t) handle;
    fprintf(stderr, "softencode: CompressEnd after %ld frames\n", enc ? enc->frames : 0L);
    free(enc);
    return 0;
}

static jint put(JNIEnv *env, jbyteArray buf, const unsigned char *data, jsize len)
{
    if ((*env)->GetArrayLength(env, buf) < len) {
        return -1;
    }
    (*env)->SetByteArrayRegion(env, buf, 0, len, (const jbyte *) data);
    return len;
}

JNIEXPORT jint JNICALL Java_com_xt_mediarecorder_NativiJniUtils_CompressGetSps(JNIEnv *env, jclass cls, jlong handle, jbyteArray buf)
{
    encoder_t *enc = (encoder_t *) (intptr_t) handle;
    unsigned char sps[] = { 0x67, 0x42, 0x00, 0x1e,
        (unsigned char) (enc->width >> 8), (unsigned char) enc->width,
        (unsigned char) (enc->height >> 8), (unsigned char) enc->height };
    fprintf(stderr, "softencode: CompressGetSps\n");
    return put(env, buf, sps, sizeof(sps));
}

JNIEXPORT jint JNICALL Java_com_xt_mediarecorder_NativiJniUtils_CompressGetPps(JNIEnv *env, jclass cls, jlong handle, jbyteArray buf)
{
    unsigned char pps[] = { 0x68, 0xce, 0x3c, 0x80 };
    fprintf(stderr, "softencode: CompressGetPps\n");
    return put(env, buf, pps, sizeof(pps));
}

JNIEXPORT jint JNICALL Java_com_xt_mediarecorder_NativiJniUtils_CompressBuffer(JNIEnv *env, jclass cls, jlong handle, jint keyframe,
        jbyteArray in, jint inlen, jbyteArray out)
{
    encoder_t *enc = (encoder_t *) (intptr_t) handle;
    jsize outlen = (*env)->GetArrayLength(env, out);
    jbyte *frame = (*env)->GetByteArrayElements(env, in, NULL);
    jsize n = 0;
    unsigned char head[] = { 0, 0, 0, 1, 0x65 };
    if (outlen < (jsize) sizeof(head)) {
        (*env)->ReleaseByteArrayElements(env, in, frame, JNI_ABORT);
        return -1;
    }
    (*env)->SetByteArrayRegion(env, out, 0, sizeof(head), (const jbyte *) head);
    n = sizeof(head);
    for (jint i = 0; i < inlen && n < outlen; i += 64) {
        (*env)->SetByteArrayRegion(env, out, n++, 1, &frame[i]);
    }
    (*env)->ReleaseByteArrayElements(env, in, frame, JNI_ABORT);
    enc->frames++;
    fprintf(stderr, "softencode: CompressBuffer frame %ld, %d bytes in, %d out\n", enc->frames, inlen, n);
    return n;
}

JNIEXPORT jint JNICALL Java_com_xt_mediarecorder_NativiJniUtils_AacWrite(JNIEnv *env, jclass cls, jbyteArray data, jint len)
{
    aac_bytes += len;
    fprintf(stderr, "softencode: AacWrite %d bytes (%ld in all)\n", len, aac_bytes);
    return len;
}
