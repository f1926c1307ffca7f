/*
 * Provides static helpers for files holding Java-serialized objects and for plain file copying.
 * writeObject and readObject2 open new streams on each call, log failures and close the file
 * stream in finally. copyFile instead throws, and removes a partly written destination first.
 */
package unnamed;

import com.core.glcore.util.LogUtil;
import com.talvetra.wwutil.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileUtils
{
	public static void writeObject(File file, Serializable object)
	{
		// Writes only into a file that already exists. A missing file stays missing, and the call
		// returns without logging anything.
		if (!file.exists())
		{
			return;
		}
		else
		{
			FileOutputStream fout = null;
			try
			{
				// 写数据
				fout = new FileOutputStream(file);
				// oss.close also closes fout through the buffer, so the closeQuietly in finally
				// matters only when an exception stops the code before that close.
				ObjectOutputStream oss = new ObjectOutputStream(new BufferedOutputStream(fout));
				oss.writeObject(object);
				oss.flush();
				oss.close();
			}
			catch (FileNotFoundException e)
			{
				LogUtil.error(e.getMessage());
			}
			catch (IOException e)
			{
			}
			finally
			{
				StreamUtil.closeQuietly(fout);
			}
		}
	}

	/**
	 * Returns null on any failure, including a missing file, unreadable data or an unknown class,
	 * so a null result does not tell a failure apart from a stored null.
	 */
	public static Object readObject2(File file)
	{
		ObjectInputStream oin = null;
		Object object = null;
		FileInputStream fin = null;
		try
		{
			fin = new FileInputStream(file);
			oin = new ObjectInputStream(new BufferedInputStream(fin));
			object = oin.readObject();
		}
		catch (Throwable ex)
		{
			LogUtil.error(ex.getMessage());
			object = null;
		}
		finally
		{
			StreamUtil.closeQuietly(fin);
		}

		return object;
	}
    
    /**
     * 拷贝文件
     */
    public static void copyFile(File source, File dest)
            throws IOException
    {
        // Rejects a missing source or a directory destination before any stream is opened.
        if (!source.exists() || dest.isDirectory())
        {
            throw new IOException("复制出错，请检查参数合法性");
        }
        BufferedOutputStream output = null;
        BufferedInputStream input = null;
        try
        {
            input = new BufferedInputStream(new FileInputStream(source), 4 * 1024);
            output = new BufferedOutputStream(new FileOutputStream(dest), 4 * 1024);
            int count = 0;
            byte[] buf = new byte[4 * 1024];
            // Only count bytes are written because the last chunk can be short. For example, a
            // 10000-byte file is copied as 4096, 4096 and 1808 bytes.
            while ((count = input.read(buf)) != -1)
            {
                output.write(buf, 0, count);
            }
            output.flush();
        }
        catch (IOException e)
        {
            // A partly written destination is deleted before the exception is rethrown.
            if (dest.exists())
            {
                dest.delete();
            }
            throw e;
        }
        finally
        {
            // Errors while closing either stream are ignored.
            try
            {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            }
            catch (Throwable e)
            {

            }
        }
    }
}
