/*
 * Converts between JSON text and the client's model classes using Gson. A single shared
 * GsonBuilder, set up once in a static initializer to write null fields and to use one date
 * pattern, backs every conversion, and each serialize or deserialize call builds a fresh Gson from
 * it. To deserialize, the caller passes a Class. That class's simple name is matched, ignoring
 * case, against a fixed chain of model names to pick a reflective Type, and Gson is given that
 * Type either bare or wrapped in List. A name that neither chain knows still parses, but into
 * Gson's generic maps and lists rather than model objects.
 */
package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.model.BasicError;
import io.swagger.client.model.BasicMeta;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.BasicResultMetaWithCount;
import io.swagger.client.model.Battle;
import io.swagger.client.model.BattleMember;
import io.swagger.client.model.BattleWithSelfSteps;
import io.swagger.client.model.BreathTraining;
import io.swagger.client.model.BreathTrainingDay;
import io.swagger.client.model.BreathTrainingDetail;
import io.swagger.client.model.BreathTrainingWeek;
import io.swagger.client.model.ChatPushInfo;
import io.swagger.client.model.ClientDevice;
import io.swagger.client.model.CommonDescription;
import io.swagger.client.model.ContactInfo;
import io.swagger.client.model.ContactMatches;
import io.swagger.client.model.ContactPost;
import io.swagger.client.model.ContextMemuInfo;
import io.swagger.client.model.ContextMunuLink;
import io.swagger.client.model.Device;
import io.swagger.client.model.DeviceSwitch;
import io.swagger.client.model.ErrorWithAppDbId;
import io.swagger.client.model.FailResult4Swagger;
import io.swagger.client.model.FailResultErrorWithAppDbIdBasicMeta;
import io.swagger.client.model.Feedback;
import io.swagger.client.model.Firmware;
import io.swagger.client.model.FriendApplication;
import io.swagger.client.model.FriendBattleStat;
import io.swagger.client.model.Group;
import io.swagger.client.model.GroupWithCount;
import io.swagger.client.model.HeartRateVariability;
import io.swagger.client.model.HeartRateVariabilityDay;
import io.swagger.client.model.HeartRateVariabilityDetail;
import io.swagger.client.model.HeartRateVariabilityWeek;
import io.swagger.client.model.IdMapData;
import io.swagger.client.model.Inbox;
import io.swagger.client.model.InboxWithMemberInfo;
import io.swagger.client.model.Member;
import io.swagger.client.model.MemberForUpdate;
import io.swagger.client.model.MemberWithPhone;
import io.swagger.client.model.MemberWithStepRanking;
import io.swagger.client.model.MetaWithCount;
import io.swagger.client.model.MetaWithPage;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.MixResultStepsPostMeta;
import io.swagger.client.model.MultiLanguageContent;
import io.swagger.client.model.PostBodyDataBreathTraining;
import io.swagger.client.model.PostBodyDataHeartRateVariability;
import io.swagger.client.model.PostBodyDataSetting;
import io.swagger.client.model.PostBodyDataSleep;
import io.swagger.client.model.PostBodyDataStepHourRaw;
import io.swagger.client.model.PostBodyDatastring;
import io.swagger.client.model.Profile;
import io.swagger.client.model.Setting;
import io.swagger.client.model.ShareInfo;
import io.swagger.client.model.ShareResult;
import io.swagger.client.model.SimpleMember;
import io.swagger.client.model.Sleep;
import io.swagger.client.model.SleepDay;
import io.swagger.client.model.SleepWeek;
import io.swagger.client.model.StepBadDataError;
import io.swagger.client.model.StepDay;
import io.swagger.client.model.StepDistanceContrast;
import io.swagger.client.model.StepHour;
import io.swagger.client.model.StepHourRaw;
import io.swagger.client.model.StepHourResponseData;
import io.swagger.client.model.StepInfo;
import io.swagger.client.model.StepRanking;
import io.swagger.client.model.StepStat;
import io.swagger.client.model.StepWeek;
import io.swagger.client.model.SuccessResultBattleBasicMeta;
import io.swagger.client.model.SuccessResultBattleMemberMetaWithPage;
import io.swagger.client.model.SuccessResultBattleMetaWithPage;
import io.swagger.client.model.SuccessResultBattleWithSelfStepsMeta;
import io.swagger.client.model.SuccessResultBreathTrainingDayMetaWithPage;
import io.swagger.client.model.SuccessResultBreathTrainingDetailBasicMeta;
import io.swagger.client.model.SuccessResultBreathTrainingMetaWithPage;
import io.swagger.client.model.SuccessResultBreathTrainingWeekMetaWithPage;
import io.swagger.client.model.SuccessResultClientDeviceBasicMeta;
import io.swagger.client.model.SuccessResultContactMatchesMetaWithPage;
import io.swagger.client.model.SuccessResultContextMemuInfoBasicMeta;
import io.swagger.client.model.SuccessResultDeviceBasicMeta;
import io.swagger.client.model.SuccessResultDeviceMetaWithPage;
import io.swagger.client.model.SuccessResultDeviceSwitchBasicMeta;
import io.swagger.client.model.SuccessResultFeedbackBasicMeta;
import io.swagger.client.model.SuccessResultFirmwareMetaWithCount;
import io.swagger.client.model.SuccessResultFriendBattleStatBasicMeta;
import io.swagger.client.model.SuccessResultGroupBasicMeta;
import io.swagger.client.model.SuccessResultGroupWithCountBasicMeta;
import io.swagger.client.model.SuccessResultGroupWithCountMetaWithPage;
import io.swagger.client.model.SuccessResultHeartRateVariabilityDayMetaWithPage;
import io.swagger.client.model.SuccessResultHeartRateVariabilityDetailBasicMeta;
import io.swagger.client.model.SuccessResultHeartRateVariabilityMetaWithPage;
import io.swagger.client.model.SuccessResultHeartRateVariabilityWeekMetaWithPage;
import io.swagger.client.model.SuccessResultInboxBasicMeta;
import io.swagger.client.model.SuccessResultInboxWithMemberInfoMetaWithPage;
import io.swagger.client.model.SuccessResultMemberBasicMeta;
import io.swagger.client.model.SuccessResultMemberForUpdateBasicMeta;
import io.swagger.client.model.SuccessResultProfileBasicMeta;
import io.swagger.client.model.SuccessResultSettingBasicMeta;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;
import io.swagger.client.model.SuccessResultSettingMetaWithPage;
import io.swagger.client.model.SuccessResultShareInfoBasicMeta;
import io.swagger.client.model.SuccessResultShareResultBasicMeta;
import io.swagger.client.model.SuccessResultSimpleMemberMetaWithPage;
import io.swagger.client.model.SuccessResultSleepDayMetaWithPage;
import io.swagger.client.model.SuccessResultSleepMetaWithPage;
import io.swagger.client.model.SuccessResultSleepWeekMetaWithPage;
import io.swagger.client.model.SuccessResultStepDayMetaWithPage;
import io.swagger.client.model.SuccessResultStepHourMetaWithPage;
import io.swagger.client.model.SuccessResultStepHourRawMetaWithPage;
import io.swagger.client.model.SuccessResultStepRankingBasicMeta;
import io.swagger.client.model.SuccessResultStepStatBasicMeta;
import io.swagger.client.model.SuccessResultStepWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;
import io.swagger.client.model.SuccessResultUpdateInfoBasicMeta;
import io.swagger.client.model.SuccessResultUploadSecurityInfoBasicMeta;
import io.swagger.client.model.SuccessResultXmppResponseBasicMeta;
import io.swagger.client.model.SuccessResultstringBasicMeta;
import io.swagger.client.model.SyncInfo;
import io.swagger.client.model.UpdateInfo;
import io.swagger.client.model.UploadSecurityInfo;
import io.swagger.client.model.XmppResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Has only static members and no instance state. The one shared piece of state is the builder
 * below, and every conversion reaches it through getGson.
 */
public class JsonUtil {
    /**
     * Public, static and mutable, so any code that adds settings to it changes every Gson built
     * afterwards, including the ones serialize and both deserialize methods use. Settings already
     * applied here can't be removed through this field, and there is no separate builder to fall
     * back on.
     */
    public static GsonBuilder gsonBuilder = new GsonBuilder();
    static{
        // Makes a model field that holds null appear in the output as a JSON null instead of being
        // left out. The written JSON therefore carries every field of the object. This setting
        // only affects writing; reading treats a null and a missing field alike.
        gsonBuilder.serializeNulls();
        // This pattern is used for java.util.Date values in the JSON: a four-digit year, month and
        // day, a literal T, a 24-hour time with milliseconds, then Z. In this pattern Z gives the
        // zone as a sign and four digits with no colon, such as +0000. Changing the pattern
        // changes the text of every date this client sends.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }
    
    /**
     * Builds a new Gson on every call rather than caching one, so each conversion sees the
     * builder's settings as they are at that moment. Each Gson keeps its own cache of type
     * adapters, so nothing learned while handling one call is reused by the next.
     */
    public static Gson getGson() {
        return gsonBuilder.create();
    }
    
    /**
     * Gson takes the fields to write from the object's runtime class. A subclass instance
     * therefore has its extra fields written too. Because of the builder settings, any field that
     * is null still appears with a null value, and Date fields use the pattern set above.
     */
    public static String serialize(Object obj) {
        return getGson().toJson(obj);
    }

    /**
     * The result type T isn't tied to cls, so the caller's assignment picks it and the unchecked
     * cast is only tested when an element is used. The top-level JSON must be an array, otherwise
     * Gson throws a JsonSyntaxException. For example, with StepDay.class and an array of two
     * objects, the type becomes List<StepDay> and the result is a two-element list of StepDay. A
     * class missing from the list chain yields a list of generic maps, and reading its elements as
     * a model type then fails with a ClassCastException.
     */
    public static <T> T deserializeToList(String jsonString, Class cls) {
        return getGson().fromJson(jsonString, getListTypeForDeserialization(cls));
    }
    
    /**
     * For any class in the object chain, the Type handed to Gson is just that class, so the result
     * matches a plain fromJson call with cls. For a class missing from the chain, the Type is
     * Object: a JSON object comes back as a map, and assigning it to a model variable fails at the
     * caller with a ClassCastException, not here.
     */
    public static <T> T deserializeToObject(String jsonString, Class cls) {
        return getGson().fromJson(jsonString, getTypeForDeserialization(cls));
    }
    
    // Maps a model class to its List<...> type by simple name; unknown names give List<Object>
    @SuppressWarnings("unchecked")
    public static Type getListTypeForDeserialization(Class cls) {
        // getSimpleName drops the package, so two classes with the same simple name in different
        // packages both map to the io.swagger.client.model class imported above. An array class's
        // simple name ends in brackets, so StepDay[].class matches no branch and falls through. A
        // null cls throws a NullPointerException on this line before any matching.
        String className = cls.getSimpleName();
        
        // The branches are tested top to bottom, and the first match returns. Each test compares
        // the whole simple name, not a prefix, so order only matters for names that differ by case
        // alone, and the names in this chain differ by more than that. A new model can therefore
        // go anywhere in the chain.
        if ("StepWeek".equalsIgnoreCase(className)) {
            // The empty braces create an anonymous subclass of TypeToken. Its generic superclass
            // records List<StepWeek> in a form that survives erasure, and getType hands Gson a
            // parameterized type, so the elements are built as StepWeek and not as maps. A new
            // TypeToken object is created on each call; nothing is cached.
            return new TypeToken<List<StepWeek>>(){}.getType();
        }
        
        // A match here gives a list of the whole SuccessResultBattleWithSelfStepsMeta model. The
        // JSON must therefore be an array whose elements each have that model's full shape, not an
        // array of the BattleWithSelfSteps items matched further down.
        if ("SuccessResultBattleWithSelfStepsMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultBattleWithSelfStepsMeta>>(){}.getType();
        }
        
        // MetaWithCount, MetaWithPage and BasicMeta each have their own branch. An array of just
        // these meta objects can therefore be read on its own, separate from the SuccessResult
        // models they share names with.
        if ("MetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<List<MetaWithCount>>(){}.getType();
        }
        
        if ("ShareResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<ShareResult>>(){}.getType();
        }
        
        if ("SuccessResultContactMatchesMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultContactMatchesMetaWithPage>>(){}.getType();
        }
        
        if ("HeartRateVariabilityDetail".equalsIgnoreCase(className)) {
            return new TypeToken<List<HeartRateVariabilityDetail>>(){}.getType();
        }
        
        // Only the exact name StepHour, in any case, lands here. StepHourRaw and
        // StepHourResponseData start with the same letters but fail this test, and reach their own
        // branches further down.
        if ("StepHour".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepHour>>(){}.getType();
        }
        
        if ("StepBadDataError".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepBadDataError>>(){}.getType();
        }
        
        if ("SuccessResultBattleBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultBattleBasicMeta>>(){}.getType();
        }
        
        if ("SuccessResultFeedbackBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultFeedbackBasicMeta>>(){}.getType();
        }
        
        if ("InboxWithMemberInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<InboxWithMemberInfo>>(){}.getType();
        }
        
        // Only BasicMeta itself matches. BasicResultBasicMeta and every SuccessResult name ending
        // in BasicMeta fail this test, because the comparison covers the whole string rather than
        // a suffix.
        if ("BasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<BasicMeta>>(){}.getType();
        }
        
        if ("MixResultStepsPostMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<MixResultStepsPostMeta>>(){}.getType();
        }
        
        if ("SyncInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<SyncInfo>>(){}.getType();
        }
        
        if ("FriendApplication".equalsIgnoreCase(className)) {
            return new TypeToken<List<FriendApplication>>(){}.getType();
        }
        
        if ("ContactPost".equalsIgnoreCase(className)) {
            return new TypeToken<List<ContactPost>>(){}.getType();
        }
        
        if ("SuccessResultShareResultBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultShareResultBasicMeta>>(){}.getType();
        }
        
        if ("ContactInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<ContactInfo>>(){}.getType();
        }
        
        if ("Firmware".equalsIgnoreCase(className)) {
            return new TypeToken<List<Firmware>>(){}.getType();
        }
        
        if ("FailResult4Swagger".equalsIgnoreCase(className)) {
            return new TypeToken<List<FailResult4Swagger>>(){}.getType();
        }
        
        if ("UpdateInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<UpdateInfo>>(){}.getType();
        }
        
        if ("MetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<MetaWithPage>>(){}.getType();
        }
        
        // Long names are compared in full, one character at a time, ignoring case. A class with a
        // shortened or reordered form of this name matches nothing in the chain and ends at the
        // List<Object> fallback.
        if ("MixResultIdMapDataErrorWithAppDbIdMetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<List<MixResultIdMapDataErrorWithAppDbIdMetaWithCount>>(){}.getType();
        }
        
        if ("XmppResponse".equalsIgnoreCase(className)) {
            return new TypeToken<List<XmppResponse>>(){}.getType();
        }
        
        if ("MemberForUpdate".equalsIgnoreCase(className)) {
            return new TypeToken<List<MemberForUpdate>>(){}.getType();
        }
        
        if ("SuccessResultGroupWithCountMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultGroupWithCountMetaWithPage>>(){}.getType();
        }
        
        if ("MultiLanguageContent".equalsIgnoreCase(className)) {
            return new TypeToken<List<MultiLanguageContent>>(){}.getType();
        }
        
        if ("SuccessResultHeartRateVariabilityDayMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultHeartRateVariabilityDayMetaWithPage>>(){}.getType();
        }
        
        if ("BattleMember".equalsIgnoreCase(className)) {
            return new TypeToken<List<BattleMember>>(){}.getType();
        }
        
        if ("SuccessResultInboxBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultInboxBasicMeta>>(){}.getType();
        }
        
        if ("SuccessResultSimpleMemberMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultSimpleMemberMetaWithPage>>(){}.getType();
        }
        
        if ("ShareInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<ShareInfo>>(){}.getType();
        }
        
        if ("SuccessResultUploadSecurityInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultUploadSecurityInfoBasicMeta>>(){}.getType();
        }
        
        // BattleWithSelfSteps and the SuccessResultBattleWithSelfStepsMeta branch near the top are
        // separate entries. Passing the item class yields a list of items, while passing the
        // wrapper class yields a list of wrappers.
        if ("BattleWithSelfSteps".equalsIgnoreCase(className)) {
            return new TypeToken<List<BattleWithSelfSteps>>(){}.getType();
        }
        
        if ("SuccessResultClientDeviceBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultClientDeviceBasicMeta>>(){}.getType();
        }
        
        if ("BreathTraining".equalsIgnoreCase(className)) {
            return new TypeToken<List<BreathTraining>>(){}.getType();
        }
        
        if ("SuccessResultSleepWeekMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultSleepWeekMetaWithPage>>(){}.getType();
        }
        
        if ("StepInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepInfo>>(){}.getType();
        }
        
        // Group matches only Group. GroupWithCount has its own branch further down and yields
        // List<GroupWithCount>, so passing the wrong one of the two makes Gson fill only the
        // fields the chosen class declares.
        if ("Group".equalsIgnoreCase(className)) {
            return new TypeToken<List<Group>>(){}.getType();
        }
        
        if ("FailResultErrorWithAppDbIdBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<FailResultErrorWithAppDbIdBasicMeta>>(){}.getType();
        }
        
        if ("StepDay".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepDay>>(){}.getType();
        }
        
        if ("SuccessResultProfileBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultProfileBasicMeta>>(){}.getType();
        }
        
        if ("Profile".equalsIgnoreCase(className)) {
            return new TypeToken<List<Profile>>(){}.getType();
        }
        
        if ("SuccessResultStepWeekMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultStepWeekMetaWithPage>>(){}.getType();
        }
        
        if ("SuccessResultXmppResponseBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultXmppResponseBasicMeta>>(){}.getType();
        }
        
        if ("SuccessResultBreathTrainingMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultBreathTrainingMetaWithPage>>(){}.getType();
        }
        
        if ("UploadSecurityInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<UploadSecurityInfo>>(){}.getType();
        }
        
        if ("SuccessResultHeartRateVariabilityMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultHeartRateVariabilityMetaWithPage>>(){}.getType();
        }
        
        if ("SleepDay".equalsIgnoreCase(className)) {
            return new TypeToken<List<SleepDay>>(){}.getType();
        }
        
        // Inbox and InboxWithMemberInfo are matched separately. InboxWithMemberInfo appears
        // earlier in the chain, but since the test is full equality, that order has no effect on
        // which branch Inbox reaches.
        if ("Inbox".equalsIgnoreCase(className)) {
            return new TypeToken<List<Inbox>>(){}.getType();
        }
        
        if ("PostBodyDataHeartRateVariability".equalsIgnoreCase(className)) {
            return new TypeToken<List<PostBodyDataHeartRateVariability>>(){}.getType();
        }
        
        if ("StepHourResponseData".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepHourResponseData>>(){}.getType();
        }
        
        if ("SuccessResultBreathTrainingDetailBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultBreathTrainingDetailBasicMeta>>(){}.getType();
        }
        
        if ("ContactMatches".equalsIgnoreCase(className)) {
            return new TypeToken<List<ContactMatches>>(){}.getType();
        }
        
        if ("SuccessResultBattleMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultBattleMetaWithPage>>(){}.getType();
        }
        
        if ("SuccessResultSettingMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultSettingMetaWithPage>>(){}.getType();
        }
        
        if ("SuccessResultHeartRateVariabilityWeekMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultHeartRateVariabilityWeekMetaWithPage>>(){}.getType();
        }
        
        if ("ChatPushInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<ChatPushInfo>>(){}.getType();
        }
        
        if ("SuccessResultStepRankingBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultStepRankingBasicMeta>>(){}.getType();
        }
        
        if ("HeartRateVariabilityDay".equalsIgnoreCase(className)) {
            return new TypeToken<List<HeartRateVariabilityDay>>(){}.getType();
        }
        
        if ("BasicResultMetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<List<BasicResultMetaWithCount>>(){}.getType();
        }
        
        // Sleep, SleepDay and SleepWeek each need an exact match. A class named Sleep gives
        // List<Sleep> here and never the day or week type, whatever its JSON contains.
        if ("Sleep".equalsIgnoreCase(className)) {
            return new TypeToken<List<Sleep>>(){}.getType();
        }
        
        if ("StepDistanceContrast".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepDistanceContrast>>(){}.getType();
        }
        
        if ("SuccessResultFirmwareMetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultFirmwareMetaWithCount>>(){}.getType();
        }
        
        if ("SuccessResultDeviceBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultDeviceBasicMeta>>(){}.getType();
        }
        
        if ("BasicResultBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<BasicResultBasicMeta>>(){}.getType();
        }
        
        if ("PostBodyDataStepHourRaw".equalsIgnoreCase(className)) {
            return new TypeToken<List<PostBodyDataStepHourRaw>>(){}.getType();
        }
        
        if ("SuccessResultGroupBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultGroupBasicMeta>>(){}.getType();
        }
        
        if ("SuccessResultStepHourRawMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultStepHourRawMetaWithPage>>(){}.getType();
        }
        
        if ("BreathTrainingDay".equalsIgnoreCase(className)) {
            return new TypeToken<List<BreathTrainingDay>>(){}.getType();
        }
        
        if ("SuccessResultSleepMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultSleepMetaWithPage>>(){}.getType();
        }
        
        if ("SuccessResultSyncInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultSyncInfoBasicMeta>>(){}.getType();
        }
        
        // Each string must equal its class's simple name apart from letter case. If a model class
        // is renamed and the string isn't edited to match, the branch stops matching and the class
        // falls through to List<Object> without any compile error, because nothing here ties the
        // string to the type.
        if ("ContextMemuInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<ContextMemuInfo>>(){}.getType();
        }
        
        if ("MemberWithPhone".equalsIgnoreCase(className)) {
            return new TypeToken<List<MemberWithPhone>>(){}.getType();
        }
        
        if ("SuccessResultFriendBattleStatBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultFriendBattleStatBasicMeta>>(){}.getType();
        }
        
        if ("SuccessResultStepStatBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultStepStatBasicMeta>>(){}.getType();
        }
        
        if ("SuccessResultBreathTrainingDayMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultBreathTrainingDayMetaWithPage>>(){}.getType();
        }
        
        // The lower-case s is part of this string, but since the test ignores case, a class named
        // PostBodyDataString, with a capital S, would also land on this branch and get this type.
        if ("PostBodyDatastring".equalsIgnoreCase(className)) {
            return new TypeToken<List<PostBodyDatastring>>(){}.getType();
        }
        
        if ("SimpleMember".equalsIgnoreCase(className)) {
            return new TypeToken<List<SimpleMember>>(){}.getType();
        }
        
        if ("GroupWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<List<GroupWithCount>>(){}.getType();
        }
        
        // A call with Member.class fails every earlier test, including the separate
        // MemberForUpdate, MemberWithPhone and SimpleMember branches. It reaches this branch and
        // yields List<Member>. MemberWithStepRanking, further down, also stays separate.
        if ("Member".equalsIgnoreCase(className)) {
            return new TypeToken<List<Member>>(){}.getType();
        }
        
        if ("SuccessResultMemberForUpdateBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultMemberForUpdateBasicMeta>>(){}.getType();
        }
        
        if ("SuccessResultShareInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultShareInfoBasicMeta>>(){}.getType();
        }
        
        if ("StepStat".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepStat>>(){}.getType();
        }
        
        if ("CommonDescription".equalsIgnoreCase(className)) {
            return new TypeToken<List<CommonDescription>>(){}.getType();
        }
        
        if ("SuccessResultDeviceMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultDeviceMetaWithPage>>(){}.getType();
        }
        
        if ("SuccessResultSleepDayMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultSleepDayMetaWithPage>>(){}.getType();
        }
        
        if ("ErrorWithAppDbId".equalsIgnoreCase(className)) {
            return new TypeToken<List<ErrorWithAppDbId>>(){}.getType();
        }
        
        if ("BreathTrainingDetail".equalsIgnoreCase(className)) {
            return new TypeToken<List<BreathTrainingDetail>>(){}.getType();
        }
        
        // As with PostBodyDatastring, the match ignores case, so the capitalisation of string in
        // this name makes no difference to which class is selected.
        if ("SuccessResultstringBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultstringBasicMeta>>(){}.getType();
        }
        
        // Device matches only Device. ClientDevice, DeviceSwitch and the SuccessResult Device
        // models each have their own entries, so none of them is swept into this branch.
        if ("Device".equalsIgnoreCase(className)) {
            return new TypeToken<List<Device>>(){}.getType();
        }
        
        if ("Setting".equalsIgnoreCase(className)) {
            return new TypeToken<List<Setting>>(){}.getType();
        }
        
        if ("FriendBattleStat".equalsIgnoreCase(className)) {
            return new TypeToken<List<FriendBattleStat>>(){}.getType();
        }
        
        if ("HeartRateVariabilityWeek".equalsIgnoreCase(className)) {
            return new TypeToken<List<HeartRateVariabilityWeek>>(){}.getType();
        }
        
        if ("SuccessResultStepHourMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultStepHourMetaWithPage>>(){}.getType();
        }
        
        if ("HeartRateVariability".equalsIgnoreCase(className)) {
            return new TypeToken<List<HeartRateVariability>>(){}.getType();
        }
        
        if ("PostBodyDataSetting".equalsIgnoreCase(className)) {
            return new TypeToken<List<PostBodyDataSetting>>(){}.getType();
        }
        
        if ("PostBodyDataSleep".equalsIgnoreCase(className)) {
            return new TypeToken<List<PostBodyDataSleep>>(){}.getType();
        }
        
        if ("SuccessResultHeartRateVariabilityDetailBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultHeartRateVariabilityDetailBasicMeta>>(){}.getType();
        }
        
        if ("SuccessResultSettingMetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultSettingMetaWithCount>>(){}.getType();
        }
        
        if ("SuccessResultContextMemuInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultContextMemuInfoBasicMeta>>(){}.getType();
        }
        
        if ("MemberWithStepRanking".equalsIgnoreCase(className)) {
            return new TypeToken<List<MemberWithStepRanking>>(){}.getType();
        }
        
        if ("PostBodyDataBreathTraining".equalsIgnoreCase(className)) {
            return new TypeToken<List<PostBodyDataBreathTraining>>(){}.getType();
        }
        
        if ("SuccessResultInboxWithMemberInfoMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultInboxWithMemberInfoMetaWithPage>>(){}.getType();
        }
        
        if ("Feedback".equalsIgnoreCase(className)) {
            return new TypeToken<List<Feedback>>(){}.getType();
        }
        
        if ("SuccessResultBattleMemberMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultBattleMemberMetaWithPage>>(){}.getType();
        }
        
        if ("SuccessResultGroupWithCountBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultGroupWithCountBasicMeta>>(){}.getType();
        }
        
        // Tracing StepHourRaw.class: its simple name is StepHourRaw. It fails the StepHour test
        // near the top because the lengths differ, fails every other earlier test, and returns
        // List<StepHourRaw> here.
        if ("StepHourRaw".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepHourRaw>>(){}.getType();
        }
        
        if ("ClientDevice".equalsIgnoreCase(className)) {
            return new TypeToken<List<ClientDevice>>(){}.getType();
        }
        
        if ("StepRanking".equalsIgnoreCase(className)) {
            return new TypeToken<List<StepRanking>>(){}.getType();
        }
        
        if ("SuccessResultStepDayMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultStepDayMetaWithPage>>(){}.getType();
        }
        
        if ("SuccessResultDeviceSwitchBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultDeviceSwitchBasicMeta>>(){}.getType();
        }
        
        if ("IdMapData".equalsIgnoreCase(className)) {
            return new TypeToken<List<IdMapData>>(){}.getType();
        }
        
        if ("BreathTrainingWeek".equalsIgnoreCase(className)) {
            return new TypeToken<List<BreathTrainingWeek>>(){}.getType();
        }
        
        if ("SuccessResultMemberBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultMemberBasicMeta>>(){}.getType();
        }
        
        if ("DeviceSwitch".equalsIgnoreCase(className)) {
            return new TypeToken<List<DeviceSwitch>>(){}.getType();
        }
        
        if ("SuccessResultBreathTrainingWeekMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultBreathTrainingWeekMetaWithPage>>(){}.getType();
        }
        
        if ("ContextMunuLink".equalsIgnoreCase(className)) {
            return new TypeToken<List<ContextMunuLink>>(){}.getType();
        }
        
        // Battle is tested after BattleMember and BattleWithSelfSteps, yet still matches only the
        // exact name, so those two never reach this branch.
        if ("Battle".equalsIgnoreCase(className)) {
            return new TypeToken<List<Battle>>(){}.getType();
        }
        
        if ("SleepWeek".equalsIgnoreCase(className)) {
            return new TypeToken<List<SleepWeek>>(){}.getType();
        }
        
        if ("SuccessResultUpdateInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultUpdateInfoBasicMeta>>(){}.getType();
        }
        
        if ("BasicError".equalsIgnoreCase(className)) {
            return new TypeToken<List<BasicError>>(){}.getType();
        }
        
        // The final branch, so a call for SuccessResultSettingBasicMeta, or for any class the
        // chain doesn't know, runs every comparison in the chain first. The cost of a lookup grows
        // with how far down its name sits.
        if ("SuccessResultSettingBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<List<SuccessResultSettingBasicMeta>>(){}.getType();
        }
        
        // An unmatched class still parses, as long as the JSON is an array. With Gson's default
        // handling for Object, each element becomes a map, list, string, number or boolean. The
        // mistake only shows when the caller reads an element as a model type.
        return new TypeToken<List<Object>>(){}.getType();
    }

    // Maps a model class to its type by simple name; unknown names give Object
    @SuppressWarnings("unchecked")
    public static Type getTypeForDeserialization(Class cls) {
        // This chain holds the same model names as the list chain above and adds no others. A
        // model added to only one chain gets a typed result from one deserialize method and a
        // generic one from the other, so both chains need matching branches.
        String className = cls.getSimpleName();
        

        // The type given here isn't parameterized, so getType returns the StepWeek class itself.
        // Gson then does exactly what it would do if passed StepWeek.class directly.
        if ("StepWeek".equalsIgnoreCase(className)) {
            return new TypeToken<StepWeek>(){}.getType();
        }
        

        if ("SuccessResultBattleWithSelfStepsMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultBattleWithSelfStepsMeta>(){}.getType();
        }
        

        if ("MetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<MetaWithCount>(){}.getType();
        }
        

        if ("ShareResult".equalsIgnoreCase(className)) {
            return new TypeToken<ShareResult>(){}.getType();
        }
        

        if ("SuccessResultContactMatchesMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultContactMatchesMetaWithPage>(){}.getType();
        }
        

        if ("HeartRateVariabilityDetail".equalsIgnoreCase(className)) {
            return new TypeToken<HeartRateVariabilityDetail>(){}.getType();
        }
        

        if ("StepHour".equalsIgnoreCase(className)) {
            return new TypeToken<StepHour>(){}.getType();
        }
        

        if ("StepBadDataError".equalsIgnoreCase(className)) {
            return new TypeToken<StepBadDataError>(){}.getType();
        }
        

        if ("SuccessResultBattleBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultBattleBasicMeta>(){}.getType();
        }
        

        if ("SuccessResultFeedbackBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultFeedbackBasicMeta>(){}.getType();
        }
        

        if ("InboxWithMemberInfo".equalsIgnoreCase(className)) {
            return new TypeToken<InboxWithMemberInfo>(){}.getType();
        }
        

        if ("BasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<BasicMeta>(){}.getType();
        }
        

        if ("MixResultStepsPostMeta".equalsIgnoreCase(className)) {
            return new TypeToken<MixResultStepsPostMeta>(){}.getType();
        }
        

        if ("SyncInfo".equalsIgnoreCase(className)) {
            return new TypeToken<SyncInfo>(){}.getType();
        }
        

        if ("FriendApplication".equalsIgnoreCase(className)) {
            return new TypeToken<FriendApplication>(){}.getType();
        }
        

        if ("ContactPost".equalsIgnoreCase(className)) {
            return new TypeToken<ContactPost>(){}.getType();
        }
        

        if ("SuccessResultShareResultBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultShareResultBasicMeta>(){}.getType();
        }
        

        if ("ContactInfo".equalsIgnoreCase(className)) {
            return new TypeToken<ContactInfo>(){}.getType();
        }
        

        if ("Firmware".equalsIgnoreCase(className)) {
            return new TypeToken<Firmware>(){}.getType();
        }
        

        // Gson fills only the fields this class declares. It ignores JSON members this class lacks
        // and leaves fields whose members are missing at null or their default, so a body of a
        // different shape parses without error but mostly empty.
        if ("FailResult4Swagger".equalsIgnoreCase(className)) {
            return new TypeToken<FailResult4Swagger>(){}.getType();
        }
        

        if ("UpdateInfo".equalsIgnoreCase(className)) {
            return new TypeToken<UpdateInfo>(){}.getType();
        }
        

        if ("MetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<MetaWithPage>(){}.getType();
        }
        

        if ("MixResultIdMapDataErrorWithAppDbIdMetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<MixResultIdMapDataErrorWithAppDbIdMetaWithCount>(){}.getType();
        }
        

        if ("XmppResponse".equalsIgnoreCase(className)) {
            return new TypeToken<XmppResponse>(){}.getType();
        }
        

        if ("MemberForUpdate".equalsIgnoreCase(className)) {
            return new TypeToken<MemberForUpdate>(){}.getType();
        }
        

        if ("SuccessResultGroupWithCountMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultGroupWithCountMetaWithPage>(){}.getType();
        }
        

        if ("MultiLanguageContent".equalsIgnoreCase(className)) {
            return new TypeToken<MultiLanguageContent>(){}.getType();
        }
        

        if ("SuccessResultHeartRateVariabilityDayMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultHeartRateVariabilityDayMetaWithPage>(){}.getType();
        }
        

        if ("BattleMember".equalsIgnoreCase(className)) {
            return new TypeToken<BattleMember>(){}.getType();
        }
        

        if ("SuccessResultInboxBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultInboxBasicMeta>(){}.getType();
        }
        

        if ("SuccessResultSimpleMemberMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultSimpleMemberMetaWithPage>(){}.getType();
        }
        

        if ("ShareInfo".equalsIgnoreCase(className)) {
            return new TypeToken<ShareInfo>(){}.getType();
        }
        

        if ("SuccessResultUploadSecurityInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultUploadSecurityInfoBasicMeta>(){}.getType();
        }
        

        if ("BattleWithSelfSteps".equalsIgnoreCase(className)) {
            return new TypeToken<BattleWithSelfSteps>(){}.getType();
        }
        

        if ("SuccessResultClientDeviceBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultClientDeviceBasicMeta>(){}.getType();
        }
        

        if ("BreathTraining".equalsIgnoreCase(className)) {
            return new TypeToken<BreathTraining>(){}.getType();
        }
        

        if ("SuccessResultSleepWeekMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultSleepWeekMetaWithPage>(){}.getType();
        }
        

        if ("StepInfo".equalsIgnoreCase(className)) {
            return new TypeToken<StepInfo>(){}.getType();
        }
        

        if ("Group".equalsIgnoreCase(className)) {
            return new TypeToken<Group>(){}.getType();
        }
        

        if ("FailResultErrorWithAppDbIdBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<FailResultErrorWithAppDbIdBasicMeta>(){}.getType();
        }
        

        if ("StepDay".equalsIgnoreCase(className)) {
            return new TypeToken<StepDay>(){}.getType();
        }
        

        if ("SuccessResultProfileBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultProfileBasicMeta>(){}.getType();
        }
        

        if ("Profile".equalsIgnoreCase(className)) {
            return new TypeToken<Profile>(){}.getType();
        }
        

        if ("SuccessResultStepWeekMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultStepWeekMetaWithPage>(){}.getType();
        }
        

        if ("SuccessResultXmppResponseBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultXmppResponseBasicMeta>(){}.getType();
        }
        

        if ("SuccessResultBreathTrainingMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultBreathTrainingMetaWithPage>(){}.getType();
        }
        

        if ("UploadSecurityInfo".equalsIgnoreCase(className)) {
            return new TypeToken<UploadSecurityInfo>(){}.getType();
        }
        

        if ("SuccessResultHeartRateVariabilityMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultHeartRateVariabilityMetaWithPage>(){}.getType();
        }
        

        if ("SleepDay".equalsIgnoreCase(className)) {
            return new TypeToken<SleepDay>(){}.getType();
        }
        

        // If the JSON text is the literal null, Gson returns null for this type instead of an
        // Inbox, so callers that read fields straight away need their own null check.
        if ("Inbox".equalsIgnoreCase(className)) {
            return new TypeToken<Inbox>(){}.getType();
        }
        

        if ("PostBodyDataHeartRateVariability".equalsIgnoreCase(className)) {
            return new TypeToken<PostBodyDataHeartRateVariability>(){}.getType();
        }
        

        if ("StepHourResponseData".equalsIgnoreCase(className)) {
            return new TypeToken<StepHourResponseData>(){}.getType();
        }
        

        if ("SuccessResultBreathTrainingDetailBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultBreathTrainingDetailBasicMeta>(){}.getType();
        }
        

        if ("ContactMatches".equalsIgnoreCase(className)) {
            return new TypeToken<ContactMatches>(){}.getType();
        }
        

        if ("SuccessResultBattleMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultBattleMetaWithPage>(){}.getType();
        }
        

        if ("SuccessResultSettingMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultSettingMetaWithPage>(){}.getType();
        }
        

        if ("SuccessResultHeartRateVariabilityWeekMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultHeartRateVariabilityWeekMetaWithPage>(){}.getType();
        }
        

        if ("ChatPushInfo".equalsIgnoreCase(className)) {
            return new TypeToken<ChatPushInfo>(){}.getType();
        }
        

        if ("SuccessResultStepRankingBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultStepRankingBasicMeta>(){}.getType();
        }
        

        if ("HeartRateVariabilityDay".equalsIgnoreCase(className)) {
            return new TypeToken<HeartRateVariabilityDay>(){}.getType();
        }
        

        if ("BasicResultMetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<BasicResultMetaWithCount>(){}.getType();
        }
        

        if ("Sleep".equalsIgnoreCase(className)) {
            return new TypeToken<Sleep>(){}.getType();
        }
        

        if ("StepDistanceContrast".equalsIgnoreCase(className)) {
            return new TypeToken<StepDistanceContrast>(){}.getType();
        }
        

        if ("SuccessResultFirmwareMetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultFirmwareMetaWithCount>(){}.getType();
        }
        

        if ("SuccessResultDeviceBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultDeviceBasicMeta>(){}.getType();
        }
        

        if ("BasicResultBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<BasicResultBasicMeta>(){}.getType();
        }
        

        if ("PostBodyDataStepHourRaw".equalsIgnoreCase(className)) {
            return new TypeToken<PostBodyDataStepHourRaw>(){}.getType();
        }
        

        if ("SuccessResultGroupBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultGroupBasicMeta>(){}.getType();
        }
        

        if ("SuccessResultStepHourRawMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultStepHourRawMetaWithPage>(){}.getType();
        }
        

        if ("BreathTrainingDay".equalsIgnoreCase(className)) {
            return new TypeToken<BreathTrainingDay>(){}.getType();
        }
        

        if ("SuccessResultSleepMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultSleepMetaWithPage>(){}.getType();
        }
        

        if ("SuccessResultSyncInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultSyncInfoBasicMeta>(){}.getType();
        }
        

        if ("ContextMemuInfo".equalsIgnoreCase(className)) {
            return new TypeToken<ContextMemuInfo>(){}.getType();
        }
        

        if ("MemberWithPhone".equalsIgnoreCase(className)) {
            return new TypeToken<MemberWithPhone>(){}.getType();
        }
        

        if ("SuccessResultFriendBattleStatBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultFriendBattleStatBasicMeta>(){}.getType();
        }
        

        if ("SuccessResultStepStatBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultStepStatBasicMeta>(){}.getType();
        }
        

        if ("SuccessResultBreathTrainingDayMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultBreathTrainingDayMetaWithPage>(){}.getType();
        }
        

        // Because matching ignores case, this string also matches a class named
        // PostBodyDataString. Such a class still gets this PostBodyDatastring type, not its own.
        if ("PostBodyDatastring".equalsIgnoreCase(className)) {
            return new TypeToken<PostBodyDatastring>(){}.getType();
        }
        

        if ("SimpleMember".equalsIgnoreCase(className)) {
            return new TypeToken<SimpleMember>(){}.getType();
        }
        

        if ("GroupWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<GroupWithCount>(){}.getType();
        }
        

        // Tracing deserializeToObject(json, Member.class): the simple name Member fails each
        // earlier test, including MemberForUpdate and MemberWithPhone, matches here, and Gson
        // reads the JSON object into a Member.
        if ("Member".equalsIgnoreCase(className)) {
            return new TypeToken<Member>(){}.getType();
        }
        

        if ("SuccessResultMemberForUpdateBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultMemberForUpdateBasicMeta>(){}.getType();
        }
        

        if ("SuccessResultShareInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultShareInfoBasicMeta>(){}.getType();
        }
        

        if ("StepStat".equalsIgnoreCase(className)) {
            return new TypeToken<StepStat>(){}.getType();
        }
        

        if ("CommonDescription".equalsIgnoreCase(className)) {
            return new TypeToken<CommonDescription>(){}.getType();
        }
        

        if ("SuccessResultDeviceMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultDeviceMetaWithPage>(){}.getType();
        }
        

        if ("SuccessResultSleepDayMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultSleepDayMetaWithPage>(){}.getType();
        }
        

        if ("ErrorWithAppDbId".equalsIgnoreCase(className)) {
            return new TypeToken<ErrorWithAppDbId>(){}.getType();
        }
        

        if ("BreathTrainingDetail".equalsIgnoreCase(className)) {
            return new TypeToken<BreathTrainingDetail>(){}.getType();
        }
        

        // The match ignores case here too, so SuccessResultStringBasicMeta would select this same
        // type.
        if ("SuccessResultstringBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultstringBasicMeta>(){}.getType();
        }
        

        if ("Device".equalsIgnoreCase(className)) {
            return new TypeToken<Device>(){}.getType();
        }
        

        if ("Setting".equalsIgnoreCase(className)) {
            return new TypeToken<Setting>(){}.getType();
        }
        

        if ("FriendBattleStat".equalsIgnoreCase(className)) {
            return new TypeToken<FriendBattleStat>(){}.getType();
        }
        

        if ("HeartRateVariabilityWeek".equalsIgnoreCase(className)) {
            return new TypeToken<HeartRateVariabilityWeek>(){}.getType();
        }
        

        if ("SuccessResultStepHourMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultStepHourMetaWithPage>(){}.getType();
        }
        

        if ("HeartRateVariability".equalsIgnoreCase(className)) {
            return new TypeToken<HeartRateVariability>(){}.getType();
        }
        

        if ("PostBodyDataSetting".equalsIgnoreCase(className)) {
            return new TypeToken<PostBodyDataSetting>(){}.getType();
        }
        

        if ("PostBodyDataSleep".equalsIgnoreCase(className)) {
            return new TypeToken<PostBodyDataSleep>(){}.getType();
        }
        

        if ("SuccessResultHeartRateVariabilityDetailBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultHeartRateVariabilityDetailBasicMeta>(){}.getType();
        }
        

        if ("SuccessResultSettingMetaWithCount".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultSettingMetaWithCount>(){}.getType();
        }
        

        if ("SuccessResultContextMemuInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultContextMemuInfoBasicMeta>(){}.getType();
        }
        

        if ("MemberWithStepRanking".equalsIgnoreCase(className)) {
            return new TypeToken<MemberWithStepRanking>(){}.getType();
        }
        

        if ("PostBodyDataBreathTraining".equalsIgnoreCase(className)) {
            return new TypeToken<PostBodyDataBreathTraining>(){}.getType();
        }
        

        if ("SuccessResultInboxWithMemberInfoMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultInboxWithMemberInfoMetaWithPage>(){}.getType();
        }
        

        if ("Feedback".equalsIgnoreCase(className)) {
            return new TypeToken<Feedback>(){}.getType();
        }
        

        if ("SuccessResultBattleMemberMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultBattleMemberMetaWithPage>(){}.getType();
        }
        

        if ("SuccessResultGroupWithCountBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultGroupWithCountBasicMeta>(){}.getType();
        }
        

        // StepHourRaw lands here and not on the StepHour branch higher up, because that test
        // compares the whole name and StepHour is shorter.
        if ("StepHourRaw".equalsIgnoreCase(className)) {
            return new TypeToken<StepHourRaw>(){}.getType();
        }
        

        if ("ClientDevice".equalsIgnoreCase(className)) {
            return new TypeToken<ClientDevice>(){}.getType();
        }
        

        if ("StepRanking".equalsIgnoreCase(className)) {
            return new TypeToken<StepRanking>(){}.getType();
        }
        

        if ("SuccessResultStepDayMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultStepDayMetaWithPage>(){}.getType();
        }
        

        if ("SuccessResultDeviceSwitchBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultDeviceSwitchBasicMeta>(){}.getType();
        }
        

        if ("IdMapData".equalsIgnoreCase(className)) {
            return new TypeToken<IdMapData>(){}.getType();
        }
        

        if ("BreathTrainingWeek".equalsIgnoreCase(className)) {
            return new TypeToken<BreathTrainingWeek>(){}.getType();
        }
        

        if ("SuccessResultMemberBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultMemberBasicMeta>(){}.getType();
        }
        

        if ("DeviceSwitch".equalsIgnoreCase(className)) {
            return new TypeToken<DeviceSwitch>(){}.getType();
        }
        

        if ("SuccessResultBreathTrainingWeekMetaWithPage".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultBreathTrainingWeekMetaWithPage>(){}.getType();
        }
        

        if ("ContextMunuLink".equalsIgnoreCase(className)) {
            return new TypeToken<ContextMunuLink>(){}.getType();
        }
        

        if ("Battle".equalsIgnoreCase(className)) {
            return new TypeToken<Battle>(){}.getType();
        }
        

        if ("SleepWeek".equalsIgnoreCase(className)) {
            return new TypeToken<SleepWeek>(){}.getType();
        }
        

        if ("SuccessResultUpdateInfoBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultUpdateInfoBasicMeta>(){}.getType();
        }
        

        if ("BasicError".equalsIgnoreCase(className)) {
            return new TypeToken<BasicError>(){}.getType();
        }
        

        // The last named branch. Every lookup that reaches it, and every lookup for an unknown
        // name, has already failed all the comparisons above.
        if ("SuccessResultSettingBasicMeta".equalsIgnoreCase(className)) {
            return new TypeToken<SuccessResultSettingBasicMeta>(){}.getType();
        }
        

        // Unknown classes get Object, so a JSON object comes back as a map and a JSON array as a
        // list. Assigning the result to a model type then throws a ClassCastException at the
        // caller.
        return new TypeToken<Object>(){}.getType();
    }
}
