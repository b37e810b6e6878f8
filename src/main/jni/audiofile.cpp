// Native side of gabriel.audioslower.basic.AudioFile: decodes any file FFmpeg reads into
// interleaved signed 16-bit PCM at the source rate, with 1 or 2 channels (more are downmixed).
// A handle is the address of a Decoder.
#include <jni.h>
#include <stdint.h>
#include <vector>

extern "C" {
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libswresample/swresample.h>
#include <libavutil/channel_layout.h>
}

struct Decoder {
	AVFormatContext *fmt = nullptr;
	AVCodecContext *dec = nullptr;
	SwrContext *swr = nullptr;
	AVPacket *pkt = nullptr;
	AVFrame *frame = nullptr;
	int stream = -1;
	int channels = 0;
	int rate = 0;
	int64_t start = 0;          // stream start time (time base units); PCM sample 0 is there
	int64_t length = 0;         // ms
	bool inputDone = false;     // the demuxer is at the end and the decoder drains
	bool done = false;          // no more output
	int64_t seekSample = -1;    // after a seek: the first sample wanted
	int64_t skip = 0;           // output frames still to drop before seekSample
	std::vector<int16_t> pending;
	size_t pendingPos = 0;
};

static void freeDecoder(Decoder *d) {
	swr_free(&d->swr);
	avcodec_free_context(&d->dec);
	avformat_close_input(&d->fmt);
	av_packet_free(&d->pkt);
	av_frame_free(&d->frame);
	delete d;
}

static Decoder *openDecoder(const char *path) {
	Decoder *d = new Decoder();
	if (avformat_open_input(&d->fmt, path, nullptr, nullptr) < 0 ||
			avformat_find_stream_info(d->fmt, nullptr) < 0 ||
			(d->stream = av_find_best_stream(d->fmt, AVMEDIA_TYPE_AUDIO, -1, -1, nullptr, 0)) < 0) {
		freeDecoder(d);
		return nullptr;
	}
	AVStream *st = d->fmt->streams[d->stream];
	const AVCodec *codec = avcodec_find_decoder(st->codecpar->codec_id);
	if (!codec || !(d->dec = avcodec_alloc_context3(codec)) ||
			avcodec_parameters_to_context(d->dec, st->codecpar) < 0) {
		freeDecoder(d);
		return nullptr;
	}
	// With the packet time base the decoder keeps frame times right where it drops the encoder
	// delay, which seeking relies on.
	d->dec->pkt_timebase = st->time_base;
	if (avcodec_open2(d->dec, codec, nullptr) < 0 ||
			d->dec->sample_rate <= 0 || d->dec->ch_layout.nb_channels <= 0) {
		freeDecoder(d);
		return nullptr;
	}
	d->rate = d->dec->sample_rate;
	d->channels = d->dec->ch_layout.nb_channels > 1 ? 2 : 1;
	AVChannelLayout in = {}, out = {};
	if (d->dec->ch_layout.order == AV_CHANNEL_ORDER_UNSPEC)
		av_channel_layout_default(&in, d->dec->ch_layout.nb_channels);
	else
		av_channel_layout_copy(&in, &d->dec->ch_layout);
	av_channel_layout_default(&out, d->channels);
	int ret = swr_alloc_set_opts2(&d->swr, &out, AV_SAMPLE_FMT_S16, d->rate,
			&in, d->dec->sample_fmt, d->rate, 0, nullptr);
	av_channel_layout_uninit(&in);
	if (ret < 0 || swr_init(d->swr) < 0 ||
			!(d->pkt = av_packet_alloc()) || !(d->frame = av_frame_alloc())) {
		freeDecoder(d);
		return nullptr;
	}
	d->start = st->start_time != AV_NOPTS_VALUE ? st->start_time : 0;
	// The start time is the encoder delay the decoder drops, so it is not part of the PCM.
	if (st->duration != AV_NOPTS_VALUE)
		d->length = av_rescale_q(st->duration - d->start, st->time_base, AVRational{1, 1000});
	else if (d->fmt->duration != AV_NOPTS_VALUE)
		d->length = av_rescale(d->fmt->duration, 1000, AV_TIME_BASE);
	return d;
}

// Converts the decoded frame to S16 and appends it to pending, dropping what lies before a seek
// target.
static void convertFrame(Decoder *d, AVFrame *f) {
	if (d->seekSample >= 0) {
		d->skip = 0;
		if (f->pts != AV_NOPTS_VALUE) {
			int64_t first = av_rescale_q(f->pts - d->start,
					d->fmt->streams[d->stream]->time_base, AVRational{1, d->rate});
			if (first < d->seekSample) d->skip = d->seekSample - first;
		}
		d->seekSample = -1;
	}
	int max = swr_get_out_samples(d->swr, f ? f->nb_samples : 0);
	if (max <= 0) return;
	size_t size = d->pending.size();
	d->pending.resize(size + (size_t) max * d->channels);
	uint8_t *out = (uint8_t *) (d->pending.data() + size);
	int n = swr_convert(d->swr, &out, max, f ? (const uint8_t **) f->extended_data : nullptr,
			f ? f->nb_samples : 0);
	if (n < 0) n = 0;
	int drop = (int) (d->skip < n ? d->skip : n);
	d->skip -= drop;
	d->pending.erase(d->pending.begin() + size, d->pending.begin() + size + (size_t) drop * d->channels);
	d->pending.resize(size + (size_t) (n - drop) * d->channels);
}

// Decodes until pending holds samples; false at the end.
static bool decodeMore(Decoder *d) {
	while (!d->done) {
		int ret = avcodec_receive_frame(d->dec, d->frame);
		if (ret == 0) {
			convertFrame(d, d->frame);
			av_frame_unref(d->frame);
		} else if (ret == AVERROR(EAGAIN) && !d->inputDone) {
			if (av_read_frame(d->fmt, d->pkt) < 0) {
				avcodec_send_packet(d->dec, nullptr);
				d->inputDone = true;
			} else {
				if (d->pkt->stream_index == d->stream)
					avcodec_send_packet(d->dec, d->pkt);
				av_packet_unref(d->pkt);
			}
		} else {
			// Decoder drained (or failed): take what the resampler still holds.
			convertFrame(d, nullptr);
			d->done = true;
		}
		if (d->pending.size() > d->pendingPos) return true;
	}
	return false;
}

static Decoder *decoder(jlong handle) {
	return (Decoder *) (intptr_t) handle;
}

extern "C" {

JNIEXPORT jlong JNICALL Java_gabriel_audioslower_basic_AudioFile_openAudioFile(JNIEnv *env, jobject, jstring path) {
	if (!path) return 0;
	const char *p = env->GetStringUTFChars(path, nullptr);
	Decoder *d = openDecoder(p);
	env->ReleaseStringUTFChars(path, p);
	return (jlong) (intptr_t) d;
}

JNIEXPORT jint JNICALL Java_gabriel_audioslower_basic_AudioFile_readSamples(JNIEnv *env, jobject, jlong handle, jshortArray buffer, jint samples) {
	Decoder *d = decoder(handle);
	jint size = env->GetArrayLength(buffer);
	if (samples > size) samples = size;
	jint written = 0;
	while (written < samples && (d->pending.size() > d->pendingPos || decodeMore(d))) {
		jint n = (jint) (d->pending.size() - d->pendingPos);
		if (n > samples - written) n = samples - written;
		env->SetShortArrayRegion(buffer, written, n, d->pending.data() + d->pendingPos);
		written += n;
		d->pendingPos += n;
		if (d->pendingPos == d->pending.size()) {
			d->pending.clear();
			d->pendingPos = 0;
		}
	}
	return written;
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_AudioFile_seekToPosMS(JNIEnv *, jobject, jlong handle, jlong pos) {
	Decoder *d = decoder(handle);
	AVRational tb = d->fmt->streams[d->stream]->time_base;
	av_seek_frame(d->fmt, d->stream, d->start + av_rescale_q(pos, AVRational{1, 1000}, tb), AVSEEK_FLAG_BACKWARD);
	avcodec_flush_buffers(d->dec);
	swr_init(d->swr);
	d->pending.clear();
	d->pendingPos = 0;
	d->inputDone = d->done = false;
	d->seekSample = av_rescale(pos, d->rate, 1000);
	d->skip = 0;
}

JNIEXPORT void JNICALL Java_gabriel_audioslower_basic_AudioFile_closeAudioFile(JNIEnv *, jobject, jlong handle) {
	freeDecoder(decoder(handle));
}

JNIEXPORT jint JNICALL Java_gabriel_audioslower_basic_AudioFile_getNumChannels(JNIEnv *, jobject, jlong handle) {
	return decoder(handle)->channels;
}

JNIEXPORT jint JNICALL Java_gabriel_audioslower_basic_AudioFile_getSampleRate(JNIEnv *, jobject, jlong handle) {
	return decoder(handle)->rate;
}

JNIEXPORT jlong JNICALL Java_gabriel_audioslower_basic_AudioFile_getAudioLength(JNIEnv *, jobject, jlong handle) {
	return decoder(handle)->length;
}

}
