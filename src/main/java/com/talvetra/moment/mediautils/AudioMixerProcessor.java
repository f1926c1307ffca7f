/*
 * Mixes background tracks into an audio stream according to each frame's timestamp. Each track
 * pairs a FilterEffect time window with a looping AudioDecoder. addTrack and updateTrack reject
 * windows that overlap existing ones, and process picks the first track whose window covers the
 * frame through findTrackAt. process then blends the frame and that track's decoded bytes as
 * 16-bit little-endian samples through mixBuffers: the frame is scaled by volume and the track by
 * its effect's volume. Track decoders use the format set by the base class configure, so configure
 * has to come before addTrack or prepare.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.util.LogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import unnamed.CodecSample;
import unnamed.FilterEffect;

public class AudioMixerProcessor extends AudioProcessor
{
    public final int RESULT_OK = 0;
    public final int RESULT_INVALID = -1;
    public final int RESULT_CONFLICT = -2;
    public final int RESULT_FAILED = -3;

    private String name = "AudioMixerProcessor";
    /**
     * Gain applied to the incoming frame in mixBuffers; 1.8 turns a frame sample of 10000 into
     * 18000 before the track is added.
     */
    private float volume = 1.8f;
    /**
     * Guards tracks in addTrack and release, taken inside the object monitor those methods also
     * hold.
     */
    private Object lock = new Object();
    private String tag;

    /**
     * Tracks in insertion order; findTrackAt returns the first one whose window matches, and
     * updateTrack moves a track to the end.
     */
    private List<MixerTrack> tracks = new ArrayList<AudioMixerProcessor.MixerTrack>();
    
    /**
     * One background source: the FilterEffect supplies path, time window and volume, and the
     * decoder produces its PCM.
     */
    class MixerTrack
    {
        public AudioDecoder getDecoder() {
			return decoder;
		}

		public void setDecoder(AudioDecoder decoder) {
			this.decoder = decoder;
		}
        
		private AudioDecoder decoder;
        public FilterEffect getSource() {
			return source;
		}

		public void setSource(FilterEffect source) {
			this.source = source;
		}

		private FilterEffect source;
        /**
         * Serializes prepare and release of this track's decoder.
         */
        private Object lock = new Object();
        
        public MixerTrack(FilterEffect source)
        {
            this.source = source;
        }
        
        /**
         * Reuses an existing decoder or creates one, turns on looping so a short clip repeats
         * across its window, and requests the format held in the outer processor's sampleRate,
         * bitDepth and channelCount fields. The decoder is started only when opening the effect's
         * path succeeds, and the result of open is returned.
         */
        public boolean prepare()
        {
            synchronized (lock)
            {
                if (decoder == null)
                {
                    decoder = new AudioDecoder();
                }
                
                decoder.setLoop(true);
                decoder.setOutputFormat(sampleRate, bitDepth, channelCount);
                boolean result = decoder.open(source.getPath());
                if (result)
                {
                    decoder.start();
                }

                return result;
            }
        }
        
        /**
         * Releases and drops the decoder, so a later prepare builds a new one; a second call does
         * nothing.
         */
        public void release()
        {
            synchronized (lock)
            {
                if (decoder != null)
                {
                    decoder.release();
                    decoder = null;
                }
            }
        }
    }
    
    public AudioMixerProcessor()
    {
        tracks = new ArrayList<AudioMixerProcessor.MixerTrack>();
    }
    
    /**
     * Tests whether start..end intersects any track window, in the effect's own time units, with
     * ends exclusive. Windows that only touch are free: with a track at 0..1000, a request for
     * 1000..2000 fails fEnd > start because 1000 > 1000 is false, so it fits.
     */
    private boolean isRangeFree(long start, long end)
    {
        if (tracks.size() == 0) return true;
        
        for (MixerTrack track : tracks)
        {
            FilterEffect source = track.getSource();
            long fStart = source.getStartTime();
            long fEnd = source.getEndTime();
            if (fStart < end && fEnd > start)
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Returns the first track whose window contains the timestamp, start inclusive and end
     * exclusive: a window of 2000..5000 matches 2000000 but not 5000000. null means the frame is
     * not mixed.
     */
    private MixerTrack findTrackAt(long timestamp)
    {
        if (tracks.size() == 0) return null;
        
        for (MixerTrack track : tracks)
        {
            FilterEffect source = track.getSource();
            // source times are in milliseconds, the timestamp in microseconds
            long start = source.getStartTime() * 1000L;
            long end = source.getEndTime() * 1000L;
            if (timestamp >= start && timestamp < end)
            {
                return track;
            }
        }
        
        return null;
    }
    
    /**
     * Adds a track only when its window is free and its decoder opened; otherwise returns false
     * and leaves the list unchanged.
     */
    public synchronized boolean addTrack(FilterEffect filterEffect)
    {
        boolean result = false;
        synchronized (lock)
        {
            if (!isRangeFree(filterEffect.getStartTime(), filterEffect.getEndTime()))
            {
                return false;
            }
            
            MixerTrack track = new MixerTrack(filterEffect);
            if (!track.prepare())
            {
                return false;
            }
            
            tracks.add(track);
            result = true;
        }
            
        return result;
    }
    
    private short[] toShortArray(byte[] src, int count)
    {
        int size = count;
        short[] dest = new short[size];
        for (int i = 0; i < dest.length; i++)
        {
            int b0 = (int)src[i * 2] & 0xFF;
            int b1 = (int)src[i * 2 + 1] & 0xFF;
            dest[i] = (short)(b0 | (b1 << 8));
        }
        
        return dest;
    }
    
    private byte[] shortToBytes(short s)
    {
        int targets = Short.SIZE / 8;
        byte[] buf = new byte[targets];
        for (int i = 0; i < buf.length; i++)
        {
            int offset = (buf.length - 2 + i) * 8;
            buf[i] = (byte)((s >>> offset) & 0xFF);
        }
        
        return buf;
    }
    
    /**
     * Scratch arrays for mixBuffers, kept across calls.
     */
    byte[] primaryBuffer;
    byte[] secondaryBuffer;
    private ByteBuffer mixBytes(byte[] buf1, byte[] buf2, int length, float volume2)
    {
        if (buf1 == null || buf2 == null || length == 0) return null;
        ByteBuffer buf = ByteBuffer.allocate(length);
        buf.clear();
        
        short a = 0;
        short b = 0;
        short r = 0;
        LogUtil.error("AudioProcess", "normalize_mix:");
        for (int i = 0; i < length / 2; i++)
        {
            b = (short)((short)(buf1[2 * i + 1] << 8) & 0xFF00);
            b |= (short)(buf1[2 * i] & 0xFF);
            a = (short)(b * volume);
            
            b = (short)((short)(buf2[2 * i + 1] << 8) & 0xFF00);
            b |= (short)(buf2[2 * i] & 0xFF);
            b = (short)(b * volume2);

            r = (short)(a + b);
            
            buf1[2 * i + 1] = (byte)((r >> 8) & 0xFF);
            buf1[2 * i] = (byte)(r & 0xFF);
        }
        
        buf.put(buf1);
        buf.rewind();
        return buf;
    }
    
    /**
     * Reads length bytes from the current position of each buffer and writes the mix back into
     * buf1. The scratch arrays only grow and are reused between calls. Each product and the sum
     * are clamped to -32768..32767: 20000 * 1.8 = 36000 becomes 32767.
     */
    private ByteBuffer mixBuffers(ByteBuffer buf1, ByteBuffer buf2, int length, float volume2)
    {
        if (buf1 == null || buf2 == null || length == 0) return null;
        
        if (primaryBuffer == null || primaryBuffer.length < length)
        {
            primaryBuffer = new byte[length];
        }
        
        if (secondaryBuffer == null || secondaryBuffer.length < length)
        {
            secondaryBuffer = new byte[length];
        }
        
        byte[] left = primaryBuffer;
        byte[] right = secondaryBuffer;
        
        buf1.get(left, 0, length);
        buf2.get(right, 0, length);
        
        short a = 0;
        short b = 0;
        short r = 0;
        // mix 16-bit little-endian samples: left * volume + right * volume2
        for (int i = 0; i < length / 2; i++)
        {
            // Assigning a byte to a short sign-extends it. The 0xFF00 mask keeps it only as the
            // high half, and the later & 0xFF drops the sign bits of the low byte, so bytes 0x34,
            // 0x12 rebuild 0x1234.
            b = left[2 * i + 1];
            a = (short)((b << 8) & 0xFF00);
            b = left[2 * i];
            a |= (b & 0xFF);
            a = clampSample(a * volume);
            
            b = right[2 * i + 1];
            r = (short)((b << 8) & 0xFF00);
            b = right[2 * i];
            r |= (b & 0xFF);
            r = clampSample(r * volume2);
            
            r = clampSample(a + r);

            // Writes the mixed sample back little-endian into left, which then replaces buf1's
            // contents.
            left[2 * i + 1] = (byte)((r >> 8) & 0xFF);
            left[2 * i] = (byte)(r & 0xFF);
        }
        
        // clear resets position and limit so put copies the whole scratch array from index 0, and
        // rewind leaves buf1 ready to read from the start.
        buf1.clear();
        buf1.put(left);
        buf1.rewind();
        return buf1;
    }

    /**
     * Reused frame-sized buffers that only grow: mixOutput holds the frame copy and then the mix,
     * and secondInput holds the track's PCM.
     */
    private ByteBuffer mixOutput;
    private ByteBuffer secondInput;

    @Override
    public synchronized CodecSample process(CodecSample buf, int length, long timestamp)
    {
        int count = length;
        
        MixerTrack track = findTrackAt(timestamp);
        if (track == null)
        {
            return buf;
        }
        
        if (mixOutput == null || count > mixOutput.capacity())
        {
            mixOutput = ByteBuffer.allocate(count);
        }
        
        if (secondInput == null || count > secondInput.capacity())
        {
            secondInput = ByteBuffer.allocate(count);
        }
        
        ByteBuffer byteBuf = buf
                .getBuffer();
        // Reads from index 0 regardless of the sample's current position.
        byteBuf.position(0);
        byte[] byteArray = mixOutput.array();
        byteBuf.get(byteArray, 0, count);
        
        if (track.getDecoder() != null)
        {
            track.getDecoder().fillBuffer(secondInput, count);
        }
        
        // Both buffers are rewound because mixBuffers reads from their current positions.
        secondInput.position(0);
        mixOutput.position(0);
        // Example: a frame sample of 10000 and a track sample of 5000 at effect volume 0.5 mix to
        // 18000 + 2500 = 20500.
        mixBuffers(mixOutput, secondInput, count, track.getSource().getVolume());
        
        buf.setBuffer(mixOutput);
        
        return buf;
    }

    public void setVolume(float volume)
    {
        this.volume = volume;
    }
    
    private void checkSample(short s, short min, short max)
    {
    }

    private short clampSample(float v)
    {
        if (v > Short.MAX_VALUE) return Short.MAX_VALUE;
        if (v < Short.MIN_VALUE) return Short.MIN_VALUE;
        return (short)v;
    }

    /**
     * Re-checks an already added effect after its window changed. Tracks are matched by reference,
     * so the caller passes the same FilterEffect instance it added. The track is taken out of the
     * list before isRangeFree so it cannot conflict with itself. On a conflict it goes back
     * unchanged and RESULT_CONFLICT is returned; otherwise its decoder is reopened and it rejoins
     * the list with RESULT_OK. If reopening fails, RESULT_FAILED is returned and the track stays
     * out of the list. A null effect, an empty list or an unknown effect give RESULT_INVALID.
     */
    public synchronized int updateTrack(FilterEffect filterEffect)
    {
        Boolean result = false;
        if (filterEffect == null) return RESULT_INVALID;
        if (tracks.size() == 0) return RESULT_INVALID;

        MixerTrack foundTrack = null;
        for (MixerTrack track : tracks)
        {
            if (track.getSource() == filterEffect)
            {
                foundTrack = track;
                break;
            }
        }
        
        if (foundTrack == null) return RESULT_INVALID;
        
        tracks.remove(foundTrack);
        if (isRangeFree(filterEffect.getStartTime(), filterEffect.getEndTime()))
        {
            foundTrack.release();
            foundTrack.setSource(filterEffect);
            if (foundTrack.prepare())
            {
                tracks.add(foundTrack);
                return RESULT_OK;
            }
            else
            {
                return RESULT_FAILED;
            }
        }
        else
        {
            tracks.add(foundTrack);
            return RESULT_CONFLICT;
        }
    }

    @Override
    public synchronized void release()
    {
        synchronized (lock)
        {
            if (tracks != null && tracks.size() > 0)
            {
                for (MixerTrack track : tracks)
                {
                    track.release();
                }
            }
            tracks.clear();
        }
    }

    @Override
    public synchronized boolean prepare()
    {
        Boolean result = true;
        if (tracks != null && tracks.size() > 0)
        {
            for (MixerTrack track : tracks)
            {
                track.release();
                if (!track.prepare()) result = false;
            }
        }

        return result;
    }
}
