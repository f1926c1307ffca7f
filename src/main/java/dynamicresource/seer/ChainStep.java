package dynamicresource.seer;

/**
 * 预下载链中的一步，返回是否成功
 */
public interface ChainStep {

    boolean execute(SeerChainItem item) throws Exception;
}
