package gabriel.audioslower.basic;

/**
 * readSamples2 takes a per-channel sample count that callers size sampleData around.
 */
public interface AudioDecoder {

    int getDuration();

 	int getCurrentPosition();

 	void seekTo(long pos);
    
    int getNumChannels();

    int getFrameCount();

    int getSampleRate();

    int readSamples2(short[] sampleData, int samplesPerChannel);

    void close();
    
}
