/*
 * Groups constants for the messaging data layer under four nested interfaces. IMAGE holds image
 * types; NOTIFY holds notification types and click targets; MESSAGE holds message types, statuses
 * and a send timeout; SESSION holds session ids, priorities, statuses and types. Interface fields
 * are implicitly public static final, and these values are compile-time constants, so callers copy
 * the values in when they are compiled.
 */
package com.lanrerix.basedataobjectbox;

public interface IMDataBaseConfig {

    interface IMAGE {
        /**
         * The image types are 0, 1 and 2, with 0 for the normal case.
         */
        int TYPE_NORMAL = 0;
        int TYPE_ORIGIN = 1;
        /**
         * 长图
         */
        int TYPE_LONG_IMAGE = 2;
    }

    interface NOTIFY {
        /**
         * The notification types form two blocks, 1 to 4 and 101 to 106, and no value is shared
         * between them.
         */
        int NOTIFY_TYPE_PROXY_BEEN_ADD_TAG = 1;
        int NOTIFY_TYPE_PROXY_ADD_TAG = 2;
        int NOTIFY_TYPE_PROXY_AGREE_FRIEND = 3;
        int NOTIFY_TYPE_PROXY_BLACK_OR_DELETED = 4;

        int NOTIFY_TYPE_REGISTER = 101;
        int NOTIFY_TYPE_TAG_PLUS_ONE = 102;
        int NOTIFY_TYPE_PERSON_PLUS_ONE = 103;
        int NOTIFY_TYPE_ADD_FRIEND = 104;
        int NOTIFY_TYPE_COMMON_FIREND_TAG = 105;
        int NOTIFY_TYPE_CONTACT_REGISTER = 106;

        /**
         * Unlike the int types, the two click targets are strings.
         */
        String GOTO_HEAD_CLICK = "avatar_goto";

        String GOTO_CELL_CLICK = "cell_goto";

    }

    interface MESSAGE {
        /**
         * The message types have gaps: 2 and 3 are not used, and a second block starts at 101 for
         * text and image.
         */
        int MESSAGE_TYPE_NORMAL = 0;
        int MESSAGE_TYPE_TAG_PROXY = 1;
        int MESSAGE_TYPE_ACTION = 4;
        int MESSAGE_TYPE_NOTIFY = 5;
        int MESSAGE_TYPE_GIF = 6;
        int MESSAGE_TYPE_EMOTE = 7;
        int MESSAGE_TYPE_NOTICE = 8;
        int MESSAGE_TYPE_STORY = 9;
        int MESSAGE_TYPE_VIDEO = 10;
        int MESSAGE_TYPE_SHARE = 11;
        int MESSAGE_TYPE_REPLY = 12;

        int MESSAGE_TYPE_TEXT = 101;
        int MESSAGE_TYPE_IMAGE = 102;

        /**
         * Status values run from 0 to 7, and both NONE and timeout handling depend on these exact
         * numbers.
         */
        int MESSAGE_STATUS_NONE = 0;
        /**
         * The status values below are not declared in numeric order, since 7 comes before 5 and 6,
         * so go by each value and not by its position. MESSAGE_TIME_OUT is computed as the int
         * product 30000 and then widened to long.
         */
        int MESSAGE_STATUS_SENDING = 1;
        /**
         * 已经发送到服务器
         */
        int MESSAGE_STATUS_REACHED = 2;
        /**
         * 已经阅读
         */
        int MESSAGE_STATUS_READ = 3;
        /**
         * 发送错误
         */
        int MESSAGE_STATUS_ERROR = 4;
        /**
         * 消息在服务器时可以接收方删除
         */
        int MESSAGE_STATUS_PROXY_CAN_DELETE = 7;
        /**
         * 消息在服务器保留
         */
        int MESSAGE_STATUS_PROXY_NO_DELETE = 5;
        /**
         * 已读大图
         */
        int MESSAGE_STATUS_READ_FULL_IMAGE = 6;
        /**
         * 消息发送时间超时
         */
        long MESSAGE_TIME_OUT = 30 * 1000;
    }

    interface SESSION {
        /**
         * 用来显示消息通知的id
         */
        String SESSION_ID_NOTIFICATION = "session.id.notification";
        /**
         * The priorities are normal 1, notification 2 and show list 3, and the normal priority is
         * declared further down.
         */
        long SESSION_PRIORITY_NOTIFICATION = 2;

        String SESSION_ID_SHOW_LIST = "session.id.show.list";
        long SESSION_PRIORITY_SHOW = 3;
        /**
         * The show-list data id is -1, while every priority is positive.
         */
        long SESSION_DATA_ID_SHOW_LIST = -1;

        /**
         * 普通优先级
         */
        long SESSION_PRIORITY_NORMAL = 1;

        /**
         * 会话状态
         */
        int SESSION_STATUS_NONE = 0;
        /**
         * The session status codes run from 0 to 2.
         */
        int SESSION_STATUS_WRITE2HIM = 1;
        int SESSION_STATUS_NORMAL = 2;

        /**
         * 会话类型
         */
        int SESSION_TYPE_2MAN_CHAT = 1;
        /**
         * The session types run from 1 to 9 with no gaps, and they continue in the commented
         * constants below.
         */
        int SESSION_TYPE_GROUP_CHAT = 2;
        int SESSION_TYPE_NOTIFYCATION = 3;
        int SESSION_TYPE_DISGUSS_CHAT = 4;

        /**
         * 当前用户自己的 助手
         */
        int SESSION_TYPE_LOCAL_ASSIST = 5;
        /**
         * 微圈
         */
        int SESSION_TYPE_STORY = 6;
        /**
         * 联系人拥有权限的扫描
         */
        int SESSION_TYPE_CONT_PERMISSION_LOCAL = 7;
        /**
         * 刷新联系人列表的权限
         */
        int SESSION_TYPE_CONT_PERMISSION_NET = 8;
        /**
         * 帮他开启通讯录
         */
        int SESSION_TYPE_OPEN_CONTACTS = 9;
    }
}
