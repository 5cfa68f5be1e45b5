/* Each JNI function of the meeting SDK's native libraries hands its call to the static method Class_method of
 * com.belrozo.stub.ConfNatives (or of the class that NATIVES_CLASS names), the object first for an instance method,
 * which works on the stand-in engine. */
#ifndef NATIVES_H
#define NATIVES_H

#include <jni.h>

#ifndef NATIVES_CLASS
#define NATIVES_CLASS "com/belrozo/stub/ConfNatives"
#endif

#define NATIVES(name, sig) \
    jclass c_ = (*env)->FindClass(env, NATIVES_CLASS); \
    jmethodID m_ = c_ == NULL ? NULL : (*env)->GetStaticMethodID(env, c_, name, sig)

/* Calls it and returns its result; kind is Int, Long, Boolean or Object. */
#define FORWARD(kind, name, sig, ...) \
    NATIVES(name, sig); \
    return m_ == NULL ? 0 : (*env)->CallStatic##kind##Method(env, c_, m_, __VA_ARGS__)

#define FORWARD_VOID(name, sig, ...) \
    NATIVES(name, sig); \
    if (m_ != NULL) \
        (*env)->CallStaticVoidMethod(env, c_, m_, __VA_ARGS__)

#endif
