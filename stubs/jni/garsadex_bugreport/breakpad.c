/* Stand-in of libgarsadex_bugreport's JNI function, BreakpadUtils' native: the crash catcher, stood in for by com.garsadex.stub.Breakpad. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_garsadex_bugreport_breakpad_BreakpadUtils_init(JNIEnv *env, jclass clazz,
        jstring crashLogDir, jstring processName)
{
    jclass c = (*env)->FindClass(env, "com/garsadex/stub/Breakpad");
    jmethodID m = c == NULL ? NULL : (*env)->GetStaticMethodID(env, c, "init",
            "(Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL)
        (*env)->CallStaticVoidMethod(env, c, m, crashLogDir, processName);
}
