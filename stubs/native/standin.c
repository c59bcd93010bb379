/*
 * Stands in for the native player: the JNI library of the runtime's natives. Each function below
 * is one `native` method of a com.cl.bdj.helper class and does nothing but call the static Java
 * method of the same name and signature in the stand-in player class, com.cl.bdj.stub.StandInPlayer,
 * and return its result. An exception the stand-in throws reaches the native method's caller.
 *
 * Built by the Maven build into target/libbdjstandin.so, loaded with BDJCFacade.initNativeLib.
 */
#include <jni.h>

#define STAND_IN_PLAYER "com/cl/bdj/stub/StandInPlayer"

/* The stand-in player class, looked up once; NULL with the exception pending if it is missing. */
static jclass standIn(JNIEnv *env)
{
    static jclass player = NULL;
    if (player == NULL) {
        jclass local = (*env)->FindClass(env, STAND_IN_PLAYER);
        if (local == NULL)
            return NULL;
        player = (jclass) (*env)->NewGlobalRef(env, local);
        (*env)->DeleteLocalRef(env, local);
    }
    return player;
}

/*
 * Calls the stand-in's static method NAME of signature SIG with the native's arguments and returns
 * its result as TYPE; KIND names the JNI call (Object, Int, Boolean, Long, Float). The method is
 * looked up once; if it is missing, the pending NoSuchMethodError reaches the caller.
 */
#define FORWARD(TYPE, KIND, NAME, SIG, ...)                                                       \
    static jmethodID method = NULL;                                                               \
    jclass player = standIn(env);                                                                 \
    if (player == NULL                                                                            \
        || (method == NULL && (method = (*env)->GetStaticMethodID(env, player, NAME, SIG)) == NULL)) \
        return (TYPE) 0;                                                                          \
    return (TYPE) (*env)->CallStatic##KIND##Method(env, player, method, __VA_ARGS__)

/* The same for a method without result. */
#define FORWARD_VOID(NAME, SIG, ...)                                                              \
    static jmethodID method = NULL;                                                               \
    jclass player = standIn(env);                                                                 \
    if (player == NULL                                                                            \
        || (method == NULL && (method = (*env)->GetStaticMethodID(env, player, NAME, SIG)) == NULL)) \
        return;                                                                                   \
    (*env)->CallStaticVoidMethod(env, player, method, __VA_ARGS__)

/* com.cl.bdj.helper.AppsDatabaseHelper */
JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppBaseDirectory(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jstring, Object, "pGetAppBaseDirectory", "(JII)Ljava/lang/String;",
            contextId, oid, aid);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppBinding(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jint, Int, "pGetAppBinding", "(JII)I", contextId, oid, aid);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppCacheBase(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jstring, Object, "pGetAppCacheBase", "(J)Ljava/lang/String;", contextId);
}

JNIEXPORT jobjectArray JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppCacheInfo(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jobjectArray, Object, "pGetAppCacheInfo", "(J)[[Ljava/lang/String;", contextId);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppClassname(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jstring, Object, "pGetAppClassname", "(JII)Ljava/lang/String;", contextId, oid, aid);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppClasspathExt(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jstring, Object, "pGetAppClasspathExt", "(JII)Ljava/lang/String;", contextId, oid, aid);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppControlCode(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jint, Int, "pGetAppControlCode", "(JII)I", contextId, oid, aid);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppIconFlags(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jint, Int, "pGetAppIconFlags", "(JII)I", contextId, oid, aid);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppIconLocator(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jstring, Object, "pGetAppIconLocator", "(JII)Ljava/lang/String;", contextId, oid, aid);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppName(JNIEnv *env, jclass helper, jlong contextId,
    jint oid, jint aid)
{
    FORWARD(jstring, Object, "pGetAppName", "(JII)Ljava/lang/String;", contextId, oid, aid);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppNameByLang(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid, jstring lang)
{
    FORWARD(jstring, Object, "pGetAppNameByLang", "(JIILjava/lang/String;)Ljava/lang/String;",
            contextId, oid, aid, lang);
}

JNIEXPORT jobjectArray JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppParameters(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jobjectArray, Object, "pGetAppParameters", "(JII)[Ljava/lang/String;",
            contextId, oid, aid);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAppPriority(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jint, Int, "pGetAppPriority", "(JII)I", contextId, oid, aid);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAvailableAppCount(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jint, Int, "pGetAvailableAppCount", "(J)I", contextId);
}

JNIEXPORT jobjectArray JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAvailableAppIDs(JNIEnv *env, jclass helper,
    jlong contextId, jint title)
{
    FORWARD(jobjectArray, Object, "pGetAvailableAppIDs", "(JI)[Lorg/dvb/application/AppID;",
            contextId, title);
}

JNIEXPORT jobjectArray JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetAvailableAppNameLangs(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jobjectArray, Object, "pGetAvailableAppNameLangs", "(JII)[Ljava/lang/String;",
            contextId, oid, aid);
}

JNIEXPORT jbyteArray JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetCurrentRootCert(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jbyteArray, Object, "pGetCurrentRootCert", "(J)[B", contextId);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetDefaultFontFileName(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jstring, Object, "pGetDefaultFontFileName", "(J)Ljava/lang/String;", contextId);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetFileAccessInfo(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jstring, Object, "pGetFileAccessInfo", "(J)Ljava/lang/String;", contextId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetInitHAVIConfigId(JNIEnv *env, jclass helper,
    jlong contextId, jint currentTitle)
{
    FORWARD(jint, Int, "pGetInitHAVIConfigId", "(JI)I", contextId, currentTitle);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetIsDiscBound(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jboolean, Boolean, "pGetIsDiscBound", "(JII)Z", contextId, oid, aid);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pGetIsTitleBound(JNIEnv *env, jclass helper,
    jlong contextId, jint oid, jint aid)
{
    FORWARD(jboolean, Boolean, "pGetIsTitleBound", "(JII)Z", contextId, oid, aid);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_AppsDatabaseHelper_pHasApp(JNIEnv *env, jclass helper, jlong contextId,
    jint oid, jint aid)
{
    FORWARD(jboolean, Boolean, "pHasApp", "(JII)Z", contextId, oid, aid);
}


/* com.cl.bdj.helper.BDJMediaControlHelper */
JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pActivateVideo(JNIEnv *env, jclass helper,
    jlong contextId, jboolean primaryVideo, jboolean secondaryVideo)
{
    FORWARD_VOID("pActivateVideo", "(JZZ)V", contextId, primaryVideo, secondaryVideo);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pCancelRateChangeRequest(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD_VOID("pCancelRateChangeRequest", "(J)V", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pDeallocate(JNIEnv *env, jclass helper,
    jlong contextId, jint resource)
{
    FORWARD(jboolean, Boolean, "pDeallocate", "(JI)Z", contextId, resource);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pDispalyVideoDripPlane(JNIEnv *env, jclass helper,
    jlong contextId, jboolean show)
{
    FORWARD(jint, Int, "pDispalyVideoDripPlane", "(JZ)I", contextId, show);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pDrawBackgroundImage(JNIEnv *env, jclass helper,
    jlong contextId, jint imageId, jint x, jint y, jint width, jint height, jint argb)
{
    FORWARD_VOID("pDrawBackgroundImage", "(JIIIIII)V",
                 contextId, imageId, x, y, width, height, argb);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pDripFeedData(JNIEnv *env, jclass helper,
    jlong contextId, jbyteArray data)
{
    FORWARD_VOID("pDripFeedData", "(J[B)V", contextId, data);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetCurrenrUserStyle(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jint, Int, "pGetCurrenrUserStyle", "(J)I", contextId);
}

JNIEXPORT jlong JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetCurrentMediaNanosecond(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jlong, Long, "pGetCurrentMediaNanosecond", "(J)J", contextId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetCurrentSTStreamType(JNIEnv *env, jclass helper,
    jlong contextId, jint selector, jint playList, jint playItem)
{
    FORWARD(jint, Int, "pGetCurrentSTStreamType", "(JIII)I",
            contextId, selector, playList, playItem);
}

JNIEXPORT jfloatArray JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetCurrentSpeed(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jfloatArray, Object, "pGetCurrentSpeed", "(J)[F", contextId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetCurrentStreamNumber(JNIEnv *env, jclass helper,
    jlong contextId, jint selector)
{
    FORWARD(jint, Int, "pGetCurrentStreamNumber", "(JI)I", contextId, selector);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetNumberOfStreams(JNIEnv *env, jclass helper,
    jlong contextId, jint selector, jint playList, jint playItem)
{
    FORWARD(jint, Int, "pGetNumberOfStreams", "(JIII)I", contextId, selector, playList, playItem);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetNumberOfUserStyles(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jint, Int, "pGetNumberOfUserStyles", "(J)I", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetPiPDisplay(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pGetPiPDisplay", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetPiPFullScreen(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pGetPiPFullScreen", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetPiPPGtextSTStreamValid(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pGetPiPPGtextSTStreamValid", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetPiPSyncedDuringTrickPlay(JNIEnv *env,
    jclass helper, jlong contextId)
{
    FORWARD(jboolean, Boolean, "pGetPiPSyncedDuringTrickPlay", "(J)Z", contextId);
}

JNIEXPORT jlong JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetPlayListInfo(JNIEnv *env, jclass helper,
    jlong contextId, jint code, jint playList, jlongArray args)
{
    FORWARD(jlong, Long, "pGetPlayListInfo", "(JII[J)J", contextId, code, playList, args);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetPlayListPlaybackType(JNIEnv *env, jclass helper,
    jlong contextId, jint playList)
{
    FORWARD(jint, Int, "pGetPlayListPlaybackType", "(JI)I", contextId, playList);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetSTStreamLanguage(JNIEnv *env, jclass helper,
    jlong contextId, jint stream)
{
    FORWARD(jstring, Object, "pGetSTStreamLanguage", "(JI)Ljava/lang/String;", contextId, stream);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetSTStreamState(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pGetSTStreamState", "(J)Z", contextId);
}

JNIEXPORT jobjectArray JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetStreamLanguages(JNIEnv *env, jclass helper,
    jlong contextId, jint selector, jint playList, jint playItem)
{
    FORWARD(jobjectArray, Object, "pGetStreamLanguages", "(JIII)[Ljava/lang/String;",
            contextId, selector, playList, playItem);
}

JNIEXPORT jintArray JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetVideoSizeAndAspectRatio(JNIEnv *env, jclass helper,
    jlong contextId, jint playList, jlong mediaTime)
{
    FORWARD(jintArray, Object, "pGetVideoSizeAndAspectRatio", "(JIJ)[I",
            contextId, playList, mediaTime);
}

JNIEXPORT jintArray JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pGetVideoStreamCodec(JNIEnv *env, jclass helper,
    jlong contextId, jint playList, jint secondaryVideo, jlong mediaTime)
{
    FORWARD(jintArray, Object, "pGetVideoStreamCodec", "(JIIJ)[I",
            contextId, playList, secondaryVideo, mediaTime);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pIsPlayListExist(JNIEnv *env, jclass helper,
    jlong contextId, jint playList)
{
    FORWARD(jboolean, Boolean, "pIsPlayListExist", "(JI)Z", contextId, playList);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pIsStillState(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsStillState", "(J)Z", contextId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pLinkPlayItemInPlayList(JNIEnv *env, jclass helper,
    jlong contextId, jint playItem)
{
    FORWARD(jint, Int, "pLinkPlayItemInPlayList", "(JI)I", contextId, playItem);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pPlayAudioClip(JNIEnv *env, jclass helper,
    jlong contextId, jint resource, jstring filePath, jbyteArray data, jint sound, jlong mediaTime)
{
    FORWARD(jint, Int, "pPlayAudioClip", "(JILjava/lang/String;[BIJ)I",
            contextId, resource, filePath, data, sound, mediaTime);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pPlayPlayList(JNIEnv *env, jclass helper,
    jlong contextId, jint playList, jint mark, jint playItem, jint primaryVideo, jint primaryAudio,
    jint secondaryVideo, jint secondaryAudio, jint pgTextST, jlong startTime)
{
    FORWARD(jint, Int, "pPlayPlayList", "(JIIIIIIIIJ)I",
            contextId, playList, mark, playItem, primaryVideo, primaryAudio, secondaryVideo,
            secondaryAudio, pgTextST, startTime);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pPlayPlayListAtTime(JNIEnv *env, jclass helper,
    jlong contextId, jint playList, jint primaryVideo, jint primaryAudio, jint secondaryVideo,
    jint secondaryAudio, jint pgTextST, jlong mediaTime, jlong startTime)
{
    FORWARD(jint, Int, "pPlayPlayListAtTime", "(JIIIIIIJJ)I",
            contextId, playList, primaryVideo, primaryAudio, secondaryVideo, secondaryAudio, pgTextST,
            mediaTime, startTime);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pPrefetchPlayList(JNIEnv *env, jclass helper,
    jlong contextId, jint playList)
{
    FORWARD(jboolean, Boolean, "pPrefetchPlayList", "(JI)Z", contextId, playList);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSelectStream(JNIEnv *env, jclass helper,
    jlong contextId, jint selector, jint stream)
{
    FORWARD(jint, Int, "pSelectStream", "(JII)I", contextId, selector, stream);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSelectUserStyle(JNIEnv *env, jclass helper,
    jlong contextId, jint style)
{
    FORWARD(jint, Int, "pSelectUserStyle", "(JI)I", contextId, style);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetAudioGain(JNIEnv *env, jclass helper,
    jlong contextId, jint selector, jboolean mute, jfloat level)
{
    FORWARD(jint, Int, "pSetAudioGain", "(JIZF)I", contextId, selector, mute, level);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetBackgroundColor(JNIEnv *env, jclass helper,
    jlong contextId, jint red, jint green, jint blue)
{
    FORWARD_VOID("pSetBackgroundColor", "(JIII)V", contextId, red, green, blue);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetPGtextSTStreamState(JNIEnv *env, jclass helper,
    jlong contextId, jboolean on)
{
    FORWARD(jint, Int, "pSetPGtextSTStreamState", "(JZ)I", contextId, on);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetPiPDisplay(JNIEnv *env, jclass helper,
    jlong contextId, jboolean on)
{
    FORWARD(jint, Int, "pSetPiPDisplay", "(JZ)I", contextId, on);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetPiPFullScreen(JNIEnv *env, jclass helper,
    jlong contextId, jboolean on)
{
    FORWARD(jint, Int, "pSetPiPFullScreen", "(JZ)I", contextId, on);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetPiPPGtextSTStreamValid(JNIEnv *env, jclass helper,
    jlong contextId, jboolean valid)
{
    FORWARD(jint, Int, "pSetPiPPGtextSTStreamValid", "(JZ)I", contextId, valid);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetPlayListStopTime(JNIEnv *env, jclass helper,
    jlong contextId, jlong stopTime)
{
    FORWARD(jint, Int, "pSetPlayListStopTime", "(JJ)I", contextId, stopTime);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetRate(JNIEnv *env, jclass helper, jlong contextId,
    jfloat rate)
{
    FORWARD(jint, Int, "pSetRate", "(JF)I", contextId, rate);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetStillState(JNIEnv *env, jclass helper,
    jlong contextId, jboolean still)
{
    FORWARD_VOID("pSetStillState", "(JZ)V", contextId, still);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSetVideoCodec(JNIEnv *env, jclass helper,
    jlong contextId, jint primaryCodec, jint secondaryCodec)
{
    FORWARD(jboolean, Boolean, "pSetVideoCodec", "(JII)Z", contextId, primaryCodec, secondaryCodec);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSkipToMark(JNIEnv *env, jclass helper,
    jlong contextId, jint mark)
{
    FORWARD(jint, Int, "pSkipToMark", "(JI)I", contextId, mark);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pStill(JNIEnv *env, jclass helper, jlong contextId,
    jboolean on)
{
    FORWARD(jint, Int, "pStill", "(JZ)I", contextId, on);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pStopAudioClip(JNIEnv *env, jclass helper,
    jlong contextId, jint resource)
{
    FORWARD(jint, Int, "pStopAudioClip", "(JI)I", contextId, resource);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pStopPlayList(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jint, Int, "pStopPlayList", "(J)I", contextId);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJMediaControlHelper_pSyncMediaTime(JNIEnv *env, jclass helper,
    jlong contextId, jlong mediaTime)
{
    FORWARD_VOID("pSyncMediaTime", "(JJ)V", contextId, mediaTime);
}


/* com.cl.bdj.helper.BDJMessageHelper */
JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJMessageHelper_pIsTimeStampReserved(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsTimeStampReserved", "(J)Z", contextId);
}


/* com.cl.bdj.helper.BDJPlaneControlHelper */
JNIEXPORT jintArray JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pGetCurDisplayPos(JNIEnv *env, jclass helper,
    jlong lNativeContext, jint nPlaneType)
{
    FORWARD(jintArray, Object, "pGetCurDisplayPos", "(JI)[I", lNativeContext, nPlaneType);
}

JNIEXPORT jintArray JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pGetOriginalPlaneSize(JNIEnv *env, jclass helper,
    jlong lNativeContext, jint nPlaneType)
{
    FORWARD(jintArray, Object, "pGetOriginalPlaneSize", "(JI)[I", lNativeContext, nPlaneType);
}

JNIEXPORT jfloatArray JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pGetPlaneControl(JNIEnv *env, jclass helper,
    jlong lNativeContext, jint nPlaneType)
{
    FORWARD(jfloatArray, Object, "pGetPlaneControl", "(JI)[F", lNativeContext, nPlaneType);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pGetScreenKeepResolution(JNIEnv *env, jclass helper,
    jlong lNativeContext)
{
    FORWARD(jboolean, Boolean, "pGetScreenKeepResolution", "(J)Z", lNativeContext);
}

JNIEXPORT jintArray JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pGetScreenSize(JNIEnv *env, jclass helper,
    jlong lNativeContext)
{
    FORWARD(jintArray, Object, "pGetScreenSize", "(J)[I", lNativeContext);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pResetAllPlaneSetting(JNIEnv *env, jclass helper,
    jlong lNativeContext)
{
    FORWARD_VOID("pResetAllPlaneSetting", "(J)V", lNativeContext);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pResetPlaneSetting(JNIEnv *env, jclass helper,
    jlong lNativeContext, jint nPlaneType)
{
    FORWARD_VOID("pResetPlaneSetting", "(JI)V", lNativeContext, nPlaneType);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pSetPlaneControl(JNIEnv *env, jclass helper,
    jlong lNativeContext, jfloatArray fArrayDisplayInfo)
{
    FORWARD(jboolean, Boolean, "pSetPlaneControl", "(J[F)Z", lNativeContext, fArrayDisplayInfo);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pSetScreenKeepResolution(JNIEnv *env, jclass helper,
    jlong lNativeContext, jboolean bKeepResolution)
{
    FORWARD_VOID("pSetScreenKeepResolution", "(JZ)V", lNativeContext, bKeepResolution);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJPlaneControlHelper_pSetScreenSize(JNIEnv *env, jclass helper,
    jlong lNativeContext, jint nScrWidth, jint nScrHeight, jint nAspectX, jint nAspectY)
{
    FORWARD_VOID("pSetScreenSize", "(JIIII)V",
                 lNativeContext, nScrWidth, nScrHeight, nAspectX, nAspectY);
}


/* com.cl.bdj.helper.BDJTitleInfoHelper */
JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pCheckPlayListAccessible(JNIEnv *env, jclass helper,
    jlong contextId, jint title, jint playList)
{
    FORWARD(jboolean, Boolean, "pCheckPlayListAccessible", "(JII)Z", contextId, title, playList);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetCurrent32LengthDiscID(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jstring, Object, "pGetCurrent32LengthDiscID", "(J)Ljava/lang/String;", contextId);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetCurrentDiscId(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jstring, Object, "pGetCurrentDiscId", "(J)Ljava/lang/String;", contextId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetCurrentTitleNumber(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jint, Int, "pGetCurrentTitleNumber", "(J)I", contextId);
}

JNIEXPORT jintArray JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pGetTitleNumbers(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jintArray, Object, "pGetTitleNumbers", "(J)[I", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pHasAutoStartPlayList(JNIEnv *env, jclass helper,
    jlong contextId, jint title)
{
    FORWARD(jboolean, Boolean, "pHasAutoStartPlayList", "(JI)Z", contextId, title);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pIsResumeStateAvailable(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsResumeStateAvailable", "(J)Z", contextId);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pNotifyInvalidOnlineCertificate(JNIEnv *env,
    jclass helper, jlong contextId)
{
    FORWARD_VOID("pNotifyInvalidOnlineCertificate", "(J)V", contextId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pSentSelectTitle(JNIEnv *env, jclass helper,
    jlong contextId, jint title, jboolean restart)
{
    FORWARD(jint, Int, "pSentSelectTitle", "(JIZ)I", contextId, title, restart);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pSetNextAutoPlayList(JNIEnv *env, jclass helper,
    jlong contextId, jint playList)
{
    FORWARD_VOID("pSetNextAutoPlayList", "(JI)V", contextId, playList);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJTitleInfoHelper_pStopTitleOfPDVD(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jint, Int, "pStopTitleOfPDVD", "(J)I", contextId);
}


/* com.cl.bdj.helper.BDJVFSHelper */
JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJVFSHelper_pGetDiscType(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD(jint, Int, "pGetDiscType", "(J)I", contextId);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_BDJVFSHelper_pGetStorageRoot(JNIEnv *env, jclass helper, jlong contextId,
    jint root)
{
    FORWARD(jstring, Object, "pGetStorageRoot", "(JI)Ljava/lang/String;", contextId, root);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJVFSHelper_pInitStorageRoot(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD_VOID("pInitStorageRoot", "(J)V", contextId);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_BDJVFSHelper_pSetVFSState(JNIEnv *env, jclass helper, jlong contextId,
    jint state)
{
    FORWARD_VOID("pSetVFSState", "(JI)V", contextId, state);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_BDJVFSHelper_pVerifyBUMF(JNIEnv *env, jclass helper, jlong contextId,
    jstring manifestPath, jstring signaturePath)
{
    FORWARD(jint, Int, "pVerifyBUMF", "(JLjava/lang/String;Ljava/lang/String;)I",
            contextId, manifestPath, signaturePath);
}


/* com.cl.bdj.helper.CUtil */
JNIEXPORT jbyteArray JNICALL
Java_com_cl_bdj_helper_CUtil_pGetDiscFileData(JNIEnv *env, jclass helper, jlong contextId,
    jstring path)
{
    FORWARD(jbyteArray, Object, "pGetDiscFileData", "(JLjava/lang/String;)[B", contextId, path);
}

JNIEXPORT jstring JNICALL
Java_com_cl_bdj_helper_CUtil_pGetRegistryString(JNIEnv *env, jclass helper, jlong contextId,
    jstring name, jstring defaultValue)
{
    FORWARD(jstring, Object, "pGetRegistryString", "(JLjava/lang/String;Ljava/lang/String;)Ljava/lang/String;",
            contextId, name, defaultValue);
}

JNIEXPORT jobjectArray JNICALL
Java_com_cl_bdj_helper_CUtil_pInstallQtFont(JNIEnv *env, jclass helper, jlong contextId,
    jstring fontFileId)
{
    FORWARD(jobjectArray, Object, "pInstallQtFont", "(JLjava/lang/String;)[Ljava/lang/Object;",
            contextId, fontFileId);
}

JNIEXPORT jobjectArray JNICALL
Java_com_cl_bdj_helper_CUtil_pInstallQtFontFromData(JNIEnv *env, jclass helper, jlong contextId,
    jbyteArray data)
{
    FORWARD(jobjectArray, Object, "pInstallQtFontFromData", "(J[B)[Ljava/lang/Object;",
            contextId, data);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_CUtil_pOutputDebugString(JNIEnv *env, jclass helper, jlong contextId,
    jstring message)
{
    FORWARD_VOID("pOutputDebugString", "(JLjava/lang/String;)V", contextId, message);
}


/* com.cl.bdj.helper.DxHelper */
JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_DxHelper_pAddCommand(JNIEnv *env, jclass helper, jlong contextId,
    jintArray command)
{
    FORWARD_VOID("pAddCommand", "(J[I)V", contextId, command);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_DxHelper_pDisposeBackgroundImage(JNIEnv *env, jclass helper, jlong contextId,
    jint imageId)
{
    FORWARD_VOID("pDisposeBackgroundImage", "(JI)V", contextId, imageId);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_DxHelper_pDisposeImage(JNIEnv *env, jclass helper, jlong contextId,
    jint imageId)
{
    FORWARD_VOID("pDisposeImage", "(JI)V", contextId, imageId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetBackgroundImageFromBuffer(JNIEnv *env, jclass helper,
    jlong contextId, jbyteArray data)
{
    FORWARD(jint, Int, "pGetBackgroundImageFromBuffer", "(J[B)I", contextId, data);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetBackgroundImageFromFile(JNIEnv *env, jclass helper,
    jlong contextId, jstring path)
{
    FORWARD(jint, Int, "pGetBackgroundImageFromFile", "(JLjava/lang/String;)I", contextId, path);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetBackgroundImageHeight(JNIEnv *env, jclass helper,
    jlong contextId, jint imageId)
{
    FORWARD(jint, Int, "pGetBackgroundImageHeight", "(JI)I", contextId, imageId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetBackgroundImageWidth(JNIEnv *env, jclass helper,
    jlong contextId, jint imageId)
{
    FORWARD(jint, Int, "pGetBackgroundImageWidth", "(JI)I", contextId, imageId);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetImageData(JNIEnv *env, jclass helper, jlong contextId,
    jint imageId, jint x, jint y, jint width, jint height, jint offset, jint scanSize,
    jintArray argb)
{
    FORWARD_VOID("pGetImageData", "(JIIIIIII[I)V",
                 contextId, imageId, x, y, width, height, offset, scanSize, argb);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetImageHeight(JNIEnv *env, jclass helper, jlong contextId,
    jint imageId)
{
    FORWARD(jint, Int, "pGetImageHeight", "(JI)I", contextId, imageId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetImageWidth(JNIEnv *env, jclass helper, jlong contextId,
    jint imageId)
{
    FORWARD(jint, Int, "pGetImageWidth", "(JI)I", contextId, imageId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetStaticImageFromBuffer(JNIEnv *env, jclass helper,
    jlong contextId, jbyteArray data)
{
    FORWARD(jint, Int, "pGetStaticImageFromBuffer", "(J[B)I", contextId, data);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_DxHelper_pGetStaticImageFromFile(JNIEnv *env, jclass helper, jlong contextId,
    jstring path)
{
    FORWARD(jint, Int, "pGetStaticImageFromFile", "(JLjava/lang/String;)I", contextId, path);
}

JNIEXPORT void JNICALL
Java_com_cl_bdj_helper_DxHelper_pSetFontNameMap(JNIEnv *env, jclass helper, jlong contextId,
    jstring javaFontName, jstring fontFamilyName)
{
    FORWARD_VOID("pSetFontNameMap", "(JLjava/lang/String;Ljava/lang/String;)V",
                 contextId, javaFontName, fontFamilyName);
}


/* com.cl.bdj.helper.RegisterAccessHelper */
JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_RegisterAccessHelper_pGetPSR(JNIEnv *env, jclass helper, jlong contextId,
    jint number)
{
    FORWARD(jint, Int, "pGetPSR", "(JI)I", contextId, number);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_RegisterAccessHelper_pGetSecondaryVideoStreamNumber(JNIEnv *env,
    jclass helper, jlong contextId)
{
    FORWARD(jint, Int, "pGetSecondaryVideoStreamNumber", "(J)I", contextId);
}


/* com.cl.bdj.helper.RegistryHelper */
JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pGetLogThreshold(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD(jint, Int, "pGetLogThreshold", "(J)I", contextId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pGetTraceModeOfPlayListPlayer(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jint, Int, "pGetTraceModeOfPlayListPlayer", "(J)I", contextId);
}

JNIEXPORT jint JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pGetTraceModeOfVideoDripPlayer(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jint, Int, "pGetTraceModeOfVideoDripPlayer", "(J)I", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsDebugLogEnabled(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsDebugLogEnabled", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsDumpGraphicCommand(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsDumpGraphicCommand", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsDumpPlayListControl(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsDumpPlayListControl", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsIgnoreSecurity(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsIgnoreSecurity", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsLogBDFeature(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsLogBDFeature", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsLogFullClassname(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsLogFullClassname", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsLogShowTime(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsLogShowTime", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsMonitorFreeMemory(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsMonitorFreeMemory", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsTraceKeyEvent(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsTraceKeyEvent", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsTraceListener(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsTraceListener", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsTraceVFSManager(JNIEnv *env, jclass helper,
    jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsTraceVFSManager", "(J)Z", contextId);
}

JNIEXPORT jboolean JNICALL
Java_com_cl_bdj_helper_RegistryHelper_pIsUseComboDec(JNIEnv *env, jclass helper, jlong contextId)
{
    FORWARD(jboolean, Boolean, "pIsUseComboDec", "(J)Z", contextId);
}
