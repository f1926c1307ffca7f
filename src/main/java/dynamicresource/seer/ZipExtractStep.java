package dynamicresource.seer;

import com.talvetra.mmutil.FileUtils;
import com.talvetra.mmutil.Md5Utils;

import dynamicresource.ResourceFileHelper;
import dynamicresource.ResourceUtils;
import dynamicresource.ServerConfig;

import java.io.File;

/**
 * 校验预下载的完整资源，zip 资源解压到 seer 目录下的 "名称_unzip"。patch 文件留给下载时使用，不解压。
 * 校验失败时删除预下载记录
 */
public class ZipExtractStep implements ChainStep {

    @Override
    public boolean execute(SeerChainItem item) throws Exception {
        ServerConfig config = item.getServerConfig();
        File seerFile = ResourceFileHelper.getSeerFile(item.getName());
        if (!seerFile.exists()) {
            return false;
        }
        if (config.isIncremental()) {
            return true;
        }
        String md5 = Md5Utils.getFileMd5(seerFile);
        if (config.getMd5() != null && config.getMd5().length() > 0 && !config.getMd5().equalsIgnoreCase(md5)) {
            ResourceUtils.deleteChainItem(item.getName());
            return false;
        }
        if (!ResourceUtils.isZipConfig(config)) {
            return true;
        }
        File dir = new File(seerFile.getParentFile(), item.getName() + "_unzip");
        ResourceFileHelper.deleteRecursively(dir);
        return FileUtils.unzip(seerFile.getAbsolutePath(), dir.getAbsolutePath(), true);
    }
}
