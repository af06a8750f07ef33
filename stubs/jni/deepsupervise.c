/*
 * Stand-in for libdeepsupervise, the supervision vendor's native library behind
 * org.syvarel.deepsupervise.UserApi (no registry serves it), so that UserApi's collection runs on a
 * JVM. Without the vendor's keys or certificates it does not encrypt: encryptLocalSysInfo encodes
 * the record (exception flag, then the fields in a fixed order, joined by '@') in Base64 and hands
 * it to the listener's onCompleted with status 0. Registering the user certificate does nothing.
 * Built by the Maven build with gcc into target/native.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char *FIELDS[] = {
    "acquireTime", "mobileTerminalIP", "deviceMacAddress", "gpsInfo", "osVersion", "deviceName", "deviceType",
    "IMEI1", "IMEI2", "MEID", "mobilePhoneNumber", "deviceSerialNumber", "IMSI", "ICCID"
};

static char *base64(const unsigned char *in, size_t len) {
    static const char T[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char *out = malloc((len + 2) / 3 * 4 + 1);
    size_t i, o = 0;
    for (i = 0; i + 2 < len; i += 3) {
        out[o++] = T[in[i] >> 2];
        out[o++] = T[((in[i] & 3) << 4) | (in[i + 1] >> 4)];
        out[o++] = T[((in[i + 1] & 15) << 2) | (in[i + 2] >> 6)];
        out[o++] = T[in[i + 2] & 63];
    }
    if (i < len) {
        out[o++] = T[in[i] >> 2];
        if (i + 1 < len) {
            out[o++] = T[((in[i] & 3) << 4) | (in[i + 1] >> 4)];
            out[o++] = T[(in[i + 1] & 15) << 2];
        } else {
            out[o++] = T[(in[i] & 3) << 4];
            out[o++] = '=';
        }
        out[o++] = '=';
    }
    out[o] = 0;
    return out;
}

JNIEXPORT void JNICALL Java_org_syvarel_deepsupervise_UserApi_cffexit_1registerUserCertificate(JNIEnv *env, jobject api) {
}

JNIEXPORT void JNICALL Java_org_syvarel_deepsupervise_UserApi_encryptLocalSysInfo(JNIEnv *env, jobject api, jobject info,
        jobject listener) {
    jclass infoClass = (*env)->GetObjectClass(env, info);
    jbyte flag = (*env)->GetByteField(env, info, (*env)->GetFieldID(env, infoClass, "exceptionFlag", "B"));
    size_t cap = 64, len = 0;
    char *record = malloc(cap);
    size_t n;
    record[len++] = (char) flag;
    for (n = 0; n < sizeof(FIELDS) / sizeof(FIELDS[0]); n++) {
        jstring value = (jstring) (*env)->GetObjectField(env, info,
                (*env)->GetFieldID(env, infoClass, FIELDS[n], "Ljava/lang/String;"));
        const char *text = value == NULL ? "" : (*env)->GetStringUTFChars(env, value, NULL);
        size_t textLen = strlen(text);
        if (len + textLen + 2 > cap) {
            cap = (len + textLen + 2) * 2;
            record = realloc(record, cap);
        }
        record[len++] = '@';
        memcpy(record + len, text, textLen);
        len += textLen;
        if (value != NULL) {
            (*env)->ReleaseStringUTFChars(env, value, text);
        }
    }
    char *encoded = base64((const unsigned char *) record, len);
    free(record);
    if (listener != NULL) {
        jclass listenerClass = (*env)->GetObjectClass(env, listener);
        jmethodID onCompleted = (*env)->GetMethodID(env, listenerClass, "onCompleted", "(ILjava/lang/String;)V");
        (*env)->CallVoidMethod(env, listener, onCompleted, 0, (*env)->NewStringUTF(env, encoded));
    }
    free(encoded);
}
