package gabriel.audioslower.basic;

/**
 * readSamples2 takes a count of interleaved samples (all channels together), no more than
 * sampleData holds, and returns how many it wrote.
 */
public interface AudioDecoder {

    int getDuration();

 	int getCurrentPosition();

 	void seekTo(long pos);
    
    int getNumChannels();

    int getPosition();

    int getSampleRate();

    int readSamples2(short[] sampleData, int numSamples);

    void close();
    
}
