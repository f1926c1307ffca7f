package com.talvetra.moment.mediautils;

import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Source of encoded samples from a media file. Track formats are MediaFormat, and per-sample
 * metadata fills MediaCodec BufferInfo.
 */
public abstract class DemuxerBase {

	/**
	 * InitExtractor inits the media extractor.
	 * 
	 * @param path
	 *            -- the media file path
	 * @return true if succeed, otherwise return false.
	 */
	public abstract boolean initExtractor(String path);

	/**
	 * SelectMediaTrack is used to select the track of the given media format.
	 * 
	 * @param mformat
	 *            -- the input media's mediaformat structure
	 * @return true if succeed, otherwise return false.
	 */
	public abstract boolean selectMediaTrack(MediaFormat mformat);

	/**
	 * SeekMediaTrack is used to seek to the specifected time.
	 * 
	 * @param who
	 *            -- target time.
	 */
	public abstract void seekMediaTrack(long who);

	/**
	 * @return mediaMaxSize
	 */
	public int getMaxMediaSize(){
		// Returns 0 unless a subclass overrides it, so callers should treat 0 as unknown rather
		// than as a usable buffer size.
		return 0;
	}
	/**
	 * ReadSampleData is used to get the sample data from media file
	 * 
	 * @param byteBuf
	 *            -- the raw data of sample
	 * @param bufInfo
	 *            -- the info of current sample
	 * @return return the size of current sample.
	 */
	public abstract int readSampleData(ByteBuffer byteBuf, BufferInfo bufInfo);

	/**
	 * ResetDemuxerWithNewPath supply new media path to Demuxer
	 * 
	 * @param path
	 * @return true if succeed, otherwise return false.
	 */
	public abstract boolean resetDemuxerWithNewPath(final String path);

	/**
	 * Release the resource of extractor.
	 *
	 */
	public abstract void release();

	/**
	 * Get the private valiable mediaformatlist.
	 * 
	 * @return Sample Format List.
	 */
	public abstract List<MediaFormat> getMediaFormatList();

}
