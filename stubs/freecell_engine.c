/* Stand-in for the FreeCell native game engine (the game and its renderer are not rebuilt here):
 * it prints each Play Games message that FreeCell.doneGooPlayMessage hands to it. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_evvolia_FreeCell_FreeCell_nativeGooPlayMessage(JNIEnv *env, jobject self, jbyteArray msg)
{
    jsize len = (*env)->GetArrayLength(env, msg);
    jbyte *bytes = (*env)->GetByteArrayElements(env, msg, NULL);
    printf("engine: message of %d bytes:", (int)len);
    for (jsize i = 0; i < len; i++)
        printf(" %d", bytes[i]);
    printf("\n");
    fflush(stdout);
    (*env)->ReleaseByteArrayElements(env, msg, bytes, JNI_ABORT);
}
