/*
 * Holds constants for temporary edited-image files and resolves their folder, logging and
 * returning null when StorageUtils throws.
 */
package unnamed;

import java.io.File;

public abstract class PhotoEditConstants {

    /**临时文件后缀*/
    public static final String TEMP_FILE_SUFFIX = ".jpg_";

    /**JPEG图片质量*/
    public static final int JPEG_QUALITY = 85;

    /**
     * 编辑图片的临时文件夹
     */
    public static final File getEditTempFile() {
    	File tmpDir = null ; 
    	try{
    		tmpDir = StorageUtils.getNoMediaSubDir(StorageDir.lanrerix_users_current_edit_image, "temp",true) ; 
    	}catch(Exception e){
    		LogUtil.logThrowable(e);
    	}        
    	return tmpDir ; 
    }

}
