/*
 * YxAudioLib: the game's WAV to MP3 encoder on LAME, for UnityPlayerActivity's native methods.
 * convertmp3 reads a 16-bit PCM WAV (mono or stereo, the rate its header gives), writes an MP3 and
 * reports the bytes read so far through the activity's setConvertProgress(int); the last report is
 * the whole file size.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <stdint.h>
#include <lame/lame.h>

#define PCM_FRAMES 4096

static volatile int stop_requested = 0;

static uint32_t le32(const unsigned char *b) { return b[0] | (b[1] << 8) | (b[2] << 16) | ((uint32_t) b[3] << 24); }
static uint16_t le16(const unsigned char *b) { return (uint16_t) (b[0] | (b[1] << 8)); }

static void report(JNIEnv *env, jobject thiz, jmethodID progress, long total) {
    (*env)->CallVoidMethod(env, thiz, progress, (jint) total);
}

/* Finds the fmt and data chunks; leaves the file at the first sample. Returns the data size or -1. */
static long read_header(FILE *in, int *channels, int *rate, int *bits) {
    unsigned char head[12], chunk[8], fmt[16];
    if (fread(head, 1, 12, in) != 12 || memcmp(head, "RIFF", 4) || memcmp(head + 8, "WAVE", 4)) return -1;
    *channels = 0;
    while (fread(chunk, 1, 8, in) == 8) {
        uint32_t size = le32(chunk + 4);
        if (!memcmp(chunk, "fmt ", 4)) {
            if (size < 16 || fread(fmt, 1, 16, in) != 16) return -1;
            *channels = le16(fmt + 2);
            *rate = (int) le32(fmt + 4);
            *bits = le16(fmt + 14);
            fseek(in, (long) (size - 16 + (size & 1)), SEEK_CUR);
        } else if (!memcmp(chunk, "data", 4)) {
            return *channels ? (long) size : -1;
        } else {
            fseek(in, (long) (size + (size & 1)), SEEK_CUR);
        }
    }
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_seltevo_game233_UnityPlayerActivity_getLameVersion(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, get_lame_version());
}

JNIEXPORT void JNICALL Java_com_seltevo_game233_UnityPlayerActivity_stop(JNIEnv *env, jobject thiz) {
    stop_requested = 1;
}

JNIEXPORT void JNICALL Java_com_seltevo_game233_UnityPlayerActivity_testError(JNIEnv *env, jobject thiz) {
    jclass error = (*env)->FindClass(env, "java/lang/IllegalStateException");
    (*env)->ThrowNew(env, error, "YxAudioLib test error");
}

JNIEXPORT void JNICALL Java_com_seltevo_game233_UnityPlayerActivity_convertmp3(JNIEnv *env, jobject thiz,
        jstring wavPath, jstring mp3Path, jstring clsPath) {
    jmethodID progress = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "setConvertProgress", "(I)V");
    const char *wav = (*env)->GetStringUTFChars(env, wavPath, NULL);
    const char *mp3 = (*env)->GetStringUTFChars(env, mp3Path, NULL);
    FILE *in = fopen(wav, "rb");
    FILE *out = in ? fopen(mp3, "wb") : NULL;
    int channels = 0, rate = 0, bits = 0;
    long remaining = in ? read_header(in, &channels, &rate, &bits) : -1;
    stop_requested = 0;
    if (out && remaining >= 0 && bits == 16 && (channels == 1 || channels == 2)) {
        static short pcm[PCM_FRAMES * 2];
        static unsigned char buffer[PCM_FRAMES * 5 / 4 + 7200 + PCM_FRAMES * 2];
        lame_t lame = lame_init();
        lame_set_in_samplerate(lame, rate);
        lame_set_num_channels(lame, channels);
        lame_set_mode(lame, channels == 1 ? MONO : JOINT_STEREO);
        lame_set_quality(lame, 5);
        lame_init_params(lame);
        long read_total = ftell(in);
        while (remaining > 0 && !stop_requested) {
            size_t want = (size_t) (remaining < (long) sizeof(pcm) ? remaining : (long) sizeof(pcm));
            size_t got = fread(pcm, 1, want, in);
            if (got == 0) break;
            remaining -= (long) got;
            read_total += (long) got;
            int frames = (int) (got / (2 * channels));
            int n = channels == 2
                    ? lame_encode_buffer_interleaved(lame, pcm, frames, buffer, sizeof(buffer))
                    : lame_encode_buffer(lame, pcm, pcm, frames, buffer, sizeof(buffer));
            if (n > 0) fwrite(buffer, 1, (size_t) n, out);
            if (remaining > 0) report(env, thiz, progress, read_total);
        }
        int n = lame_encode_flush(lame, buffer, sizeof(buffer));
        if (n > 0) fwrite(buffer, 1, (size_t) n, out);
        lame_close(lame);
        /* the MP3 is whole before the game is told it is done */
        fclose(out);
        out = NULL;
        if (!stop_requested) {
            fseek(in, 0, SEEK_END);
            report(env, thiz, progress, ftell(in));
        }
    }
    if (out) fclose(out);
    if (in) fclose(in);
    (*env)->ReleaseStringUTFChars(env, wavPath, wav);
    (*env)->ReleaseStringUTFChars(env, mp3Path, mp3);
}
