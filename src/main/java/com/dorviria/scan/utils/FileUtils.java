/*
 * Static file helpers for the app: resolving storage folders under external storage, creating
 * files, reading and writing text, bytes and serialized objects, copying streams and assets,
 * unzipping, and path/size formatting. Storage paths are built by getStorageDir, which the
 * sub-directory and file helpers all call first; it depends on the shared static userDir and on a
 * lazily cached externalRoot. Most write and copy helpers create missing files first and close
 * streams through StreamUtils.closeQuietly in finally blocks. Several helpers report failure by
 * returning false or null instead of throwing, so callers must check results.
 */
package com.dorviria.scan.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.dorviria.scan.app.MAppContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.StorageDir;

public class FileUtils {
	/**
	 * Shared per-user folder name substituted for every "%s" in a StorageDir path; an empty value
	 * removes the placeholder entirely.
	 */
	public static String userDir = "";
	public static void setUserDir(String dir) {
		userDir = dir;
	}
	
	public static void resetUserDir() {
		userDir = "";
	}
	
	public static boolean hasUserDir() {
		return !TextUtils.isEmpty(userDir);
	}
	
	public static File getDataDir() {
		return MAppContext.getContext().getDir("data", Context.MODE_PRIVATE);
	}
	
	/**
	 * Cached absolute root under external storage, set once by initExternalRoot and reused
	 * afterwards.
	 */
	private static String externalRoot;
	/**
	 * The mount check runs on every call, even after externalRoot is cached, so an unmounted card
	 * always fails with an exception. A trailing "/" is appended before concatenating
	 * StorageDir.lanrerix so the two parts never run together.
	 */
	private static void initExternalRoot() throws Exception {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			throw new Exception("External storage not mounted");
		}
		
		if (!TextUtils.isEmpty(externalRoot)) {
			return;
		}
		
		try {
			String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (!ext.endsWith("/")) {
				ext += "/";
			}
			externalRoot = ext + StorageDir.lanrerix;
		} catch (Exception e) {
			externalRoot = null;
			throw e;
		}
	}
	
	/**
	 * Expands the StorageDir path, then creates it on disk if needed. If userDir is empty and the
	 * path is just "%s", the expanded path is empty and null is returned, so callers of this and
	 * the helpers built on it can receive null.
	 */
	public static File getStorageDir(StorageDir dir) throws Exception {
		initExternalRoot();
		String realPath = dir.toString();
		if (realPath.contains("%s")) {
			realPath = replaceAll(realPath, "%s", userDir);
		}
		
		if (TextUtils.isEmpty(realPath)) {
			return null;
		}
		File file = new File(externalRoot, realPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}
	/**
	 * Replaces every occurrence of sub; the search resumes after the inserted text, so a
	 * replacement that itself contains sub is not expanded again. Example: "u_%s/%s" with "ab"
	 * gives "u_ab/ab".
	 */
	private static String replaceAll(String str, String sub, String with) {
    	int pos = str.indexOf(sub);
    	while (pos != -1) {
    		str = str.substring(0, pos) + with + str.substring(pos + sub.length());
    		pos = str.indexOf(sub, pos + with.length());
    	}
    	return str;
    }
	public static File getStorageSubDir(StorageDir dir, String subDir) throws Exception {
		File parent = getStorageDir(dir);
		File sub = new File(parent, subDir);
		if (!sub.exists()) {
			sub.mkdirs();
		}
		return sub;
	}
	
	/**
	 * Like getStorageSubDir, but can also place an empty ".nomedia" marker in the sub-directory;
	 * an existing marker is left untouched.
	 */
	public static File getStorageSubDirNoMedia(StorageDir dir, String subDir,
			boolean createNoMedia) throws Exception {
		File parent = getStorageDir(dir);
		File sub = new File(parent, subDir);
		if (!sub.exists()) {
			sub.mkdirs();
		}
		
		if (createNoMedia) {
			File nomedia = new File(sub, ".nomedia");
			if (!nomedia.exists()) {
				nomedia.createNewFile();
			}
		}
		return sub;
	}
	
	public static File getStorageFile(StorageDir dir, String fileName) throws Exception {
		File parent = getStorageDir(dir);
		return new File(parent, fileName);
	}
	
	public static File getStorageFileIn(StorageDir dir, String subDir,
			String fileName) throws Exception {
		File parent = getStorageSubDir(dir, subDir);
		return new File(parent, fileName);
	}
	
	public static boolean storageFileExists(StorageDir dir, String fileName)
			throws Exception {
		File parent = getStorageDir(dir);
		File file = new File(parent, fileName);
		return file.exists();
	}
	
	/**
	 * Any failure while creating the file is swallowed, so the returned File may not exist;
	 * callers such as writeTextToPathMode check exists() afterwards.
	 */
	public static File createFileIfAbsent(String filePath){
		File file = new File(filePath);
		try {
			if(!file.exists()){
				file.createNewFile();
			}
		}catch (Throwable t) {
			
		}
		return file;
	}
	
	public static File createChildFile(File parent, String childName){
		File file = new File(parent, childName);
		try {
			if(!file.exists()){
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Closes inStream as well as the output, so the caller gives up ownership of the stream.
	 * IOExceptions during copying yield false rather than propagating.
	 */
	public static boolean copyStreamToFile(InputStream inStream, File destination) throws IOException {
		if (inStream == null || destination == null) {
			return false;
		}
		OutputStream out = null;
		try {
			if (!destination.exists()) {
				destination.createNewFile();
			}
			byte[] data = new byte[2048];
			int nRead = 0;
			out = new FileOutputStream(destination);
			while((nRead = inStream.read(data)) != -1) {
				out.write(data, 0, nRead);
			}
		} catch (IOException e) {
			return false;
		} finally {
			StreamUtils.closeQuietly(inStream);
			StreamUtils.closeQuietly(out);
		}
		return true;
	}
	
	/**
	 * Directories are rejected up front because FileOutputStream cannot open them; an existing
	 * file is overwritten, not appended.
	 */
	public static boolean writeBytesToFile(byte[] bytes, File destination) {
		if (bytes == null || destination == null
				|| destination.isDirectory()) {
			return false;
		}
		
		FileOutputStream out = null;
		
		try {
			if (!destination.exists()) {
				destination.createNewFile();
			}
			out = new FileOutputStream(destination);
			out.write(bytes);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			StreamUtils.closeQuietly(out);
		}
	}
	
	public static void writeText(File file, String content)
			throws IOException {
		writeTextFile(file, content, false);
	}
	
	public static void writeTextFile(File file, String content, boolean append)
			throws IOException {
		FileOutputStream out = null;
		
		try {
			out = new FileOutputStream(file, append);
			out.write(content.getBytes(Charset.forName("UTF-8")));
			out.close();
		} catch (IOException e) {
			throw e;
		}
		finally {
			StreamUtils.closeQuietly(out);
		}
	}
	
	public static void writeTextToPath(String path, String content) throws IOException {
		writeTextToPathMode(path, content, false);
	}
	
	public static void appendTextToPath(String path, String appendContent) throws IOException {
		writeTextToPathMode(path, appendContent, true);
	}
	
	/**
	 * Text is written only if the file exists after createFileIfAbsent, so a failed creation
	 * silently writes nothing.
	 */
	public static void writeTextToPathMode(String path, String content, boolean append) throws IOException {
		File file = createFileIfAbsent(path);
		if (file.exists()) {
			writeTextFile(file, content, append);
		}
	}
	
	public static boolean fileExistsNonEmpty(File file) {
		return (file != null) && file.exists() && (file.length() > 0);
	}
	
	/**
	 * Returns "" for a missing file, so a missing and an empty file look the same. Bytes are
	 * decoded with the platform default charset, while writeTextFile encodes as UTF-8.
	 */
	public static String readText(File file) throws IOException {
		if (!file.exists()) {
			return "";
		}
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			out = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int nRead = 0;
			while((nRead = in.read(buff)) != -1) {
				out.write(buff, 0, nRead);
			}
			
			return new String(out.toByteArray());
		} catch (IOException e) {
			throw e;
		}
		finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
	}
	
	/**
	 * Returns null for a null or missing file, and for an empty file an empty array, since the
	 * buffer is sized from available().
	 */
	public static byte[] readBytes(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		byte[] buffer = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			buffer = new byte[in.available()];
			in.read(buffer);
		} catch (IOException e) {
		} finally {
			StreamUtils.closeQuietly(in);
		}
		return buffer;
	}
	
	public static String readTextFromPath(String path) throws IOException {
		File file = createFileIfAbsent(path);
		return readText(file);
	}
	
	/**
	 * Writes only into a file that already exists; for a missing file this is a silent no-op.
	 */
	public static void writeObject(File file, final Serializable object) {
		if (!file.exists()) {
			return;
		}
		
		OutputStream out = null;
		ObjectOutputStream objOut = null;
		try {
			out = new FileOutputStream(file);
			objOut = new ObjectOutputStream(new BufferedOutputStream(out));
			objOut.writeObject(object);
			objOut.flush();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(out);
			StreamUtils.closeQuietly(objOut);
		}
	}
	
	/**
	 * Any failure, including a missing file or an unknown class, returns null, which callers
	 * cannot tell apart from a stored null.
	 */
	public static Object readObject(File file) {
		InputStream in = null;
		ObjectInputStream objIn = null;
		try {
			in = new FileInputStream(file);
			objIn = new ObjectInputStream(new BufferedInputStream(in));
			return objIn.readObject();
		} catch (Throwable t) {
			
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(objIn);
		}
		return null;
	}
	
	public static boolean copyAssetToFile(Context ctx, String assetFileName, File outFile) {
		if (TextUtils.isEmpty(assetFileName) || outFile == null) {
			return false;
		}
		AssetManager am = ctx.getAssets();
		
		InputStream in = null;
		OutputStream out = null;
		try {
			in = am.open(assetFileName);
			out = new FileOutputStream(outFile);
			copyStream(in, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
		return false;
	}
	
	public static void copyStream(InputStream from, OutputStream to) throws IOException {
		final int BUFFER_SIZE = 1024;		
		byte[] buff = new byte[BUFFER_SIZE];
		int n;
		while ((n = from.read(buff)) != -1) {
			to.write(buff, 0, n);
		}
	}
	
	/**
	 * On an IOException the partly written destination is deleted before rethrowing, so a failed
	 * copy leaves no destination file.
	 */
	public static void copyFile(File srcFile, File destFile) throws IOException{
		InputStream in = null;
		OutputStream out = null;
		
		try {
		    in = new BufferedInputStream(new FileInputStream(srcFile), 4096);
		    out = new BufferedOutputStream(new FileOutputStream(destFile), 4096);
		 
		    byte[] buffer = new byte[4096];
		    int len = 0;
		    while( (len = in.read(buffer)) != -1) {
		      out.write(buffer, 0, len);
		    }
		    out.flush();
		}catch (IOException e) {
			if (destFile.exists()) {
				destFile.delete();
			}    
	        throw e;
		}finally {
				StreamUtils.closeQuietly(in);
				StreamUtils.closeQuietly(out);
		}
	}
	
	/**
	 * Copies the bytes, then deletes inputFile only after the whole copy loop finishes.
	 */
	public static void moveFile(File inputFile, File outputFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(inputFile);
			out = new FileOutputStream(outputFile);
			byte[] data = new byte[2048];
			int nRead = 0;
			while((nRead = in.read(data)) != -1) {
				out.write(data, 0, nRead);
			} 
			inputFile.delete();
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
		}
	}
	
	public static boolean renameFile(File target, File rename) throws IOException{
		if(target != null && rename != null){
			return target.renameTo(rename);
		}
		return false;
	}
	
	public static boolean writeTextNoMediaToPath(String path, String content){
		return writeTextToPathModeQuiet(path, content, false);
	}
	
	public static boolean writeTextToPathModeQuiet(String path, String content, boolean append){
		try{
			writeTextToPathMode(path, content, append);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public static void unzip(String zipName, String folder)
			throws Exception {
		unzipWithOption(zipName, folder, false);
	}
	
	/**
	 * Each entry name is checked twice: first for "../" and "~/" in the raw name, then by
	 * canonical path against folder, which also catches other forms such as absolute names. Either
	 * failure aborts with IllegalArgumentException, leaving earlier entries already extracted.
	 * With isCreateNoMedia, a ".nomedia" marker is added to the parent folder of each extracted
	 * file.
	 */
	public static void unzipWithOption(String zipName, String folder,
			boolean isCreateNoMedia)
			throws Exception {
		FileInputStream fin = new FileInputStream(zipName);
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));
		ZipEntry ze = null;
		BufferedOutputStream bos = null;
		try {
		while ((ze = zin.getNextEntry()) != null) {
			byte[] buff = new byte[4096];
			String name = ze.getName();
			if (!isSafeZipEntry(name)) {
				throw new IllegalArgumentException("unsecurity zipfile!");
			}
			File file = new File(folder, name);
			if (!isInsideFolder(folder, file)) {
				throw new IllegalArgumentException("unsecurity zipfile!");
			}
			if (ze.isDirectory()) {
				if (!file.exists()) {
					file.mkdirs();
				}
			} else {
				File parent = new File(file.getParent());
				if (!parent.exists()) {
					parent.mkdirs();
				}
				
				if (isCreateNoMedia) {
					File nomedia = new File(parent, ".nomedia");
					if (!nomedia.exists()) {
						nomedia.createNewFile();
					}
				}
				
				FileOutputStream fout = new FileOutputStream(file);
				bos = new BufferedOutputStream(fout, 4096);
				int n = 0;
				while ((n = zin.read(buff, 0, 4096)) != -1) {
					bos.write(buff, 0, n);
				}
				bos.flush();
				// Closed per entry so each file is finished before the next one opens; the finally
				// block closes it again for an entry that fails mid-write.
				StreamUtils.closeQuietly(bos);
			}
		}
		} finally {
			StreamUtils.closeQuietly(bos);
			StreamUtils.closeQuietly(zin);
		}
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The separator is appended to base
	 * so "/x/out2/a" does not count as inside "/x/out".
	 */
	private static boolean isInsideFolder(String folder, File file) throws IOException {
		String base = new File(folder != null ? folder : "").getCanonicalPath();
		String target = file.getCanonicalPath();
		if (target.equals(base)) {
			return true;
		}
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	private static final String[] UNSAFE_PATH_PARTS = {
			"../", "~/"
	};
	public static boolean isSafeZipEntry(String path) {
		for (int i = 0; i < UNSAFE_PATH_PARTS.length; i++) {
			String part = UNSAFE_PATH_PARTS[i];
			if (path.contains(part)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sizes over exactly 1 MiB are shown in megabytes, others in whole kilobytes. Example: 3145728
	 * bytes gives 3072 K, 3.0 M, printed "3M"; 1048576 bytes gives 1.0, which is not greater than
	 * 1, so "1024K".
	 */
	public static String formatFileSize(long fileSize) {
		long size = fileSize / 1024;
		double realSize = size / 1024F;
		if(realSize > 1) {
			NumberFormat format = NumberFormat.getNumberInstance();
			format.setMaximumFractionDigits(2);
			return format.format(realSize) + "M";
		} else {
			return size + "K";
		}
	}
	
	private static final char EXTENSION_SEPARATOR = '.';
	private static final char PATH_SEPARATOR = '/';
	
	public static String stripExtension(String path) {
		if (path == null) {
			return null;
		}
		
		int sep = indexOfExtension(path);
		if (sep == -1) {
			return path;
		} else {
			return path.substring(0, sep);
		}
	}
	
	/**
	 * A dot before the last "/" belongs to a folder name, not an extension: "a.b/c" gives -1,
	 * while "dir/file.txt" gives 8.
	 */
	public static int indexOfExtension(String path) {
		if (path == null) {
			return -1;
		}
		
		int extensionPos = path.lastIndexOf(EXTENSION_SEPARATOR);
		int lastSep = path.lastIndexOf(PATH_SEPARATOR);
		return lastSep > extensionPos ? -1 : extensionPos;
	}
	
	public static void writeTextNoMedia(File file, String content)
			throws IOException {
		writeTextFile(file, content, true);
	}
	
	/**
	 * Children are deleted depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory; for a plain file listFiles returns null and only the file is deleted.
	 */
	public static void deleteRecursively(File file) {
		if (file == null) {
			return ;
		}
		
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteRecursively(f);
				} else {
					f.delete();
				}
			}
		}
		file.delete();
	}
	
	public static String readAll(Reader reader) throws IOException {
		try {
			StringWriter writer = new StringWriter();
			char[] buffer = new char[1024];
			for (int n; (n = reader.read(buffer)) != -1;) {
				writer.write(buffer, 0, n);
			}
			return writer.toString();
		} finally {
			StreamUtils.closeQuietly(reader);
		}
	}
	
	/**
	 * A non-empty path takes priority: the file is created if absent and read, so a missing file
	 * yields an empty array. Otherwise assetConfigName is read from assets. IOExceptions are
	 * logged and return null or a partly filled buffer.
	 */
	public static byte[] readBytesFromPathOrAsset(String path, String assetConfigName){
		InputStream in = null;
		byte[] buffer = null;
		try {
			Context context  = MAppContext.getContext();
			if(context == null){
				throw new NullPointerException("call MAppContext.init(Context) when app start");
			}
			if(!TextUtils.isEmpty(path)){
				File file = createFileIfAbsent(path);
				buffer = FileUtils.readBytes(file);
				return buffer;
			}else{
				in = context.getResources().getAssets().open(assetConfigName);
				buffer = new byte[in.available()];
				in.read(buffer);
			}
		} catch (IOException e) {
			DebugLog.logError(e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
		return buffer;
	}
}
