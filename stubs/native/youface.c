/*
 * Stand-in for the YouFace makeup engine (libYouFace.so), whose real native code is not part of
 * this project: the JNI side of com.prinotra.android.YouFace.NativeFunc. It keeps the cache folder
 * the app prepared its facial data in, and forgets it on exit.
 * For the makeup studio it places one fixed average face in the photo (getFaceLandmarks, below).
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

/*
 * Face landmarks for the makeup studio: 70 points as 140 floats (x, y) in photo pixels, in the order
 * MakeupItemController.setLandmarks reads them. STAND-IN: it detects no face. It fits one fixed
 * average face (the table, drawn in a 100 x 120 box, the photo's left is the face's left) into the
 * middle of the photo, 0.4 of the box scale that fits. Points: 0/1 left/right eye centre, 2 left ear
 * lobe, 3 the jaw under it, 4/5 left/right mouth corner, 6 chin, 7/9 nose wings, 8 upper lip under the
 * nose, 10-15 lower jaw (12, 13 right), 16 right ear lobe, 17-21/22-26 left/right brow, 27 nose tip,
 * 28-35 nose, 36-41 left eye (36 outer, 39 inner corner), 42-47 right eye (42 inner, 45 outer),
 * 48-59 lips, 60-67 mouth opening (62 its centre), 68/69 face box top-left/bottom-right.
 */
static const float avg_face[140] = {
    30, 48, 70, 48, 0, 66, 6, 84, 38, 88, 62, 88, 50, 120, 42, 66, 50, 76, 58, 66,
    10, 100, 24, 112, 92, 104, 84, 112, 98, 84, 76, 116, 100, 66,
    16, 40, 22, 37, 30, 36, 38, 37, 44, 40, 56, 40, 62, 37, 70, 36, 78, 37, 84, 40,
    50, 68, 50, 48, 50, 54, 50, 60, 44, 70, 47, 71, 50, 72, 53, 71, 56, 70,
    22, 48, 26, 45, 34, 45, 38, 48, 34, 51, 26, 51, 62, 48, 66, 45, 74, 45, 78, 48, 74, 51, 66, 51,
    38, 88, 42, 84, 46, 82, 50, 83, 54, 82, 58, 84, 62, 88, 58, 92, 54, 94, 50, 95, 46, 94, 42, 92,
    40, 88, 45, 87, 50, 88, 55, 87, 60, 88, 55, 90, 50, 91, 45, 90,
    0, 24, 100, 120
};

JNIEXPORT jfloatArray JNICALL
Java_com_prinotra_android_YouFace_NativeFunc_getFaceLandmarks(JNIEnv *env, jclass cls, jobject photo)
{
    jclass bitmap = (*env)->GetObjectClass(env, photo);
    float w = (*env)->CallIntMethod(env, photo, (*env)->GetMethodID(env, bitmap, "getWidth", "()I"));
    float h = (*env)->CallIntMethod(env, photo, (*env)->GetMethodID(env, bitmap, "getHeight", "()I"));
    float k = (w / 100 < h / 120 ? w / 100 : h / 120) * 0.4f;
    float pts[140];
    jfloatArray out = (*env)->NewFloatArray(env, 140);
    int i;

    for (i = 0; i < 140; i += 2) {
        pts[i] = (w - 100 * k) / 2 + avg_face[i] * k;
        pts[i + 1] = (h - 120 * k) / 2 + avg_face[i + 1] * k;
    }
    (*env)->SetFloatArrayRegion(env, out, 0, 140, pts);
    return out;
}
