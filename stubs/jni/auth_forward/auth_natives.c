/*
 * Stand-in of libauth_forward's JNI functions: the natives of AuthNativesManager, PKCS12Cert and DeviceIDManger, stood in for by com.garsadex.stub.AuthNatives,
 * and the HTTP(S) requests of HttpConnect and CertAuth, stood in for by com.garsadex.stub.GatewayHttp.
 */
#include "forward.h"

#define NATIVES "com/garsadex/stub/AuthNatives"
#define HTTP "com/garsadex/stub/GatewayHttp"
#define FN(name) Java_com_garsadex_ssl_service_auth_AuthNativesManager_##name

JNIEXPORT jstring JNICALL FN(nDecryptoData)(JNIEnv *env, jobject thiz, jstring text)
{
    STAND_IN(NATIVES, "decrypt", "(" STR ")" STR);
    return CALL(Object, text);
}

JNIEXPORT jstring JNICALL FN(nEncryptoData)(JNIEnv *env, jobject thiz, jstring text)
{
    STAND_IN(NATIVES, "encrypt", "(" STR ")" STR);
    return CALL(Object, text);
}

JNIEXPORT jstring JNICALL FN(nEncryptoMobileId)(JNIEnv *env, jobject thiz, jstring devId)
{
    STAND_IN(NATIVES, "encrypt", "(" STR ")" STR);
    return CALL(Object, devId);
}

JNIEXPORT jstring JNICALL FN(nRequetAuthorCheck__)(JNIEnv *env, jobject thiz)
{
    STAND_IN(NATIVES, "requestAuthorCheck", "()" STR);
    return CALL(Object);
}

JNIEXPORT jstring JNICALL
FN(nRequetAuthorCheck__Ljava_lang_String_2Ljava_util_Map_2Ljava_lang_String_2Ljava_lang_String_2)(
        JNIEnv *env, jobject thiz, jstring url, jobject params, jstring method, jstring cipher)
{
    STAND_IN(NATIVES, "requestAuthorCheck", "(" STR "Ljava/util/Map;" STR STR ")" STR);
    return CALL(Object, url, params, method, cipher);
}

JNIEXPORT jboolean JNICALL FN(nAuthNativesManagerInit)(JNIEnv *env, jobject thiz, jstring filesDir, jint clientRank)
{
    STAND_IN(NATIVES, "init", "(" STR "I)Z");
    return CALL(Boolean, filesDir, clientRank);
}

JNIEXPORT jboolean JNICALL FN(nInitCertPublicKeyFile)(JNIEnv *env, jobject thiz)
{
    STAND_IN(NATIVES, "initCertPublicKeyFile", "()Z");
    return CALL(Boolean);
}

JNIEXPORT jint JNICALL Java_com_garsadex_ssl_service_auth_PKCS12Cert_dumpCert(JNIEnv *env, jobject thiz,
        jstring src, jstring dest, jstring srcKey, jstring destKey)
{
    STAND_IN(NATIVES, "dumpCert", "(" STR STR STR STR ")I");
    return CALL(Int, src, dest, srcKey, destKey);
}

JNIEXPORT jstring JNICALL Java_com_garsadex_ssl_service_auth_PKCS12Cert_getCertSubject(JNIEnv *env, jobject thiz,
        jstring path, jstring password)
{
    STAND_IN(NATIVES, "getCertSubject", "(" STR STR ")" STR);
    return CALL(Object, path, password);
}

JNIEXPORT jint JNICALL Java_com_garsadex_ssl_common_DeviceIDManger_storeDeviceId(JNIEnv *env, jobject thiz,
        jstring macMd5, jstring mobileId, jstring deviceName)
{
    STAND_IN(NATIVES, "storeDeviceId", "(" STR STR STR ")I");
    return CALL(Int, macMd5, mobileId, deviceName);
}

JNIEXPORT jstring JNICALL Java_com_garsadex_ssl_service_utils_network_HttpConnect_httpRequest(JNIEnv *env,
        jobject thiz, jstring url, jstring cookies, jstring data, jint isPost, jstring opensslVer, jstring uuid)
{
    STAND_IN(HTTP, "httpRequest", "(" STR STR STR "I" STR STR ")" STR);
    return CALL(Object, url, cookies, data, isPost, opensslVer, uuid);
}

JNIEXPORT jstring JNICALL Java_com_garsadex_ssl_service_auth_CertAuth_00024CertAuth22_certHttpRequest(JNIEnv *env,
        jobject thiz, jstring url, jstring twfid, jstring certPath, jstring certPwd, jstring gmssl, jstring algorithm,
        jstring sslAlgorithm)
{
    STAND_IN(HTTP, "certHttpRequest", "(" STR STR STR STR STR STR STR ")" STR);
    return CALL(Object, url, twfid, certPath, certPwd, gmssl, algorithm, sslAlgorithm);
}
