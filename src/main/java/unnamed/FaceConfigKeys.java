/*
 * Holds shared constant keys, names and limits for face configuration caching and paging; the
 * class has no behavior of its own.
 */
package unnamed;

public class FaceConfigKeys {
    /** 配置的json文件 */
    public static final String LM_KEY = "LM";
    /** 共有目录 */
    public static final String DIR_NAME = "dir";
    /**
     * 缓存目录  保存client侧配置
     */

    /** 动态中获取所有面具的缓存key */
    public static final String MOMENT_FACE_CONFIG_KEY = "moment_face_configs_v2";
    /** 用于推荐sticker */
    public static final String RECOMMEND_FACE_CONFIG_KEY = "moment_recommend_face_configs";
    /** 最大的重试次数 */
    public static final int MAX_RETRY_COUNT = 15;

    public static final int DEFAULT_PAGE_SIZE = 16;
    /**
     * Kept one above the page size, 16 + 1 = 17, so changing DEFAULT_PAGE_SIZE moves this limit as
     * well.
     */
    public static final int DEFAULT_LIMIT = DEFAULT_PAGE_SIZE + 1;
    /** 单人接口 */
    public static final String KLIAO_RANDOM_KEY = "kliao_single_random";
    public static final String KLIAO_FRIEND_KEY = "kliao_single_friend";
    public static final String KLIAO_SQUARE_KEY = "kliao_single_square";
    /**
     * 缓存目录  保存server侧配置
     */
    public static final String SINGLE_FACE_CONFIG_KEY = "single_face_configs_v2";
    public static final String PARTY_FACE_CONFIG_KEY = "party_face_configs_v2";

}
