/*
 * Stand-in for libmy-libs, the app's native library that holds its server addresses and keys.
 * Built by gcc during the Maven build; the addresses point at the stub server (stubs/server) and
 * the keys are the ones that server accepts, all given by the build's settings (pom.xml).
 */
#include <jni.h>

#define ENDPOINT(name, path) \
    JNIEXPORT jstring JNICALL Java_com_galvedex_busrojeonju_util_NetworkUtil_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, STUB_URL path); \
    }

ENDPOINT(urlSearchStation, "/bus_station_search.do")
ENDPOINT(urlSearchRoute, "/bus_route_search.do")
ENDPOINT(urlRouteStationList, "/bus_route_station_list.do")
ENDPOINT(urlRouteTimeTable, "/bus_route_time_table.do")

JNIEXPORT jstring JNICALL Java_com_galvedex_busrojeonju_activity_BSRIntroActivity_getServerKey1(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, STUB_SERVICE_KEY);
}

JNIEXPORT jstring JNICALL Java_com_galvedex_busrojeonju_util_FirebaseWeatherUtil_getServerKeyWeather(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, STUB_WEATHER_KEY);
}
