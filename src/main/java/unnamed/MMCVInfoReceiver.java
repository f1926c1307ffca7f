/*
 * Callback type that is handed a VideoProcessState through setMMCVInfo.
 */
package unnamed;

public interface MMCVInfoReceiver {
    void setMMCVInfo(VideoProcessState state);
}
