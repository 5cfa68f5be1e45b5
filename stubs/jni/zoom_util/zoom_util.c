/* Stand-in of the meeting SDK's native library libzoom_util: each JNI function hands its call to com.belrozo.stub.ConfNatives. */
#include "../videobox/natives.h"

JNIEXPORT void JNICALL Java_us_zoom_util_AndroidContext_initAppPackageName(JNIEnv *env, jclass clazz, jstring a0)
{
    FORWARD_VOID("AndroidContext_initAppPackageName", "(Ljava/lang/String;)V", a0);
}
