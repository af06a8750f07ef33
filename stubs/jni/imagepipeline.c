/*
 * Stand-in for libimagepipeline, the native part of Fresco's image pipeline (served only as Android builds, which
 * cannot load on a JVM), so that the app's images load under Robolectric: the memory chunks (NativeMemoryChunk) that
 * hold each downloaded image before it is decoded, in plain malloc'ed memory. Built by the Maven build with gcc into
 * target/native.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PTR(p) ((void *) (intptr_t) (p))

JNIEXPORT jlong JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(JNIEnv *env, jclass c,
        jint size) {
    return (jlong) (intptr_t) malloc(size > 0 ? size : 1);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(JNIEnv *env, jclass c,
        jlong ptr) {
    free(PTR(ptr));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(JNIEnv *env,
        jclass c, jlong ptr, jbyteArray array, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, PTR(ptr));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(JNIEnv *env,
        jclass c, jlong ptr, jbyteArray array, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, PTR(ptr));
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(JNIEnv *env, jclass c,
        jlong dst, jlong src, jint count) {
    memmove(PTR(dst), PTR(src), count);
}

JNIEXPORT jbyte JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(JNIEnv *env, jclass c,
        jlong ptr) {
    return *(jbyte *) PTR(ptr);
}
