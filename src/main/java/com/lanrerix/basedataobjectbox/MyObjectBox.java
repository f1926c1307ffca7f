/*
 * Builds the ObjectBox setup for this module's 24 entity types. getModel feeds a ModelBuilder one
 * block per entity and returns the serialized result. Each block gives the entity's number and
 * uid, each property's number, uid, type code and flags, plus any indexes and the one relation.
 * builder() passes those bytes to a new BoxStoreBuilder and then registers the generated info
 * object of each entity. The last-id pairs at the top of getModel must repeat the newest entity,
 * index and relation declared below. No state is kept between calls, so each builder() call starts
 * from a fresh model.
 */
package com.lanrerix.basedataobjectbox;

import com.lanrerix.basedataobjectbox.assist.DBAssist_;
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum_;
import com.lanrerix.basedataobjectbox.assist.DBLocalAssist_;
import com.lanrerix.basedataobjectbox.assist.DBRecommend_;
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
import com.lanrerix.basedataobjectbox.history.History_;
import com.lanrerix.basedataobjectbox.im.IMDraftMessage_;
import com.lanrerix.basedataobjectbox.im.IMGroupChat_;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.basedataobjectbox.im.IMUnreadCount_;
import com.lanrerix.basedataobjectbox.music.DBMusicBean_;
import com.lanrerix.basedataobjectbox.notify.DBNotify_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Only static methods and no fields, so every call works on newly created objects.
 */
public class MyObjectBox {

    /**
     * Registers the same 24 entities, in the same order, that getModel lists. An entity added to
     * one list belongs in the other as well. DBContact_ and TestObject_ live in this package, so
     * they need no import.
     */
    public static BoxStoreBuilder builder() {
        // getModel() has to run before any entity is registered, because the BoxStoreBuilder
        // constructor takes the finished model bytes; calling builder() again rebuilds those bytes
        // and returns a separate builder.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(DBMusicBean_.__INSTANCE);
        builder.entity(DBNotify_.__INSTANCE);
        builder.entity(DBLocalAssist_.__INSTANCE);
        builder.entity(DBLocalAlbum_.__INSTANCE);
        builder.entity(DBUserInfo_.__INSTANCE);
        builder.entity(FriendBean_.__INSTANCE);
        builder.entity(DBContact_.__INSTANCE);
        builder.entity(TestObject_.__INSTANCE);
        builder.entity(HistoryItemBean_.__INSTANCE);
        builder.entity(IMTwoManChat_.__INSTANCE);
        builder.entity(IMDraftMessage_.__INSTANCE);
        builder.entity(IMGroupChat_.__INSTANCE);
        builder.entity(IMSession_.__INSTANCE);
        builder.entity(IMUnreadCount_.__INSTANCE);
        builder.entity(DBImage_.__INSTANCE);
        builder.entity(DBBlackFeature_.__INSTANCE);
        builder.entity(DBFaceImage_.__INSTANCE);
        builder.entity(DBAppConfigData_.__INSTANCE);
        builder.entity(DBUserData_.__INSTANCE);
        builder.entity(DBCommonData_.__INSTANCE);
        builder.entity(DBUserConfig_.__INSTANCE);
        builder.entity(DBAssist_.__INSTANCE);
        builder.entity(DBRecommend_.__INSTANCE);
        builder.entity(History_.__INSTANCE);
        // The builder is returned without build() being called, so opening the store, and any
        // error that raises, happens in the caller.
        return builder;
    }

    // Serialized model: every entity with its property ids, uids, types and flags.
    private static byte[] getModel() {
        // A new ModelBuilder per call collects the entity blocks in the order they are declared
        // below.
        ModelBuilder modelBuilder = new ModelBuilder();
        // Repeats the number and uid that DBBlackFeature declares below. 34 is the highest entity
        // number in use, though many lower numbers, such as 1, 5 and 6, belong to no entity here.
        // Keep this pair on the newest entity when adding one.
        modelBuilder.lastEntityId(34, 2329032056256761289L);
        // Repeats the index pair on HistoryItemBean.uniqueTrackId. Its 14 is the highest index
        // number in use, and index number 7 does not appear. Keep this pair on the highest
        // index when adding one.
        modelBuilder.lastIndexId(14, 6226656754947237478L);
        // Holds the newest relation's number, not a count: the model declares a single relation,
        // yet its number is 2, and no relation here uses 1.
        modelBuilder.lastRelationId(2, 266165077103372521L);

        // One variable is reused for every entity block. Each block ends with its own entityDone()
        // call before the next modelBuilder.entity starts a new one.
        ModelBuilder.EntityBuilder entityBuilder;

        // Each block runs in the same order: name, entity number and uid with the lastPropertyId
        // pair, entity flags, properties, then entityDone(). In every block lastPropertyId repeats
        // the pair of its highest-numbered property, here name with 8. A property added to a block
        // takes a number above that, and the pair moves to it.
        entityBuilder = modelBuilder.entity("DBMusicBean");
        entityBuilder.id(31, 3380950342347480999L).lastPropertyId(8, 6506035442027431607L);
        // Every one of the 24 entity blocks sets entity flag 1.
        entityBuilder.flags(1);
        // The number after the field name follows the Java field type: TestObject shows 6 for
        // long, 9 for String and 10 for Date. Ids carry flag 1, other numeric and boolean fields
        // 4, and unindexed strings no flag.
        entityBuilder.property("id", 6).id(1, 2060057716695038891L).flags(1);
        entityBuilder.property("url", 9).id(2, 7292673412887325055L);
        entityBuilder.property("downloadStatu", 5).id(3, 7294245221261499605L).flags(4);
        entityBuilder.property("localPath", 9).id(4, 7131978675790189765L);
        entityBuilder.property("cutPushUrl", 9).id(5, 7491837332543454823L);
        entityBuilder.property("startTime", 5).id(6, 4979141227786409818L).flags(4);
        entityBuilder.property("endTime", 5).id(7, 433444124080868370L).flags(4);
        entityBuilder.property("name", 9).id(8, 6506035442027431607L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBNotify");
        entityBuilder.id(11, 8962701036083541087L).lastPropertyId(12, 5381851876153603617L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3240086736721029716L).flags(1);
        // Properties are not listed in number order: timeStamp, number 11, comes second, and
        // params (12) precedes isDone (10). The numbers, not the positions, identify each
        // property, and here they cover 1 to 12 with no gap.
        entityBuilder.property("timeStamp", 6).id(11, 3678918196641020416L).flags(4);
        entityBuilder.property("from", 9).id(2, 5259666845816050493L);
        entityBuilder.property("to", 9).id(3, 3432569650458225725L);
        entityBuilder.property("content", 9).id(8, 6368548720255184116L);
        entityBuilder.property("fromHeadPhoto", 9).id(9, 3132148261900639215L);
        entityBuilder.property("type", 5).id(4, 4941746369886070504L).flags(4);
        entityBuilder.property("title", 9).id(5, 1429241616255444672L);
        entityBuilder.property("body", 9).id(6, 3685237330176300344L);
        entityBuilder.property("action", 9).id(7, 3117903837727063748L);
        entityBuilder.property("params", 9).id(12, 5381851876153603617L);
        entityBuilder.property("isDone", 1).id(10, 2724778970981809990L).flags(4);
        entityBuilder.entityDone();

        // DBLocalAssist starts with the same nine field names as DBAssist further down. The two
        // are still separate entities (29 and 16) with their own property numbers and uids, so
        // nothing stored in one appears in the other.
        entityBuilder = modelBuilder.entity("DBLocalAssist");
        entityBuilder.id(29, 953198666165988850L).lastPropertyId(11, 7400975334232797542L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2433227208123390588L).flags(1);
        entityBuilder.property("type", 5).id(2, 7825849911285928894L).flags(4);
        entityBuilder.property("tips", 9).id(3, 9195187816774707699L);
        entityBuilder.property("wowoId", 9).id(4, 2786229391161889026L);
        entityBuilder.property("clusterId", 9).id(5, 3952067151650109464L);
        entityBuilder.property("imageIds", 9).id(6, 6380290740146444133L);
        entityBuilder.property("avatar", 9).id(7, 4462936457499804793L);
        entityBuilder.property("time", 6).id(8, 8897970842552129733L).flags(4);
        entityBuilder.property("isMyFriend", 1).id(9, 5279676488157987560L).flags(4);
        entityBuilder.property("nickname", 9).id(10, 5269029061511496522L);
        entityBuilder.property("read", 1).id(11, 7400975334232797542L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBLocalAlbum");
        entityBuilder.id(28, 9112001960145961242L).lastPropertyId(5, 8952120554177229638L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7064191856850355891L).flags(1);
        // clusterId is type 5 here, while DBLocalAssist and DBAssist declare their clusterId as 9,
        // the String type; a shared name does not mean a shared type.
        entityBuilder.property("clusterId", 5).id(2, 2695020971943424416L).flags(4);
        entityBuilder.property("wowoId", 9).id(3, 8566820761569919844L);
        entityBuilder.property("nickname", 9).id(5, 8952120554177229638L);
        entityBuilder.property("time", 6).id(4, 7427343065964883436L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBUserInfo");
        entityBuilder.id(10, 5762332030049613963L).lastPropertyId(15, 1124799262021627387L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5153904919302311174L).flags(1);
        // wowoId is indexed here with index number 1 and flag 2048, as every indexed String in
        // this model is. Index numbers are counted across the whole model, and no two indexes
        // below share one.
        entityBuilder.property("wowoId", 9).id(2, 6531638862933524653L).flags(2048).indexId(1, 2991176541437980279L);
        entityBuilder.property("nickName", 9).id(3, 35693473083737781L);
        entityBuilder.property("countryCode", 9).id(4, 6653962642171768370L);
        // mobile is type 6, the long type, here and in FriendBean, whereas DBContact stores its
        // phoneNumber as type 9.
        entityBuilder.property("mobile", 6).id(5, 3181611610477140800L).flags(4);
        entityBuilder.property("gender", 5).id(6, 3671979077661543337L).flags(4);
        entityBuilder.property("personId", 9).id(7, 8081559280579214378L);
        entityBuilder.property("deviceId", 9).id(8, 264812878561451069L);
        entityBuilder.property("headPhoto", 9).id(9, 65644870422824252L);
        entityBuilder.property("signature", 9).id(10, 4649174757336904040L);
        entityBuilder.property("updateTime", 6).id(11, 3462896850064512897L).flags(4);
        entityBuilder.property("friend", 1).id(15, 1124799262021627387L).flags(4);
        entityBuilder.property("age", 5).id(14, 3298447252065391112L).flags(4);
        entityBuilder.property("like", 5).id(12, 114913052442690816L).flags(4);
        entityBuilder.property("remarkName", 9).id(13, 7949757450426413030L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("FriendBean");
        // FriendBean repeats several DBUserInfo field names but declares no index at all, not even
        // on wowoId.
        entityBuilder.id(9, 2054709232935138880L).lastPropertyId(10, 5543719461182132522L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8044487408493070523L).flags(1);
        entityBuilder.property("wowoId", 9).id(2, 2781811330719598935L);
        entityBuilder.property("nickName", 9).id(3, 7248422365130345363L);
        entityBuilder.property("remarkName", 9).id(4, 588384897557408927L);
        entityBuilder.property("headPhoto", 9).id(7, 4139673242301645928L);
        entityBuilder.property("signature", 9).id(10, 5543719461182132522L);
        entityBuilder.property("age", 5).id(6, 8076125646342263330L).flags(4);
        entityBuilder.property("gender", 5).id(5, 1070755844457293851L).flags(4);
        entityBuilder.property("mobile", 6).id(8, 6314206343186785614L).flags(4);
        // isBlacked is the only is-named field in the model with type 5; the others, such as
        // isDone and isMyFriend, use type 1.
        entityBuilder.property("isBlacked", 5).id(9, 1837358122222344063L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBContact");
        entityBuilder.id(18, 6465860610337586371L).lastPropertyId(8, 918547076676133638L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2012700842136548134L).flags(1);
        entityBuilder.property("phoneNumber", 9).id(2, 5668019475449124122L).flags(2048).indexId(8, 6048429608087113872L);
        entityBuilder.property("contactName", 9).id(3, 5067033084390388617L);
        entityBuilder.property("status", 5).id(4, 2971614393231277100L).flags(4);
        entityBuilder.property("wowoId", 9).id(5, 662490330391842322L);
        entityBuilder.property("action", 9).id(6, 4604849158079176207L);
        entityBuilder.property("nickName", 9).id(7, 2057146729442578276L);
        entityBuilder.property("headPhoto", 9).id(8, 918547076676133638L);
        entityBuilder.entityDone();

        // Matches the TestObject class shown with it: its three fields take numbers 1 to 3 in the
        // order the class declares them.
        entityBuilder = modelBuilder.entity("TestObject");
        entityBuilder.id(7, 7513571213134050723L).lastPropertyId(3, 8880138957524067498L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2459731805270104061L).flags(1);
        entityBuilder.property("text", 9).id(2, 8264956391522989609L);
        // The Date property, like an unindexed String, gets no flags call.
        entityBuilder.property("date", 10).id(3, 8880138957524067498L);
        entityBuilder.entityDone();

        // Entity number 15 and its uid reappear as the target of History's list relation, so this
        // pair must stay in step with that relation call.
        entityBuilder = modelBuilder.entity("HistoryItemBean");
        entityBuilder.id(15, 461068631300305304L).lastPropertyId(13, 7813374400121512519L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4337090670875711172L).flags(1);
        // uniqueTrackId, number 11, has index 14. History declares a field of the same name with
        // its own index 6, and the two indexes are unrelated.
        entityBuilder.property("uniqueTrackId", 9).id(11, 6291490315678482824L).flags(2048).indexId(14, 6226656754947237478L);
        entityBuilder.property("nickName", 9).id(3, 3292317194872777560L);
        entityBuilder.property("signature", 9).id(4, 3991941344870757026L);
        entityBuilder.property("avatar", 9).id(5, 880396230491848048L);
        entityBuilder.property("wowoId", 9).id(2, 4776491793364818344L);
        entityBuilder.property("lastIndex", 5).id(12, 3173632660776589996L).flags(4);
        entityBuilder.property("time", 6).id(13, 7813374400121512519L).flags(4);
        entityBuilder.property("myFriend", 1).id(6, 1161961912650573604L).flags(4);
        entityBuilder.property("haveLike", 1).id(7, 7889876595683480632L).flags(4);
        entityBuilder.property("man", 1).id(8, 5266987013964325746L).flags(4);
        entityBuilder.property("likeCount", 6).id(9, 3544082736566922428L).flags(4);
        entityBuilder.property("tagCount", 6).id(10, 6154855110401952700L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("IMTwoManChat");
        // Property numbers run to 31 across 30 properties, and 15 belongs to none of them, which
        // is why lastPropertyId holds 31 rather than a count.
        entityBuilder.id(4, 584025128675365783L).lastPropertyId(31, 2585348001727069494L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 9107174589786451765L).flags(1);
        // messageId and sessionId get separate String indexes, 2 and 3; IMGroupChat declares the
        // same two fields with no index, so only this entity's copies are indexed.
        entityBuilder.property("messageId", 9).id(11, 5222196800890412095L).flags(2048).indexId(2, 3272029951419461481L);
        entityBuilder.property("sessionId", 9).id(2, 5746052932119786742L).flags(2048).indexId(3, 7782778107770181443L);
        entityBuilder.property("senderId", 9).id(3, 2587012693997807087L);
        entityBuilder.property("receiverId", 9).id(4, 3224725232190548017L);
        entityBuilder.property("timeStamp", 6).id(5, 118759265238927810L).flags(4);
        entityBuilder.property("lastResendtimeStamp", 6).id(24, 4735571312380606496L).flags(4);
        entityBuilder.property("messageType", 5).id(6, 341526751947646179L).flags(4);
        entityBuilder.property("messageStatus", 5).id(7, 4083549501422391423L).flags(4);
        entityBuilder.property("messageContent", 9).id(8, 1015958199803768377L);
        entityBuilder.property("isMessageOwner", 1).id(9, 3704642301164066336L).flags(4);
        entityBuilder.property("isMessageRead", 1).id(10, 7713476864853690798L).flags(4);
        entityBuilder.property("isShowTime", 1).id(12, 8931014500554286809L).flags(4);
        entityBuilder.property("title", 9).id(27, 4004580702701582098L);
        entityBuilder.property("params", 9).id(13, 7629206230698938667L);
        entityBuilder.property("action", 9).id(28, 8209456937347989459L);
        entityBuilder.property("desc", 9).id(14, 8795055457643071953L);
        entityBuilder.property("eFilename", 9).id(26, 3151030566354731016L);
        entityBuilder.property("imageId", 9).id(16, 3983150454359486455L);
        entityBuilder.property("weight", 7).id(17, 4412178971816922499L).flags(4);
        entityBuilder.property("mainUrl", 9).id(18, 3445190267027271394L);
        entityBuilder.property("thumbUrl", 9).id(19, 4338789260214529668L);
        entityBuilder.property("localPath", 9).id(20, 6337129437263414890L);
        entityBuilder.property("imageType", 5).id(21, 8027929430301939376L).flags(4);
        entityBuilder.property("width", 5).id(22, 3638346475881797463L).flags(4);
        entityBuilder.property("height", 5).id(23, 2079115520472632408L).flags(4);
        entityBuilder.property("isFakeMessage", 1).id(25, 6329454932082130777L).flags(4);
        entityBuilder.property("isAnimated", 1).id(29, 8043650025341293273L).flags(4);
        entityBuilder.property("fileSize", 6).id(31, 2585348001727069494L).flags(4);
        // The four-argument form names the target entity DBUserInfo and the extra name owner
        // before the type. Type 11 and flags 1548 (1024 + 512 + 8 + 4) appear only on the two
        // ownerId properties, this one and IMSession's, each with its own index, 10 here. The
        // target is named by a string, so renaming the DBUserInfo block means editing both.
        entityBuilder.property("ownerId", "DBUserInfo", "owner", 11).id(30, 5440016178438676435L).flags(1548).indexId(10, 2855344177467778403L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("IMDraftMessage");
        entityBuilder.id(8, 538322728673373120L).lastPropertyId(4, 8390837684916834953L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2120235430873691480L).flags(1);
        entityBuilder.property("messageType", 5).id(2, 7137599072381907935L).flags(4);
        entityBuilder.property("timeStamp", 6).id(4, 8390837684916834953L).flags(4);
        // messageId is listed last yet holds number 3; its index, 5, is separate from the
        // messageId index in IMTwoManChat.
        entityBuilder.property("messageId", 9).id(3, 6631017063343473401L).flags(2048).indexId(5, 8817466473629063315L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("IMGroupChat");
        entityBuilder.id(3, 7379433858299763340L).lastPropertyId(9, 1879324229333892210L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 945639073960829325L).flags(1);
        // messageId takes number 9 and, unlike in IMTwoManChat and IMDraftMessage, has no index.
        entityBuilder.property("messageId", 9).id(9, 1879324229333892210L);
        entityBuilder.property("sessionId", 9).id(2, 3060997605262585012L);
        entityBuilder.property("senderId", 9).id(3, 7344712324696832144L);
        entityBuilder.property("receiverId", 9).id(4, 7821812181866083132L);
        entityBuilder.property("timeStamp", 6).id(5, 449040053247554360L).flags(4);
        entityBuilder.property("messageType", 5).id(6, 1017707900387483131L).flags(4);
        entityBuilder.property("messageStatus", 5).id(7, 6602577447383793874L).flags(4);
        entityBuilder.property("messageContent", 9).id(8, 6295308765327692282L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("IMSession");
        // Numbers 14 and 15 belong to no property here, so ownerId with 16 is the pair
        // lastPropertyId repeats.
        entityBuilder.id(2, 3764979970730715123L).lastPropertyId(16, 6861776923160267237L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 546612377650093097L).flags(1);
        entityBuilder.property("timeStamp", 6).id(2, 2181566170873373896L).flags(4);
        entityBuilder.property("sessionId", 9).id(3, 6479796558432126601L).flags(2048).indexId(4, 8870294225943387892L);
        entityBuilder.property("sessionTitle", 9).id(4, 5371722199065334186L);
        entityBuilder.property("type", 5).id(5, 8594102001792202810L).flags(4);
        entityBuilder.property("status", 5).id(6, 2411373116544068396L).flags(4);
        entityBuilder.property("unreadCount", 5).id(7, 9113941738507196195L).flags(4);
        entityBuilder.property("latestMessage", 9).id(8, 8118998512186828821L);
        entityBuilder.property("latestMessageType", 5).id(9, 2491201558788183424L).flags(4);
        entityBuilder.property("latestMessageStatus", 5).id(13, 8199643094502466031L).flags(4);
        entityBuilder.property("latesMessageRead", 1).id(10, 8357493461108053339L).flags(4);
        entityBuilder.property("avatorUrl", 9).id(11, 7953224115352910560L);
        entityBuilder.property("lastShowTime", 6).id(12, 728425876710859931L).flags(4);
        // Same shape as IMTwoManChat's ownerId and pointing at the same DBUserInfo entity, but
        // with index 9, so the two indexes stay distinct.
        entityBuilder.property("ownerId", "DBUserInfo", "owner", 11).id(16, 6861776923160267237L).flags(1548).indexId(9, 435609504712899151L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("IMUnreadCount");
        entityBuilder.id(24, 2927206618406108304L).lastPropertyId(2, 809348315811158410L);
        entityBuilder.flags(1);
        // 129 is the usual id flag 1 plus 128. Only IMUnreadCount, DBUserData, DBCommonData and
        // DBUserConfig set it on their ids.
        entityBuilder.property("id", 6).id(1, 6629326972875533120L).flags(129);
        entityBuilder.property("totalUnreadCount", 6).id(2, 809348315811158410L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBImage");
        entityBuilder.id(32, 58882567641765208L).lastPropertyId(2, 4968543023608324066L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3247887502401352459L).flags(1);
        // path gets index 13; DBFaceImage's path further down has its own index 11, so the two
        // entities' paths are indexed separately.
        entityBuilder.property("path", 9).id(2, 4968543023608324066L).flags(2048).indexId(13, 5084169986534916651L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBBlackFeature");
        // DBBlackFeature holds the highest entity number, 34, although it sits mid-list, because
        // block order and entity numbers are independent.
        entityBuilder.id(34, 2329032056256761289L).lastPropertyId(2, 921883859653916522L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8960353733284572529L).flags(1);
        entityBuilder.property("blackFeature", 9).id(2, 921883859653916522L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBFaceImage");
        // Twenty properties spread over numbers up to 24. 3, 13, 14 and 19 belong to none of them,
        // and lastPropertyId repeats originLandmarks96 with 24.
        entityBuilder.id(30, 1072232987297429100L).lastPropertyId(24, 2171582204270346943L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4722605127565631980L).flags(1);
        entityBuilder.property("path", 9).id(2, 7663594665916448111L).flags(2048).indexId(11, 2457443406353614838L);
        // mediaId is the only indexed property of type 5. Its flags 12 are the numeric flag 4 plus
        // 8, and it carries no 2048, which only the indexed Strings use.
        entityBuilder.property("mediaId", 5).id(4, 5199926695349633800L).flags(12).indexId(12, 697293766800558090L);
        entityBuilder.property("rotate", 5).id(5, 5003383156048406547L).flags(4);
        entityBuilder.property("createdTime", 6).id(6, 8690083458529966122L).flags(4);
        entityBuilder.property("left", 7).id(7, 72067988768465684L).flags(4);
        entityBuilder.property("top", 7).id(8, 1143756258577128285L).flags(4);
        entityBuilder.property("right", 7).id(9, 4332358752745263191L).flags(4);
        entityBuilder.property("bottom", 7).id(10, 6142901780948615607L).flags(4);
        entityBuilder.property("outLeft", 7).id(20, 6301030123691489924L).flags(4);
        entityBuilder.property("outTop", 7).id(21, 3187727069080124652L).flags(4);
        entityBuilder.property("outRight", 7).id(22, 8980423531930362387L).flags(4);
        entityBuilder.property("outBottom", 7).id(23, 7541317592951545546L).flags(4);
        entityBuilder.property("scale", 7).id(11, 6707635701014332404L).flags(4);
        entityBuilder.property("width", 5).id(15, 5686658368937588167L).flags(4);
        entityBuilder.property("height", 5).id(16, 7796493004890814200L).flags(4);
        entityBuilder.property("landmarks137", 9).id(12, 4277963595873010767L);
        entityBuilder.property("originLandmarks96", 9).id(24, 2171582204270346943L);
        entityBuilder.property("smallFeature", 9).id(18, 7470923705037497350L);
        entityBuilder.property("lastCheckedBlackVersion", 5).id(17, 2109706555555525294L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBAppConfigData");
        // A block with the id as its only property, so lastPropertyId repeats the id's own pair.
        entityBuilder.id(26, 8984763670529402441L).lastPropertyId(1, 1699289537794590639L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1699289537794590639L).flags(1);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBUserData");
        // Seventeen properties using every number from 1 to 17; the id carries flag 129 as noted
        // at IMUnreadCount.
        entityBuilder.id(21, 78941215838436793L).lastPropertyId(17, 4034861320937955528L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2013980540416498879L).flags(129);
        entityBuilder.property("needShowSignInFinishGuide", 5).id(8, 2838535390533680906L).flags(4);
        entityBuilder.property("userName", 9).id(2, 6502990943241751647L);
        entityBuilder.property("userAvatar", 9).id(11, 2423970901632329416L);
        entityBuilder.property("userId", 9).id(3, 7742329920398429437L);
        entityBuilder.property("sessionId", 9).id(4, 4598788166102326967L);
        entityBuilder.property("isLogin", 1).id(5, 4447314614653140234L).flags(4);
        entityBuilder.property("lastInputPhoneNum", 9).id(6, 4647087055201413247L);
        entityBuilder.property("userBeanJson", 9).id(7, 808346676475669508L);
        entityBuilder.property("emojiMd5", 9).id(9, 8943173496488039951L);
        entityBuilder.property("videoPath", 9).id(10, 4372034431490531784L);
        entityBuilder.property("hasInitAlbum", 1).id(12, 9112829226536020890L).flags(4);
        entityBuilder.property("hasScreenFinish", 1).id(14, 2459501998559213052L).flags(4);
        entityBuilder.property("uploadContactsTime", 6).id(13, 6764380215892330553L).flags(4);
        entityBuilder.property("appSource", 9).id(15, 8949799044297740455L);
        entityBuilder.property("scanImageFaceTime", 6).id(16, 7825673303943740586L).flags(4);
        entityBuilder.property("devicePerformanceScore", 7).id(17, 4034861320937955528L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBCommonData");
        // Numbers 5 and 8 are unused here. storyLV holds 9, the highest, and is listed before
        // gifLink with 6.
        entityBuilder.id(22, 1595869635990117141L).lastPropertyId(9, 4167654405802824754L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6345033474237905385L).flags(129);
        entityBuilder.property("messageLV", 6).id(2, 7890336430154660159L).flags(4);
        entityBuilder.property("notifyLV", 6).id(3, 8404232062347099971L).flags(4);
        entityBuilder.property("assitLV", 6).id(4, 8074722417744817489L).flags(4);
        entityBuilder.property("storyLV", 6).id(9, 4167654405802824754L).flags(4);
        entityBuilder.property("gifLink", 9).id(6, 8941850318689664786L);
        entityBuilder.property("friendListJson", 9).id(7, 3925941356582009298L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBUserConfig");
        // Seventeen properties over numbers up to 22. 4, 5, 9, 10 and 14 belong to none of them,
        // and hasShowMoodSplash holds the top number 22.
        entityBuilder.id(23, 5955289893722945550L).lastPropertyId(22, 9047927877100344595L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7713072782354837815L).flags(129);
        entityBuilder.property("isAllowPush", 1).id(2, 2115454952230856677L).flags(4);
        entityBuilder.property("isNotifyFriend", 1).id(19, 6806606220333221317L).flags(4);
        entityBuilder.property("isNotifySwept", 1).id(20, 4647327398709941330L).flags(4);
        entityBuilder.property("isNotifySound", 1).id(21, 4803149499051330998L).flags(4);
        entityBuilder.property("isFirstScan", 1).id(3, 7693007184956014813L).flags(4);
        entityBuilder.property("mergeTipsLastShowTime", 6).id(6, 8023757882932980294L).flags(4);
        // lat and lng are type 9, the String type, not a numeric type.
        entityBuilder.property("lat", 9).id(7, 5506152753203801517L);
        entityBuilder.property("lng", 9).id(8, 2832494730705387041L);
        entityBuilder.property("debugFlag", 5).id(11, 8253958188941261787L).flags(4);
        entityBuilder.property("debugAlphaBetaFlag", 5).id(12, 6850667713170434673L).flags(4);
        entityBuilder.property("scanDebug", 5).id(13, 5545044669406192793L).flags(4);
        entityBuilder.property("hasAlbumPer", 1).id(15, 3399159693628851643L).flags(4);
        entityBuilder.property("hasSaveToProfile", 1).id(16, 3597763013192767957L).flags(4);
        entityBuilder.property("hasShareToMyStory", 1).id(17, 1221456197411077886L).flags(4);
        entityBuilder.property("hasShareToHisStory", 1).id(18, 7737458537306553497L).flags(4);
        entityBuilder.property("hasShowMoodSplash", 1).id(22, 9047927877100344595L).flags(4);
        entityBuilder.entityDone();

        // DBAssist, DBRecommend and History keep the entity, property and relation numbers of their
        // generated classes (16, 20, 13); History.list is relation 2, the pair lastRelationId
        // repeats, and its index takes the free number 6.
        entityBuilder = modelBuilder.entity("DBAssist");
        // Nine properties over numbers up to 12. 5, 6 and 8 are unused, and imageIds holds 12.
        entityBuilder.id(16, 2356064425258417221L).lastPropertyId(12, 7750843388603982575L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3306906422018949273L).flags(1);
        entityBuilder.property("type", 5).id(2, 6368248133177167415L).flags(4);
        entityBuilder.property("tips", 9).id(3, 7761568686074522602L);
        entityBuilder.property("wowoId", 9).id(4, 6013930923205721641L);
        entityBuilder.property("clusterId", 9).id(7, 4888754783560498592L);
        entityBuilder.property("imageIds", 9).id(12, 7750843388603982575L);
        entityBuilder.property("avatar", 9).id(9, 7156954537061977051L);
        entityBuilder.property("time", 6).id(10, 2297105310323561332L).flags(4);
        entityBuilder.property("isMyFriend", 1).id(11, 478261842605716053L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DBRecommend");
        // id plus two fields numbered 2 and 3, both with the numeric flag 4.
        entityBuilder.id(20, 1446698121926109755L).lastPropertyId(3, 3511871918638589352L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3429188471858335990L).flags(1);
        entityBuilder.property("size", 5).id(2, 8009995536676743330L).flags(4);
        entityBuilder.property("hasInit", 1).id(3, 3511871918638589352L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("History");
        // History's five properties reuse names found in HistoryItemBean (uniqueTrackId, wowoId,
        // lastIndex, time) under its own numbers and uids.
        entityBuilder.id(13, 940547825265273192L).lastPropertyId(5, 3591925236477891909L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2299669992623165253L).flags(1);
        entityBuilder.property("uniqueTrackId", 9).id(2, 6743979432309650329L).flags(2048).indexId(6, 3764529034759477922L);
        entityBuilder.property("wowoId", 9).id(3, 1679351558469068829L);
        entityBuilder.property("lastIndex", 5).id(4, 8000897964641197089L).flags(4);
        entityBuilder.property("time", 6).id(5, 3591925236477891909L).flags(4);
        // Arguments are the relation name, its number and uid, then the number and uid of the
        // target entity, which must equal HistoryItemBean's id pair. A relation adds no property,
        // so lastPropertyId stays at 5.
        entityBuilder.relation("list", 2, 266165077103372521L, 15, 461068631300305304L);
        entityBuilder.entityDone();

        // The finished bytes are what builder() passes to the BoxStoreBuilder constructor before registering any
        // entity.
        return modelBuilder.build();
    }
}
