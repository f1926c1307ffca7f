/*
 * Groups string tags for log output into nested interfaces by subsystem; every field is implicitly
 * public static final, so members are used as constants such as TagConstants.DebugTags.INFO_TAG.
 */
package unnamed;

public interface TagConstants {

    /**
     * MOMO_TAG holds the same value as LogUtil's default tag, so both appear under one logcat tag.
     */
    public interface DebugTags {
        // tag for information stream
        String INFO_TAG = "info====";
        // tag for debug
        String DEBUG_TAG = "debug====";
        // tag for dump a exception
        String COMMON_EXCEPTION_TAG = "common_exception";
        // tag for log message
        String MOMO_TAG = "momo";
        String DEVELOPER_TAG = "dev====";
    }

    /**
     * 发生了异常之类的信息
     */
    public interface ExceptionTags{
        /**
         * Same value as DebugTags.COMMON_EXCEPTION_TAG, so output tagged with either appears under
         * one tag.
         */
        String COMMON_EXCEPTION = "common_exception";
        String TEST_FOR_TAG = "for==test====";
    }

    /**
     * 播放相关的log
     */
    public interface PlayerTags {
        String IJK_PLAYER = "ijkPlayer";
    }

    public interface RecorderTags {
        String MOMENT_FACE_MANAGER = "MomentFaceManager";
        String RECORDER_FACE = "recorder_face";  // 录制人脸
    }

    public interface DynamicResourceTags {
        String DYNAMIC_RESOURCE = "DynamicResource";
    }

    public interface LoadLibraryTags {
        String LOAD_LIBRARY_TAG = "Tinker.LoadLibrary";
    }

    public interface ScanTags {
        String SCAN_TAG = "scan_tag";
    }

    public interface ImpTags{
        String IMP = "imp";
        /**
         * Same value as ChatTags.IM_CONNECTOR; the two names produce identical tags.
         */
        String IM_CONNECTOR_NAME = "impconnector";
    }

    public interface WowoImTags{
        // 网络通信tag
        String WOWO_IM = "wowo_im";
        // 相关 Thread 的信息
        String WOWO_THREAD = "wowo_thread";
        // 关于IM异常的问题
        String WOWO_IM_EXCEPTION = "wowo_im_im_exception";
        // 关于 XService 的信息
        String WOWO_IM_XSERVICE = "wowo_im_XService";
        // im_manager
        String WOWO_IM_MANAGER = "wowo_im_IMPManager";
    }

    public interface ChatTags{
        String CHAT_FRIEND_LIST = "chat.friend.list";
        String IM_CONNECTOR = "impconnector";
    }
}
