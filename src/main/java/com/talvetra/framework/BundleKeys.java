/*
 * Declares constant string keys and small int codes, grouped by feature in nested interfaces.
 * Every field of an interface is implicitly public static final, so these are compile-time
 * constants copied into each class that uses them, and a changed value only reaches callers once
 * they are recompiled.
 */
package com.talvetra.framework;

public interface BundleKeys {

    interface ALBUM {
        String SESSION_ID = "session.id";
        String ALBUM_ENABLE_SLIDE = "album.enable.slide";
        String ALBUM_ONLY_IMAGE = "album.only.image";
        String ALBUM_FROM_SCAN = "album.from.scan";
        String ALBUM_SHOW_CLOSE_IMAGE = "album.show.close.image";
    }

    interface IMAGE_BROWSER {
        /**
         * These three codes use the same numbering as IMAGE_RECOGNITION's TYPE_ALBUM, TYPE_SCAN
         * and TYPE_CHAT: 0, 1 and 2.
         */
        int FROM_NORMAL = 0;
        int FROM_SCAN = 1;
        int FROM_CHAT = 2;
        String IMAGE_PATH_LIST = "browser.image.list";
        String IMAGE_CURRENT_INDEX = "browser.image.current.index";
        String IMAGE_FROM_TYPE = "browser.image.from.type";
        String IMAGE_CHAT_SESSION_ID = "browser.image.chat.session.id";
        String IMAGE_CHAT_ID = "browser.image.chat.id";
    }

    interface RECOMMEND {
        String RECOMMEND_TO_ALBUM = "recommend.to.album";
    }

    interface IMAGE_RECOGNITION {
        int TYPE_ALBUM = 0;
        int TYPE_SCAN = 1;
        int TYPE_CHAT = 2;
        /*!
         * 输入文件
         */
        String INPUT_FILE_PATH = "input.file.path";
        String TRACK_ID = "track.id";
        String DATA_FROM = "data.from";
        String SCAN_MESSAGE = "scan.message";
        /**
         * This is the same string as ALBUM.SESSION_ID, so either constant reads and writes the
         * same entry of a key-value container.
         */
        String SESSION_ID = "session.id";
        String SELECT_INDEX = "select.index";
    }

    interface USER {
        String WOWO_FROFILE_FROM_IMAGE = "user.profile.from.image";
        String WOWO_FROFILE_FROM_HOME = "user.profile.from.home";
        String WOWO_FROFILE_ALBUM_CLUSTER_ID = "user.profile.album.clusterId";
        String WOWO_ID = "user.info.wowo.id";
        String WOWO_SCREEN_FEATURE = "user.info.wowo.screen.feature";
        /**
         * Keys are compared by exact string, and this one mixes case ("enAbleSlide"), so any
         * hand-typed copy must match it letter for letter.
         */
        String WOWO_ENABLE_SLIDE = "user.info.wowo.enAbleSlide";
        String WOWO_FULL_SCREEN = "user.info.wowo.full.screen";
        String WOWO_IS_SELF = "user.info.wowo.is_self";
    }

    interface FACE {
        String FEATURE_ID = "face.feature.id";
        String RESPOSE_MESSAGE = "face.respose.message";
    }

    interface CHAT {
        String CHAT_SESSION_ID = "chat.session.id";
        String CHAT_SESSION_NICK_NAME = "chat.session.nick.name";
        String CHAT_SESSION_HEAD_PHOTO = "chat.session.head.photo";
    }

    interface WEBVIEW {
        String URL = "webview.url";
    }
}
