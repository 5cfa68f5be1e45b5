/* Each JNI function of this library hands its call to a static method of a Java stand-in, which does the work. */
#ifndef FORWARD_H
#define FORWARD_H

#include <jni.h>

/* Looks up the static method name(sig) of the stand-in class cls as c_ and m_. */
#define STAND_IN(cls, name, sig) \
    jclass c_ = (*env)->FindClass(env, cls); \
    jmethodID m_ = c_ == NULL ? NULL : (*env)->GetStaticMethodID(env, c_, name, sig)

/* Calls it; kind is Int, Boolean or Object. */
#define CALL(kind, ...) (m_ == NULL ? 0 : (*env)->CallStatic##kind##Method(env, c_, m_, ##__VA_ARGS__))

#define STR "Ljava/lang/String;"

#endif
