package dynamicresource.seer;

import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;

import dynamicresource.DynamicResourceDownloader;
import dynamicresource.ResourceFileHelper;
import dynamicresource.ResourceUtils;
import dynamicresource.ServerConfig;

import java.io.File;

/**
 * 把资源（增量配置时为 patch）预下载到 seer 文件，成功后保存预下载记录
 */
public class FileDownloadStep implements ChainStep {

    @Override
    public boolean execute(SeerChainItem item) throws Exception {
        ServerConfig config = item.getServerConfig();
        String url = config.isIncremental() ? config.buildPatchUrl() : config.buildResourceUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 旧的预下载记录先删掉，下载失败时不会留下不匹配的记录
        ResourceUtils.deleteChainItem(item.getName());
        File seerFile = ResourceFileHelper.getSeerFile(item.getName());
        DynamicResourceDownloader.DownloadResult result = new DynamicResourceDownloader()
                .download(url, seerFile.getAbsolutePath(), item.getName());
        if (!result.success) {
            MDLog.i("DynamicResource", "预下载失败 %s", result.message);
            return false;
        }
        return ResourceUtils.saveChainItem(item);
    }
}
