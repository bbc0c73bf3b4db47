/*
 * Stand-in for the YouFace makeup engine (libYouFace.so), whose real native code is not part of
 * this project: the JNI side of com.prinotra.android.YouFace.NativeFunc. It keeps the cache folder
 * the app prepared its facial data in, and forgets it on exit.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static char *cache_folder = NULL;

JNIEXPORT void JNICALL
Java_com_prinotra_android_YouFace_NativeFunc_setCacheFolder(JNIEnv *env, jclass cls, jstring folder)
{
    const char *chars;
    free(cache_folder);
    cache_folder = NULL;
    if (folder == NULL)
        return;
    chars = (*env)->GetStringUTFChars(env, folder, NULL);
    cache_folder = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, folder, chars);
}

JNIEXPORT jstring JNICALL
Java_com_prinotra_android_YouFace_NativeFunc_getCacheFolder(JNIEnv *env, jclass cls)
{
    return cache_folder ? (*env)->NewStringUTF(env, cache_folder) : NULL;
}

JNIEXPORT void JNICALL
Java_com_prinotra_android_YouFace_NativeFunc_exit(JNIEnv *env, jclass cls)
{
    free(cache_folder);
    cache_folder = NULL;
}
