/*
 * Wraps another AudioDecoder and passes its samples through a native time-stretch filter with
 * settable tempo and pitch, and is itself an AudioDecoder read through readSamples2. Each read
 * drains the filter and, when it is empty, feeds it from the source up to a stop point counted in
 * samples, then flushes once the input ends. With looping on, running dry seeks the source back to
 * the start position and reads again. Positions are in milliseconds, and sample counts are
 * interleaved (frames × channels). setSource must be called before reads do anything. Reading,
 * seeking, changing the source and closing are synchronized on the instance.
 */
package gabriel.audioslower.basic;

public class TimeStretching implements AudioDecoder {
	
	/* Variables */
	private AudioDecoder source = null;
	/**
	 * Stop point in milliseconds. totalSamples holds the same point as an interleaved sample
	 * count.
	 */
	private volatile int stopPosition;
	private volatile int startPosition;
	private volatile long totalSamples;
	/**
	 * Interleaved source samples fed to the filter since the last seek. Compared against
	 * totalSamples to end input.
	 */
	private volatile long processedSamples;
	/**
	 * True once input has been fed since the last flush, so the filter is flushed once per run of
	 * input.
	 */
	private boolean pendingFlush;
	private volatile boolean looping;
  
	/* Load the native library */
	static {
		// Runs once when the class loads, before any native method is called. It throws
		// UnsatisfiedLinkError if the library cannot be found.
		System.loadLibrary("audioslower");
	}

	public TimeStretching() {
		// Sets up the native filter state for this instance.
		initializeTimeStretching();
	}

	/* Internal */
	//---------------------------------------------------------------------------//
	private int processSamples(short[] buffer, int maxSamples)
	{
		// Output already in the filter is returned first. The source is read only while the filter
		// has nothing to give.
		int numSamples = getSamples(buffer, maxSamples);
		int requestedSamples;
		
		/* Feed source samples into the filter until it produces output */
		while (numSamples == 0 && (requestedSamples = clampSamples(maxSamples)) > 0)
		{
			/* Try reading from the source */
			requestedSamples = source.readSamples2(buffer, requestedSamples);
			
			// Zero or a negative count from the source ends the feeding.
			if (requestedSamples <= 0) break;
			
			processedSamples += requestedSamples;			
			// The output buffer is reused as input space. getSamples then overwrites it with
			// filtered output.
			putSamples(buffer, requestedSamples);
			pendingFlush = true;
			numSamples = getSamples(buffer, maxSamples);
		}
		
		/* The source gave no more samples, so flush
		 * the filter to get what is left in it */
		if (numSamples == 0 && pendingFlush)
		{
			// Flushing pushes out samples the filter still holds. pendingFlush is cleared so an
			// empty filter is not flushed again on the next read.
			flushBuffer();
			pendingFlush = false;
			numSamples = getSamples(buffer, maxSamples);
		}
		
		return numSamples;
	}
	
	//---------------------------------------------------------------------------//
	private int clampSamples(int requestedSamples)
	{
		// Example: with totalSamples 88200, processedSamples 86000 and a request of 4096, the
		// request becomes 2200. Once processedSamples reaches 88200, it becomes 0 and feeding
		// stops.
		if (processedSamples >= totalSamples) requestedSamples = 0;
		else if (processedSamples + requestedSamples >= totalSamples)
			requestedSamples = (int)(totalSamples - processedSamples);
		
		return requestedSamples;
	}

	//---------------------------------------------------------------------------//
	private native void initializeTimeStretching();
	private native void putSamples(short[] buffer, int numSamples);
    private native int getSamples(short[] buffer, int requestedSamples);
    private native void flushBuffer();
    private native void clearAudio();    

	/* Interface methods */
    public native void setSampleRate(int sampleRate);
    public native void setNumChannels(int numChannels);
    @Override
    public native int getNumChannels();
    @Override
    public native int getSampleRate();
    public native float getVirtualPitch();
    public native void setVirtualPitch(float pitch);
    public native float getVirtualTempo();
    public native void setVirtualTempo(float tempo);

	//---------------------------------------------------------------------------//
	@Override
	public int getCurrentPosition() { return (source != null) ? source.getCurrentPosition() : 0; }

	//---------------------------------------------------------------------------//
	@Override
	public synchronized int readSamples2(short[] buffer, int numSamples)
	{
		int samples;
		
		// There is no source before setSource or after close, so reads return nothing.
		if (source == null) return 0;
		
		samples = processSamples(buffer, numSamples);
		
		/* Out of samples while looping: seek back to the
		 * stored start position and read again */
		if (samples == 0 && looping)
		{
			// startPosition is in milliseconds, the same unit seekTo takes.
			seekTo(startPosition);
			// If the second read also gives 0 samples, 0 is returned.
			samples = processSamples(buffer, numSamples);
		}
		
		return samples;
	}
	
	//---------------------------------------------------------------------------//
	public void setStartPosition(int position)
	{
		// Only stored here. It takes effect at the next loop back in readSamples2.
		startPosition = position;
	}
	
	//---------------------------------------------------------------------------//
	@Override
	public synchronized void seekTo(long amount)
	{
		if (source != null)
		{
			// processedSamples is recomputed to match: at 44100 Hz stereo, a seek to 1500 ms gives
			// 66150 × 2 = 132300.
			source.seekTo(amount);
			
			/* Update our completed samples to match */
			processedSamples = (long)((double)getSampleRate() / 1000.0 * amount) * (long)getNumChannels();
		}
	}
	
	//---------------------------------------------------------------------------//
	public synchronized void setSource(AudioDecoder newSource)
	{
		source = newSource;
		
		// Drops anything the filter holds from the previous source.
		clearBuffers();
		setStartPosition(0);
		
		if (source != null)
		{
			// Channels and rate must be set before setStopPosition, which uses them to convert
			// milliseconds to samples.
			setNumChannels(source.getNumChannels());
			setSampleRate(source.getSampleRate());
			setStopPosition(source.getDuration());
			// Resets processedSamples to 0 and places the new source at its start.
			seekTo(0);
		}
	}
	
	//---------------------------------------------------------------------------//
	public void setLooping(boolean enabled)
	{
		looping = enabled;
	}

	//---------------------------------------------------------------------------//
	@Override
	public int getDuration() {
		// Source duration in milliseconds divided by tempo: a 60000 ms track at tempo 2.0 reports
		// 30000.
		return (int)((source != null) ? (source.getDuration() / getVirtualTempo()) : 0);
	}

	//---------------------------------------------------------------------------//
	public void setStopPosition(int position)
	{
		// With no source, both limits are zero, so clampSamples allows no input.
		if (source != null)
		{
			// stopPosition is in milliseconds, totalSamples the same point counted in samples.
			this.stopPosition = position;
			// Example: 1000 ms at 44100 Hz stereo gives 44100 × 2 = 88200 samples.
			this.totalSamples = (long)((double)getSampleRate() / 1000.0 * position) * (long)getNumChannels();
		}
		else
		{
			this.totalSamples = 0;
			this.stopPosition = 0;
		}
	}

	//---------------------------------------------------------------------------//
	@Override
	public int getPosition()
	{
		// Inverse of the conversion in seekTo: 132300 samples at 44100 Hz stereo gives 1500 ms of
		// source consumed, not stretched time.
		return (int)((double)processedSamples /
			((double)getSampleRate() * (double)getNumChannels()) * 1000.0);
	}

	//---------------------------------------------------------------------------//
	@Override
	public synchronized void close()
	{
		// looping and processedSamples keep their values. setSource later resets the count.
		this.source = null;
		this.stopPosition = 0;
		this.startPosition = 0;
		this.totalSamples = 0;		
		clearBuffers();
	}
	
	//---------------------------------------------------------------------------//
	public synchronized void clearBuffers()
	{
		// Empties the native filter. pendingFlush is cleared so no flush runs on an empty filter.
		clearAudio();
		pendingFlush = false;
	}
	
	/* Getters */
	public int getStartPosition() { return startPosition; }
	public int getStopPosition() { return stopPosition; }
	public boolean isLooping() { return looping; }
}
