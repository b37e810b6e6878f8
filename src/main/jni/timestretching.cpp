// Native side of gabriel.audioslower.basic.TimeStretching: one SoundTouch filter. Counts cross
// the boundary as interleaved 16-bit samples (all channels); SoundTouch counts frames.
#include <jni.h>
#include <vector>
#include <soundtouch/SoundTouch.h>

using soundtouch::SoundTouch;
using soundtouch::SAMPLETYPE;

static SoundTouch filter;
static int sampleRate = 44100;
static int numChannels = 2;
static float virtualTempo = 1.0f;
static float virtualPitch = 1.0f;
static std::vector<SAMPLETYPE> work;

static SAMPLETYPE toSample(jshort s) {
#ifdef SOUNDTOUCH_INTEGER_SAMPLES
	return s;
#else
	return s / 32768.0f;
#endif
}

static jshort fromSample(SAMPLETYPE s) {
#ifdef SOUNDTOUCH_INTEGER_SAMPLES
	return s;
#else
	float v = s * 32768.0f;
	return (jshort) (v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : v);
#endif
}

extern "C" {

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_TimeStretching_initializeTimeStretching(JNIEnv *, jobject) {
	virtualTempo = virtualPitch = 1.0f;
	filter.setSampleRate(sampleRate);
	filter.setChannels(numChannels);
	filter.setTempo(virtualTempo);
	filter.setPitch(virtualPitch);
	filter.clear();
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_TimeStretching_putSamples(JNIEnv *env, jobject, jshortArray buffer, jint numSamples) {
	int frames = numSamples / numChannels;
	if (frames <= 0) return;
	jshort *in = env->GetShortArrayElements(buffer, nullptr);
	work.resize((size_t) frames * numChannels);
	for (size_t i = 0; i < work.size(); i++) work[i] = toSample(in[i]);
	env->ReleaseShortArrayElements(buffer, in, JNI_ABORT);
	filter.putSamples(work.data(), frames);
}

JNIEXPORT jint JNICALL Java_gabriel_audioslower_basic_TimeStretching_getSamples(JNIEnv *env, jobject, jshortArray buffer, jint requestedSamples) {
	int frames = requestedSamples / numChannels;
	if (frames <= 0) return 0;
	work.resize((size_t) frames * numChannels);
	frames = filter.receiveSamples(work.data(), frames);
	jint n = frames * numChannels;
	if (n > 0) {
		jshort *out = env->GetShortArrayElements(buffer, nullptr);
		for (jint i = 0; i < n; i++) out[i] = fromSample(work[i]);
		env->ReleaseShortArrayElements(buffer, out, 0);
	}
	return n;
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_TimeStretching_flushBuffer(JNIEnv *, jobject) {
	filter.flush();
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_TimeStretching_clearAudio(JNIEnv *, jobject) {
	filter.clear();
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_TimeStretching_setSampleRate(JNIEnv *, jobject, jint rate) {
	sampleRate = rate;
	filter.setSampleRate(rate);
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_TimeStretching_setNumChannels(JNIEnv *, jobject, jint channels) {
	numChannels = channels;
	filter.setChannels(channels);
}

JNIEXPORT jint JNICALL Java_gabriel_audioslower_basic_TimeStretching_getNumChannels(JNIEnv *, jobject) {
	return numChannels;
}

JNIEXPORT jint JNICALL Java_gabriel_audioslower_basic_TimeStretching_getSampleRate(JNIEnv *, jobject) {
	return sampleRate;
}

JNIEXPORT jfloat JNICALL Java_gabriel_audioslower_basic_TimeStretching_getVirtualPitch(JNIEnv *, jobject) {
	return virtualPitch;
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_TimeStretching_setVirtualPitch(JNIEnv *, jobject, jfloat pitch) {
	virtualPitch = pitch;
	filter.setPitch(pitch);
}

JNIEXPORT jfloat JNICALL Java_gabriel_audioslower_basic_TimeStretching_getVirtualTempo(JNIEnv *, jobject) {
	return virtualTempo;
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_TimeStretching_setVirtualTempo(JNIEnv *, jobject, jfloat tempo) {
	virtualTempo = tempo;
	filter.setTempo(tempo);
}

}
