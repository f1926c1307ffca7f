/*
 * Reads a file in order and sends it to a server in chunks, leaving the chunk size and the
 * transport to subclasses through getChunkSize and uploadChunk. upload clears the cancel flag and
 * runs doUpload. doUpload fills a byte buffer from the file, stamps the block position into the
 * UploadFileInfo, hands each full buffer to uploadChunk and reports progress to an
 * UploadTaskListener as (bytes sent, file length). The last chunk's UploadResult, tagged with the
 * file's guid, is the result.
 */
package unnamed;

import android.util.Pair;

import com.talvetra.framework.bean.UploadResult;
import com.talvetra.wwutil.StreamUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class BlockUploader<T extends UploadFileInfo> {
    /**
     * Static, so one cancel() reaches every uploader instance, and the next upload() on any
     * instance clears it again; subclasses read it between chunks.
     */
    protected static boolean cancelled;

    /**
     * doUpload casts the returned value to int, so it must fit in an int.
     */
    protected abstract long getChunkSize(long fileSize);

    /**
     * Receives the buffer holding one chunk's bytes and must return the server's result or throw;
     * info already carries index, total and offset for this chunk.
     */
    protected abstract UploadResult uploadChunk(ByteArrayOutputStream byteArrayOutputStream, T uploadInfo) throws Exception;

    public UploadResult upload(T info, UploadTaskListener listener) throws Exception {
        cancelled = false;
        return doUpload(info, listener);
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Sends the file from info.startPosition, or from zero when that position is not inside the
     * file. Returns null for an empty file, or when a non-valid result has been reported through
     * listener.onFailed.
     */
    protected UploadResult doUpload(T info, UploadTaskListener listener) throws Exception {
        File file = info.file;
        long offset = info.startPosition;
        String uuid = info.guid;
        UploadResult uploadResult = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            long fileSize = file.length();
            LogUtil.logMessage("准备上传，文件总大小：" + fileSize + ", offset:" + offset);
            int chunkSize = (int) getChunkSize(fileSize);
            inputStream = new BufferedInputStream(new FileInputStream(file));
            // A start at zero or below, a start beyond the file's length, or a skip that does not
            // land exactly on the start all restart the upload from zero.
            if (offset <= 0 || offset > fileSize) {
                offset = 0;
            } else {
                long skiped = inputStream.skip(offset);
                if (skiped < 0 || skiped != offset) {
                    offset = 0;
                    inputStream.skip(offset);
                }
            }
            LogUtil.logMessage("开始位置：" + offset);
            if (listener != null) {
                listener.onChunkProgress(new Pair<Long, Long>(Long.valueOf(offset), Long.valueOf(info.length)), info.guid);
            }
            baos = new ByteArrayOutputStream(chunkSize);
            byte[] buf = new byte[2048];
            while (true) {
                int len = inputStream.read(buf);
                if (len <= 0) {
                    break;
                }
                baos.write(buf, 0, len);
                int chunkCurrent = baos.size();
                // A chunk can exceed chunkSize by up to 2047 bytes, because the check runs after
                // each read of up to 2048 bytes; with chunkSize 102400 and full 2048-byte reads,
                // the 50th read fills a chunk exactly.
                if (chunkCurrent >= chunkSize) {
                    // With exact 102400-byte chunks and a file length of 250000, the chunks get
                    // index 0, 1 and then 2 for the tail at offset 204800, with total 3 each time.
                    info.setBlockInfo(offset, chunkSize);
                    uploadResult = uploadChunk(baos, info);
                    // A run is treated as a one-chunk upload only when it starts at offset zero
                    // and its first chunk already covers the whole file; every other chunk
                    // advances offset and starts a fresh buffer.
                    if (offset != 0 || chunkCurrent < fileSize) {
                        offset += chunkCurrent;
                        LogUtil.logMessage("上传成功,  已上传大小：" + offset + " " + uuid);
                        if (listener != null) {
                            listener.onChunkProgress(new Pair<Long, Long>(Long.valueOf(offset), Long.valueOf(info.length)), info.guid);
                        }
                        baos.close();
                        baos = new ByteArrayOutputStream(chunkSize);
                    } else {
                        // the whole file went up in a single chunk
                        LogUtil.logMessage("lin-----不切片上传视频成功,  已上传大小：" + chunkCurrent);
                        StreamUtil.closeQuietly(baos);
                        StreamUtil.closeQuietly(inputStream);
                        // reset empties the buffer, so the tail step below sees size zero and does
                        // not send the file a second time.
                        baos.reset();
                        break;
                    }
                }
            }
            // Bytes left below chunkSize at end of file go up as a last, shorter chunk; a file
            // that ends on a chunk boundary keeps the result of its last chunk.
            int chunkCurrent = baos.size();
            if (chunkCurrent > 0) {
                info.setBlockInfo(offset, chunkSize);
                uploadResult = uploadChunk(baos, info);
                offset += chunkCurrent;
                if (listener != null) {
                    listener.onChunkProgress(new Pair<Long, Long>(Long.valueOf(offset), Long.valueOf(info.length)), info.guid);
                }
            }
            StreamUtil.closeQuietly(baos);
            StreamUtil.closeQuietly(inputStream);
            // A valid result is returned. A non-valid result triggers listener.onFailed and a null
            // return, or is returned unchanged when there is no listener.
            if (uploadResult != null) {
                uploadResult.uuid = uuid;
                if (uploadResult.checkValid()) {
                    return uploadResult;
                }
                if (listener != null) {
                    listener.onFailed();
                    return null;
                }
            }
            return uploadResult;
        } catch (Throwable th) {
            // Closes both streams on any failure, such as an exception from uploadChunk, and then
            // rethrows it to the caller.
            StreamUtil.closeQuietly(baos);
            StreamUtil.closeQuietly(inputStream);
            throw th;
        }
    }
}
