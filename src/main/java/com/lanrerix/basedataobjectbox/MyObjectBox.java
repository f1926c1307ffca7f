package com.lanrerix.basedataobjectbox;

import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum_;
import com.lanrerix.basedataobjectbox.assist.DBLocalAssist_;
import com.lanrerix.basedataobjectbox.base.app.DBAppConfigData_;
import com.lanrerix.basedataobjectbox.base.app.DBUserData_;
import com.lanrerix.basedataobjectbox.base.user.DBCommonData_;
import com.lanrerix.basedataobjectbox.base.user.DBUserConfig_;
import com.lanrerix.basedataobjectbox.filter.DBBlackFeature_;
import com.lanrerix.basedataobjectbox.filter.DBFaceImage_;
import com.lanrerix.basedataobjectbox.filter.DBImage_;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.basedataobjectbox.friend.FriendBean_;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean_;
import com.lanrerix.basedataobjectbox.im.IMDraftMessage_;
import com.lanrerix.basedataobjectbox.im.IMGroupChat_;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.basedataobjectbox.im.IMUnreadCount_;
import com.lanrerix.basedataobjectbox.music.DBMusicBean_;
import com.lanrerix.basedataobjectbox.notify.DBNotify_;

import io.objectbox.b;
import io.objectbox.g;

/**
 * Registers every stored entity and supplies the serialized model they must match. Entity,
 * property and index numbers each come with a uid, and these pairs tie both methods together.
 */
public class MyObjectBox {

    /**
     * Registers the same 21 entities, in the same order, that getModel lists. An entity added to
     * one list belongs in the other as well. DBContact_ and TestObject_ live in this package, so
     * they need no import.
     */
    public static b builder() {
        b builder = new b(getModel());
        builder.a(DBMusicBean_.__INSTANCE);
        builder.a(DBNotify_.__INSTANCE);
        builder.a(DBLocalAssist_.__INSTANCE);
        builder.a(DBLocalAlbum_.__INSTANCE);
        builder.a(DBUserInfo_.__INSTANCE);
        builder.a(FriendBean_.__INSTANCE);
        builder.a(DBContact_.__INSTANCE);
        builder.a(TestObject_.__INSTANCE);
        builder.a(HistoryItemBean_.__INSTANCE);
        builder.a(IMTwoManChat_.__INSTANCE);
        builder.a(IMDraftMessage_.__INSTANCE);
        builder.a(IMGroupChat_.__INSTANCE);
        builder.a(IMSession_.__INSTANCE);
        builder.a(IMUnreadCount_.__INSTANCE);
        builder.a(DBImage_.__INSTANCE);
        builder.a(DBBlackFeature_.__INSTANCE);
        builder.a(DBFaceImage_.__INSTANCE);
        builder.a(DBAppConfigData_.__INSTANCE);
        builder.a(DBUserData_.__INSTANCE);
        builder.a(DBCommonData_.__INSTANCE);
        builder.a(DBUserConfig_.__INSTANCE);
        return builder;
    }

    // Serialized model: every entity with its property ids, uids, types and flags.
    private static byte[] getModel() {
        // Each uid appears once in its own role. The only repeats are the pairs that echo an
        // entity, property or index number declared elsewhere in this method.
        g modelBuilder = new g();
        // This pair repeats DBBlackFeature's own id and uid, whose 34 is the highest entity number
        // below. Entity numbers run with gaps from 2 to 34, so keep this pair equal to the highest
        // one when adding an entity.
        modelBuilder.a(34, 2329032056256761289L);
        // Repeats the index pair on HistoryItemBean.uniqueTrackId. Its 14 is the highest index
        // number in use, and index numbers 6 and 7 do not appear. Keep this pair on the highest
        // index when adding one.
        modelBuilder.b(14, 6226656754947237478L);
        modelBuilder.c(2, 266165077103372521L);

        // One variable is reused for every entity block. Each block ends with its own b() call
        // before the next modelBuilder.a starts a new one.
        g.a entityBuilder;

        entityBuilder = modelBuilder.a("DBMusicBean");
        // The second pair on each entity repeats its highest-numbered property: here 8, with the
        // uid of name. Every block below follows this rule, so adding a property means moving that
        // pair to the new one.
        entityBuilder.a(31, 3380950342347480999L).b(8, 6506035442027431607L);
        entityBuilder.a(1);
        // The number after the field name follows the Java field type: TestObject shows 6 for
        // long, 9 for String and 10 for Date. Ids carry flag 5, other numeric and boolean fields
        // 4, and unindexed strings no flag.
        entityBuilder.a("id", 6).a(1, 2060057716695038891L).b(5);
        entityBuilder.a("url", 9).a(2, 7292673412887325055L);
        entityBuilder.a("downloadStatu", 5).a(3, 7294245221261499605L).b(4);
        entityBuilder.a("localPath", 9).a(4, 7131978675790189765L);
        entityBuilder.a("cutPushUrl", 9).a(5, 7491837332543454823L);
        entityBuilder.a("startTime", 5).a(6, 4979141227786409818L).b(4);
        entityBuilder.a("endTime", 5).a(7, 433444124080868370L).b(4);
        entityBuilder.a("name", 9).a(8, 6506035442027431607L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBNotify");
        entityBuilder.a(11, 8962701036083541087L).b(12, 5381851876153603617L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 3240086736721029716L).b(5);
        // Property numbers need not follow listing order. timeStamp is 11 while listed second, and
        // isDone below is 10.
        entityBuilder.a("timeStamp", 6).a(11, 3678918196641020416L).b(4);
        entityBuilder.a("from", 9).a(2, 5259666845816050493L);
        entityBuilder.a("to", 9).a(3, 3432569650458225725L);
        entityBuilder.a("content", 9).a(8, 6368548720255184116L);
        entityBuilder.a("fromHeadPhoto", 9).a(9, 3132148261900639215L);
        entityBuilder.a("type", 5).a(4, 4941746369886070504L).b(4);
        entityBuilder.a("title", 9).a(5, 1429241616255444672L);
        entityBuilder.a("body", 9).a(6, 3685237330176300344L);
        entityBuilder.a("action", 9).a(7, 3117903837727063748L);
        entityBuilder.a("params", 9).a(12, 5381851876153603617L);
        entityBuilder.a("isDone", 1).a(10, 2724778970981809990L).b(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBLocalAssist");
        entityBuilder.a(29, 953198666165988850L).b(11, 7400975334232797542L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 2433227208123390588L).b(5);
        entityBuilder.a("type", 5).a(2, 7825849911285928894L).b(4);
        entityBuilder.a("tips", 9).a(3, 9195187816774707699L);
        entityBuilder.a("wowoId", 9).a(4, 2786229391161889026L);
        entityBuilder.a("clusterId", 9).a(5, 3952067151650109464L);
        entityBuilder.a("imageIds", 9).a(6, 6380290740146444133L);
        entityBuilder.a("avatar", 9).a(7, 4462936457499804793L);
        entityBuilder.a("time", 6).a(8, 8897970842552129733L).b(4);
        entityBuilder.a("isMyFriend", 1).a(9, 5279676488157987560L).b(4);
        entityBuilder.a("nickname", 9).a(10, 5269029061511496522L);
        entityBuilder.a("read", 1).a(11, 7400975334232797542L).b(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBLocalAlbum");
        entityBuilder.a(28, 9112001960145961242L).b(5, 8952120554177229638L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 7064191856850355891L).b(5);
        // clusterId has type 5 here but 9 in DBLocalAssist. The two entities are separate, so the
        // same field name may have different types.
        entityBuilder.a("clusterId", 5).a(2, 2695020971943424416L).b(4);
        entityBuilder.a("wowoId", 9).a(3, 8566820761569919844L);
        entityBuilder.a("nickname", 9).a(5, 8952120554177229638L);
        entityBuilder.a("time", 6).a(4, 7427343065964883436L).b(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBUserInfo");
        entityBuilder.a(10, 5762332030049613963L).b(15, 1124799262021627387L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 5153904919302311174L).b(5);
        // Flag 2048 appears on each string property that also carries an index pair. This one uses
        // index 1, the lowest index number.
        entityBuilder.a("wowoId", 9).a(2, 6531638862933524653L).b(2048).b(1, 2991176541437980279L);
        entityBuilder.a("nickName", 9).a(3, 35693473083737781L);
        entityBuilder.a("countryCode", 9).a(4, 6653962642171768370L);
        entityBuilder.a("mobile", 6).a(5, 3181611610477140800L).b(4);
        entityBuilder.a("gender", 5).a(6, 3671979077661543337L).b(4);
        entityBuilder.a("personId", 9).a(7, 8081559280579214378L);
        entityBuilder.a("deviceId", 9).a(8, 264812878561451069L);
        entityBuilder.a("headPhoto", 9).a(9, 65644870422824252L);
        entityBuilder.a("signature", 9).a(10, 4649174757336904040L);
        entityBuilder.a("updateTime", 6).a(11, 3462896850064512897L).b(4);
        entityBuilder.a("friend", 1).a(15, 1124799262021627387L).b(4);
        entityBuilder.a("age", 5).a(14, 3298447252065391112L).b(4);
        entityBuilder.a("like", 5).a(12, 114913052442690816L).b(4);
        entityBuilder.a("remarkName", 9).a(13, 7949757450426413030L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("FriendBean");
        entityBuilder.a(9, 2054709232935138880L).b(10, 5543719461182132522L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 8044487408493070523L).b(5);
        entityBuilder.a("wowoId", 9).a(2, 2781811330719598935L);
        entityBuilder.a("nickName", 9).a(3, 7248422365130345363L);
        entityBuilder.a("remarkName", 9).a(4, 588384897557408927L);
        entityBuilder.a("headPhoto", 9).a(7, 4139673242301645928L);
        entityBuilder.a("signature", 9).a(10, 5543719461182132522L);
        entityBuilder.a("age", 5).a(6, 8076125646342263330L).b(4);
        entityBuilder.a("gender", 5).a(5, 1070755844457293851L).b(4);
        entityBuilder.a("mobile", 6).a(8, 6314206343186785614L).b(4);
        entityBuilder.a("isBlacked", 5).a(9, 1837358122222344063L).b(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBContact");
        entityBuilder.a(18, 6465860610337586371L).b(8, 918547076676133638L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 2012700842136548134L).b(5);
        // The trailing pair, 8, is the DBContact index number, not a property number, although
        // headPhoto below also uses property number 8.
        entityBuilder.a("phoneNumber", 9).a(2, 5668019475449124122L).b(2048).b(8, 6048429608087113872L);
        entityBuilder.a("contactName", 9).a(3, 5067033084390388617L);
        entityBuilder.a("status", 5).a(4, 2971614393231277100L).b(4);
        entityBuilder.a("wowoId", 9).a(5, 662490330391842322L);
        entityBuilder.a("action", 9).a(6, 4604849158079176207L);
        entityBuilder.a("nickName", 9).a(7, 2057146729442578276L);
        entityBuilder.a("headPhoto", 9).a(8, 918547076676133638L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("TestObject");
        entityBuilder.a(7, 7513571213134050723L).b(3, 8880138957524067498L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 2459731805270104061L).b(5);
        entityBuilder.a("text", 9).a(2, 8264956391522989609L);
        entityBuilder.a("date", 10).a(3, 8880138957524067498L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("HistoryItemBean");
        entityBuilder.a(15, 461068631300305304L).b(13, 7813374400121512519L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 4337090670875711172L).b(5);
        entityBuilder.a("uniqueTrackId", 9).a(11, 6291490315678482824L).b(2048).b(14, 6226656754947237478L);
        entityBuilder.a("nickName", 9).a(3, 3292317194872777560L);
        entityBuilder.a("signature", 9).a(4, 3991941344870757026L);
        entityBuilder.a("avatar", 9).a(5, 880396230491848048L);
        entityBuilder.a("wowoId", 9).a(2, 4776491793364818344L);
        entityBuilder.a("lastIndex", 5).a(12, 3173632660776589996L).b(4);
        entityBuilder.a("time", 6).a(13, 7813374400121512519L).b(4);
        entityBuilder.a("myFriend", 1).a(6, 1161961912650573604L).b(4);
        entityBuilder.a("haveLike", 1).a(7, 7889876595683480632L).b(4);
        entityBuilder.a("man", 1).a(8, 5266987013964325746L).b(4);
        entityBuilder.a("likeCount", 6).a(9, 3544082736566922428L).b(4);
        entityBuilder.a("tagCount", 6).a(10, 6154855110401952700L).b(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("IMTwoManChat");
        entityBuilder.a(4, 584025128675365783L).b(31, 2585348001727069494L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 9107174589786451765L).b(5);
        // Both messageId and sessionId carry index pairs here (2 and 3). The same-named fields in
        // IMGroupChat carry none.
        entityBuilder.a("messageId", 9).a(11, 5222196800890412095L).b(2048).b(2, 3272029951419461481L);
        entityBuilder.a("sessionId", 9).a(2, 5746052932119786742L).b(2048).b(3, 7782778107770181443L);
        entityBuilder.a("senderId", 9).a(3, 2587012693997807087L);
        entityBuilder.a("receiverId", 9).a(4, 3224725232190548017L);
        entityBuilder.a("timeStamp", 6).a(5, 118759265238927810L).b(4);
        entityBuilder.a("lastResendtimeStamp", 6).a(24, 4735571312380606496L).b(4);
        entityBuilder.a("messageType", 5).a(6, 341526751947646179L).b(4);
        entityBuilder.a("messageStatus", 5).a(7, 4083549501422391423L).b(4);
        entityBuilder.a("messageContent", 9).a(8, 1015958199803768377L);
        entityBuilder.a("isMessageOwner", 1).a(9, 3704642301164066336L).b(4);
        entityBuilder.a("isMessageRead", 1).a(10, 7713476864853690798L).b(4);
        entityBuilder.a("isShowTime", 1).a(12, 8931014500554286809L).b(4);
        entityBuilder.a("title", 9).a(27, 4004580702701582098L);
        entityBuilder.a("params", 9).a(13, 7629206230698938667L);
        entityBuilder.a("action", 9).a(28, 8209456937347989459L);
        entityBuilder.a("desc", 9).a(14, 8795055457643071953L);
        entityBuilder.a("eFilename", 9).a(26, 3151030566354731016L);
        entityBuilder.a("imageId", 9).a(16, 3983150454359486455L);
        entityBuilder.a("weight", 7).a(17, 4412178971816922499L).b(4);
        entityBuilder.a("mainUrl", 9).a(18, 3445190267027271394L);
        entityBuilder.a("thumbUrl", 9).a(19, 4338789260214529668L);
        entityBuilder.a("localPath", 9).a(20, 6337129437263414890L);
        entityBuilder.a("imageType", 5).a(21, 8027929430301939376L).b(4);
        entityBuilder.a("width", 5).a(22, 3638346475881797463L).b(4);
        entityBuilder.a("height", 5).a(23, 2079115520472632408L).b(4);
        entityBuilder.a("isFakeMessage", 1).a(25, 6329454932082130777L).b(4);
        entityBuilder.a("isAnimated", 1).a(29, 8043650025341293273L).b(4);
        entityBuilder.a("fileSize", 6).a(31, 2585348001727069494L).b(4);
        // The link to DBUserInfo is kept in ownerId, with type 11 and flag 1548 (4 + 8 + 512 +
        // 1024). It has its own index pair 10, while IMSession's owner link uses 9.
        entityBuilder.a("ownerId", "DBUserInfo", "owner", 11).a(30, 5440016178438676435L).b(1548).b(10, 2855344177467778403L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("IMDraftMessage");
        entityBuilder.a(8, 538322728673373120L).b(4, 8390837684916834953L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 2120235430873691480L).b(5);
        entityBuilder.a("messageType", 5).a(2, 7137599072381907935L).b(4);
        entityBuilder.a("timeStamp", 6).a(4, 8390837684916834953L).b(4);
        entityBuilder.a("messageId", 9).a(3, 6631017063343473401L).b(2048).b(5, 8817466473629063315L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("IMGroupChat");
        entityBuilder.a(3, 7379433858299763340L).b(9, 1879324229333892210L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 945639073960829325L).b(5);
        // Unlike IMTwoManChat, messageId here has no index pair and so no 2048 flag.
        entityBuilder.a("messageId", 9).a(9, 1879324229333892210L);
        entityBuilder.a("sessionId", 9).a(2, 3060997605262585012L);
        entityBuilder.a("senderId", 9).a(3, 7344712324696832144L);
        entityBuilder.a("receiverId", 9).a(4, 7821812181866083132L);
        entityBuilder.a("timeStamp", 6).a(5, 449040053247554360L).b(4);
        entityBuilder.a("messageType", 5).a(6, 1017707900387483131L).b(4);
        entityBuilder.a("messageStatus", 5).a(7, 6602577447383793874L).b(4);
        entityBuilder.a("messageContent", 9).a(8, 6295308765327692282L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("IMSession");
        entityBuilder.a(2, 3764979970730715123L).b(16, 6861776923160267237L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 546612377650093097L).b(5);
        entityBuilder.a("timeStamp", 6).a(2, 2181566170873373896L).b(4);
        entityBuilder.a("sessionId", 9).a(3, 6479796558432126601L).b(2048).b(4, 8870294225943387892L);
        entityBuilder.a("sessionTitle", 9).a(4, 5371722199065334186L);
        entityBuilder.a("type", 5).a(5, 8594102001792202810L).b(4);
        entityBuilder.a("status", 5).a(6, 2411373116544068396L).b(4);
        entityBuilder.a("unreadCount", 5).a(7, 9113941738507196195L).b(4);
        entityBuilder.a("latestMessage", 9).a(8, 8118998512186828821L);
        entityBuilder.a("latestMessageType", 5).a(9, 2491201558788183424L).b(4);
        entityBuilder.a("latestMessageStatus", 5).a(13, 8199643094502466031L).b(4);
        entityBuilder.a("latesMessageRead", 1).a(10, 8357493461108053339L).b(4);
        entityBuilder.a("avatorUrl", 9).a(11, 7953224115352910560L);
        entityBuilder.a("lastShowTime", 6).a(12, 728425876710859931L).b(4);
        // The same owner link as in IMTwoManChat, and this entity's highest property number (16),
        // so the entity's second pair echoes it.
        entityBuilder.a("ownerId", "DBUserInfo", "owner", 11).a(16, 6861776923160267237L).b(1548).b(9, 435609504712899151L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("IMUnreadCount");
        entityBuilder.a(24, 2927206618406108304L).b(2, 809348315811158410L);
        entityBuilder.a(1);
        // 133 is the usual id flag 5 plus 128. Only IMUnreadCount, DBUserData, DBCommonData and
        // DBUserConfig set it on their ids.
        entityBuilder.a("id", 6).a(1, 6629326972875533120L).b(133);
        entityBuilder.a("totalUnreadCount", 6).a(2, 809348315811158410L).b(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBImage");
        entityBuilder.a(32, 58882567641765208L).b(2, 4968543023608324066L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 3247887502401352459L).b(5);
        entityBuilder.a("path", 9).a(2, 4968543023608324066L).b(2048).b(13, 5084169986534916651L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBBlackFeature");
        entityBuilder.a(34, 2329032056256761289L).b(2, 921883859653916522L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 8960353733284572529L).b(5);
        entityBuilder.a("blackFeature", 9).a(2, 921883859653916522L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBFaceImage");
        // Property numbers 3, 13, 14 and 19 are absent here, and the remaining numbers are not
        // shifted to close the gaps.
        entityBuilder.a(30, 1072232987297429100L).b(24, 2171582204270346943L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 4722605127565631980L).b(5);
        entityBuilder.a("path", 9).a(2, 7663594665916448111L).b(2048).b(11, 2457443406353614838L);
        // mediaId is the only non-string property with an index pair. Its flag 12 is the usual 4
        // plus 8, where indexed strings use 2048.
        entityBuilder.a("mediaId", 5).a(4, 5199926695349633800L).b(12).b(12, 697293766800558090L);
        entityBuilder.a("rotate", 5).a(5, 5003383156048406547L).b(4);
        entityBuilder.a("createdTime", 6).a(6, 8690083458529966122L).b(4);
        entityBuilder.a("left", 7).a(7, 72067988768465684L).b(4);
        entityBuilder.a("top", 7).a(8, 1143756258577128285L).b(4);
        entityBuilder.a("right", 7).a(9, 4332358752745263191L).b(4);
        entityBuilder.a("bottom", 7).a(10, 6142901780948615607L).b(4);
        entityBuilder.a("outLeft", 7).a(20, 6301030123691489924L).b(4);
        entityBuilder.a("outTop", 7).a(21, 3187727069080124652L).b(4);
        entityBuilder.a("outRight", 7).a(22, 8980423531930362387L).b(4);
        entityBuilder.a("outBottom", 7).a(23, 7541317592951545546L).b(4);
        entityBuilder.a("scale", 7).a(11, 6707635701014332404L).b(4);
        entityBuilder.a("width", 5).a(15, 5686658368937588167L).b(4);
        entityBuilder.a("height", 5).a(16, 7796493004890814200L).b(4);
        entityBuilder.a("landmarks137", 9).a(12, 4277963595873010767L);
        entityBuilder.a("originLandmarks96", 9).a(24, 2171582204270346943L);
        entityBuilder.a("smallFeature", 9).a(18, 7470923705037497350L);
        entityBuilder.a("lastCheckedBlackVersion", 5).a(17, 2109706555555525294L).b(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBAppConfigData");
        entityBuilder.a(26, 8984763670529402441L).b(1, 1699289537794590639L);
        entityBuilder.a(1);
        // With id as the only property, the entity's second pair repeats the id's own number and
        // uid.
        entityBuilder.a("id", 6).a(1, 1699289537794590639L).b(5);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBUserData");
        entityBuilder.a(21, 78941215838436793L).b(17, 4034861320937955528L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 2013980540416498879L).b(133);
        entityBuilder.a("needShowSignInFinishGuide", 5).a(8, 2838535390533680906L).b(4);
        entityBuilder.a("userName", 9).a(2, 6502990943241751647L);
        entityBuilder.a("userAvatar", 9).a(11, 2423970901632329416L);
        entityBuilder.a("userId", 9).a(3, 7742329920398429437L);
        entityBuilder.a("sessionId", 9).a(4, 4598788166102326967L);
        entityBuilder.a("isLogin", 1).a(5, 4447314614653140234L).b(4);
        entityBuilder.a("lastInputPhoneNum", 9).a(6, 4647087055201413247L);
        entityBuilder.a("userBeanJson", 9).a(7, 808346676475669508L);
        entityBuilder.a("emojiMd5", 9).a(9, 8943173496488039951L);
        entityBuilder.a("videoPath", 9).a(10, 4372034431490531784L);
        entityBuilder.a("hasInitAlbum", 1).a(12, 9112829226536020890L).b(4);
        entityBuilder.a("hasScreenFinish", 1).a(14, 2459501998559213052L).b(4);
        entityBuilder.a("uploadContactsTime", 6).a(13, 6764380215892330553L).b(4);
        entityBuilder.a("appSource", 9).a(15, 8949799044297740455L);
        entityBuilder.a("scanImageFaceTime", 6).a(16, 7825673303943740586L).b(4);
        entityBuilder.a("devicePerformanceScore", 7).a(17, 4034861320937955528L).b(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBCommonData");
        entityBuilder.a(22, 1595869635990117141L).b(9, 4167654405802824754L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 6345033474237905385L).b(133);
        entityBuilder.a("messageLV", 6).a(2, 7890336430154660159L).b(4);
        entityBuilder.a("notifyLV", 6).a(3, 8404232062347099971L).b(4);
        entityBuilder.a("assitLV", 6).a(4, 8074722417744817489L).b(4);
        entityBuilder.a("storyLV", 6).a(9, 4167654405802824754L).b(4);
        entityBuilder.a("gifLink", 9).a(6, 8941850318689664786L);
        entityBuilder.a("friendListJson", 9).a(7, 3925941356582009298L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("DBUserConfig");
        entityBuilder.a(23, 5955289893722945550L).b(22, 9047927877100344595L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 7713072782354837815L).b(133);
        entityBuilder.a("isAllowPush", 1).a(2, 2115454952230856677L).b(4);
        entityBuilder.a("isNotifyFriend", 1).a(19, 6806606220333221317L).b(4);
        entityBuilder.a("isNotifySwept", 1).a(20, 4647327398709941330L).b(4);
        entityBuilder.a("isNotifySound", 1).a(21, 4803149499051330998L).b(4);
        entityBuilder.a("isFirstScan", 1).a(3, 7693007184956014813L).b(4);
        entityBuilder.a("mergeTipsLastShowTime", 6).a(6, 8023757882932980294L).b(4);
        entityBuilder.a("lat", 9).a(7, 5506152753203801517L);
        entityBuilder.a("lng", 9).a(8, 2832494730705387041L);
        entityBuilder.a("debugFlag", 5).a(11, 8253958188941261787L).b(4);
        entityBuilder.a("debugAlphaBetaFlag", 5).a(12, 6850667713170434673L).b(4);
        entityBuilder.a("scanDebug", 5).a(13, 5545044669406192793L).b(4);
        entityBuilder.a("hasAlbumPer", 1).a(15, 3399159693628851643L).b(4);
        entityBuilder.a("hasSaveToProfile", 1).a(16, 3597763013192767957L).b(4);
        entityBuilder.a("hasShareToMyStory", 1).a(17, 1221456197411077886L).b(4);
        entityBuilder.a("hasShareToHisStory", 1).a(18, 7737458537306553497L).b(4);
        entityBuilder.a("hasShowMoodSplash", 1).a(22, 9047927877100344595L).b(4);
        entityBuilder.b();

        // The finished bytes are what builder() passes to the b constructor before registering any
        // entity.
        return modelBuilder.a();
    }
}
