/* Stand-in of libauth_forward's JNI functions, GarsadexAuthForward's natives: the EasyApp engine, stood in for by com.garsadex.stub.EasyAppEngine. */
#include "forward.h"

#define ENGINE "com/garsadex/stub/EasyAppEngine"
#define FN(name) Java_com_garsadex_ssl_easyapp_GarsadexAuthForward_##name

JNIEXPORT jint JNICALL FN(nVpnInit)(JNIEnv *env, jobject thiz, jlong host, jint port, jboolean forPos)
{
    STAND_IN(ENGINE, "init", "(JI)I");
    return CALL(Int, host, port);
}

JNIEXPORT jint JNICALL FN(nSetLoginParam)(JNIEnv *env, jobject thiz, jstring key, jstring value, jboolean forPos)
{
    STAND_IN(ENGINE, "setLoginParam", "(" STR STR ")I");
    return CALL(Int, key, value);
}

JNIEXPORT jint JNICALL FN(nVpnLogin)(JNIEnv *env, jobject thiz, jint authType, jboolean forPos)
{
    STAND_IN(ENGINE, "login", "(I)I");
    return CALL(Int, authType);
}

JNIEXPORT jint JNICALL FN(nVpnRelogin)(JNIEnv *env, jobject thiz)
{
    STAND_IN(ENGINE, "relogin", "()I");
    return CALL(Int);
}

JNIEXPORT jint JNICALL FN(nVpnCancelLogin)(JNIEnv *env, jobject thiz, jboolean forPos)
{
    STAND_IN(ENGINE, "cancelLogin", "()I");
    return CALL(Int);
}

JNIEXPORT jint JNICALL FN(nVpnLogout)(JNIEnv *env, jobject thiz, jboolean forPos)
{
    STAND_IN(ENGINE, "logout", "()I");
    return CALL(Int);
}

JNIEXPORT jint JNICALL FN(nVpnQuit)(JNIEnv *env, jobject thiz, jboolean forPos)
{
    STAND_IN(ENGINE, "quit", "()I");
    return CALL(Int);
}

JNIEXPORT jint JNICALL FN(nVpnQueryStatus)(JNIEnv *env, jobject thiz, jboolean forPos)
{
    STAND_IN(ENGINE, "queryStatus", "()I");
    return CALL(Int);
}

JNIEXPORT jstring JNICALL FN(nVpnQueryHardID)(JNIEnv *env, jobject thiz, jboolean forPos)
{
    STAND_IN(ENGINE, "queryHardId", "()" STR);
    return CALL(Object);
}

JNIEXPORT jint JNICALL FN(nVpnGetRndCode)(JNIEnv *env, jobject thiz, jboolean forPos)
{
    STAND_IN(ENGINE, "getRndCode", "()I");
    return CALL(Int);
}

JNIEXPORT jstring JNICALL FN(nVpnGeterr)(JNIEnv *env, jobject thiz, jboolean forPos)
{
    STAND_IN(ENGINE, "getError", "()" STR);
    return CALL(Object);
}

JNIEXPORT void JNICALL FN(nVpnSeterr)(JNIEnv *env, jobject thiz, jstring err, jboolean forPos)
{
    STAND_IN(ENGINE, "setError", "(" STR ")V");
    if (m_ != NULL)
        (*env)->CallStaticVoidMethod(env, c_, m_, err);
}

JNIEXPORT jstring JNICALL FN(nVpnGetVersion)(JNIEnv *env, jobject thiz, jboolean forPos)
{
    STAND_IN(ENGINE, "getVersion", "()" STR);
    return CALL(Object);
}

JNIEXPORT jint JNICALL FN(nRegetSmsCode)(JNIEnv *env, jobject thiz)
{
    STAND_IN(ENGINE, "regetSmsCode", "()I");
    return CALL(Int);
}

JNIEXPORT jstring JNICALL FN(nGetSmsPhoneNum)(JNIEnv *env, jobject thiz)
{
    STAND_IN(ENGINE, "smsPhoneNum", "()" STR);
    return CALL(Object);
}

JNIEXPORT jstring JNICALL FN(nGetSmsCountdown)(JNIEnv *env, jobject thiz)
{
    STAND_IN(ENGINE, "smsCountdown", "()" STR);
    return CALL(Object);
}

JNIEXPORT jint JNICALL FN(garsadexHook)(JNIEnv *env, jobject thiz, jint apiLevel)
{
    STAND_IN(ENGINE, "hook", "(I)I");
    return CALL(Int, apiLevel);
}

JNIEXPORT jint JNICALL FN(nSetCrptFileRule)(JNIEnv *env, jobject thiz, jstring fileName)
{
    STAND_IN(ENGINE, "setCryptFileRule", "(" STR ")I");
    return CALL(Int, fileName);
}

JNIEXPORT jint JNICALL FN(nSetExCrptFileRule)(JNIEnv *env, jobject thiz, jstring fileName)
{
    STAND_IN(ENGINE, "setExCryptFileRule", "(" STR ")I");
    return CALL(Int, fileName);
}

JNIEXPORT jint JNICALL FN(setMobileId)(JNIEnv *env, jobject thiz, jstring mobileId)
{
    STAND_IN(ENGINE, "setMobileId", "(" STR ")I");
    return CALL(Int, mobileId);
}

JNIEXPORT jint JNICALL FN(nGetProxyPort)(JNIEnv *env, jclass clazz)
{
    STAND_IN(ENGINE, "proxyPort", "()I");
    return CALL(Int);
}

JNIEXPORT jstring JNICALL FN(nGetTwfid)(JNIEnv *env, jobject thiz)
{
    STAND_IN(ENGINE, "twfid", "()" STR);
    return CALL(Object);
}

JNIEXPORT jstring JNICALL FN(getCertSubject)(JNIEnv *env, jobject thiz, jstring path, jstring password)
{
    STAND_IN("com/garsadex/stub/AuthNatives", "getCertSubject", "(" STR STR ")" STR);
    return CALL(Object, path, password);
}

JNIEXPORT jstring JNICALL FN(nGetLocalRclist)(JNIEnv *env, jobject thiz, jboolean posMode)
{
    STAND_IN(ENGINE, "localRclist", "(Z)" STR);
    return CALL(Object, posMode);
}

JNIEXPORT jstring JNICALL FN(nGetPastAuthEmm)(JNIEnv *env, jobject thiz)
{
    STAND_IN(ENGINE, "pastAuthEmm", "()" STR);
    return CALL(Object);
}
