/* Stand-in of libsvpnservice's JNI functions, SvpnServiceManager's natives: the tunnel engine, stood in for by com.garsadex.stub.SvpnEngine. */
#include <jni.h>

#define FN(name) Java_com_garsadex_ssl_l3vpn_service_SvpnServiceManager_##name

/* The stand-in's static method name(sig), or NULL. */
static jmethodID engine(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, "com/garsadex/stub/SvpnEngine");
    return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jint JNICALL FN(svpnInit)(JNIEnv *env, jobject thiz, jstring info)
{
    jclass c;
    jmethodID m = engine(env, &c, "init", "(Ljava/lang/String;)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, c, m, info);
}

/* The engine calls back into the manager (InstallTunDev, notifyUser), so it is handed over. */
JNIEXPORT jint JNICALL FN(svpnStart)(JNIEnv *env, jobject thiz)
{
    jclass c;
    jmethodID m = engine(env, &c, "start", "(Lcom/garsadex/ssl/l3vpn/service/SvpnServiceManager;)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, c, m, thiz);
}

JNIEXPORT void JNICALL FN(svpnStop)(JNIEnv *env, jobject thiz)
{
    jclass c;
    jmethodID m = engine(env, &c, "stop", "()V");
    if (m != NULL)
        (*env)->CallStaticVoidMethod(env, c, m);
}

JNIEXPORT jstring JNICALL FN(getDnsServer)(JNIEnv *env, jobject thiz)
{
    jclass c;
    jmethodID m = engine(env, &c, "dnsServer", "()Ljava/lang/String;");
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, c, m);
}
