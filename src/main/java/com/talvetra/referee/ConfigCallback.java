package com.talvetra.referee;

import org.json.JSONObject;

/**
 * 请求服务端获取规则配置监听
 */
public interface ConfigCallback {
    /**
     * 请求完成回调 返回拉取到的json数据
     */
    void onConfigReceived(JSONObject json);
}
