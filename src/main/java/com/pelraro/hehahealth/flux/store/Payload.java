/*
 * Declares the typed keys used to put values into and read values out of an ActionPayload, one
 * public static final ActionPayload.Data per kind of value. Each key's type argument fixes the
 * Java type of its value, and its string argument is a readable label. The class has no instance
 * fields or methods, so every store or action that names the same field shares one key object,
 * created once when the class loads. Keys are grouped by the section comments, but several value
 * types repeat across groups, so the key, not the value type, tells which meaning a value has.
 */
package com.pelraro.hehahealth.flux.store;

import android.bluetooth.BluetoothDevice;

import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.response.firmware.model.FirmwareInfo;
import com.pelraro.hehahealth.api.response.step.StepStatResponseInfo;
import com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.classes.BattleStat;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.ContactInfo;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.classes.DailyGoal;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.DeviceProfile;
import com.pelraro.hehahealth.flux.classes.DeviceTime;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.FoundBluetoothDevice;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.IncomingFriendInvite;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.flux.classes.RealTimeStep;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.classes.StepDaily;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.classes.StepHourlyMerged;
import com.pelraro.hehahealth.flux.classes.StepWeekly;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.classes.WristbandQueueProcessStatus;
import com.pelraro.hehahealth.xmpp.XMPPConnectionState;

import io.swagger.client.model.UpdateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * All members are static, so an instance carries no data of its own and keys are reached through
 * the class name. Several fields share the simple name of the class they carry, such as Device,
 * UserProfile, DailyGoal, GroupChat, Battle and Friend. In a type position the name still means
 * the class, but in an expression inside this class it means the field, so new code here that
 * needs a static member of such a class must write the class with its package.
 */
public class Payload implements Cloneable, Serializable {


    // Device Store Data
    public static final ActionPayload.Data<DashboardStore.DisplaySet> DisplaySet = new ActionPayload.Data("Display Set");
    /**
     * The raw constructor call is an unchecked conversion to the declared parameterised type, so
     * the value type comes from the field declaration; keys built with the diamond form further
     * down get the same object at run time. Device.DeviceType names the nested type of class
     * Device, unaffected by the Device field below because this is a type position.
     */
    public static final ActionPayload.Data<Device.DeviceType> DeviceType = new ActionPayload.Data("Device Type");
    /**
     * Carries the platform android.bluetooth.BluetoothDevice, while FoundDevice and LinkedDevice
     * carry the app's FoundBluetoothDevice, so these keys are not interchangeable.
     */
    public static final ActionPayload.Data<BluetoothDevice> BlueToothDevice = new ActionPayload.Data("Bluetooth Device");
    public static final ActionPayload.Data<FoundBluetoothDevice> FoundDevice = new ActionPayload.Data("Found Device");
    /**
     * InAppDevice, Device and LatestLinkedDevice all carry a Device value; a reader must choose
     * the key that matches the meaning it wants, as the value type cannot tell them apart.
     */
    public static final ActionPayload.Data<Device> InAppDevice = new ActionPayload.Data("In-App Device");
    public static final ActionPayload.Data<FoundBluetoothDevice> LinkedDevice = new ActionPayload.Data("Linked Device");
    public static final ActionPayload.Data<ArrayList<FoundBluetoothDevice>> LinkedDeviceList = new ActionPayload.Data("Linked Device List");
    public static final ActionPayload.Data<Device.ConnectionState> ConnectionState = new ActionPayload.Data("Connection State");
    /**
     * Status and error share the String type, so only the key separates a status text from an
     * error text.
     */
    public static final ActionPayload.Data<String> WristbandSDKStatus = new ActionPayload.Data("Wristband SDK Status");
    public static final ActionPayload.Data<String> WristbandSDKError = new ActionPayload.Data("Wristband SDK Error");
    /**
     * These four identity keys all carry String, so swapping two of them compiles and silently
     * passes the wrong value.
     */
    public static final ActionPayload.Data<String> WristbandFirmware = new ActionPayload.Data("Wristband Firmware");
    public static final ActionPayload.Data<String> WristbandUUID = new ActionPayload.Data("Wristband UUID");
    public static final ActionPayload.Data<String> WristbandSerialNumber = new ActionPayload.Data("Wristband Serial Number");
    public static final ActionPayload.Data<String> WristbandMacAddress = new ActionPayload.Data("Wristband Mac Address");
    public static final ActionPayload.Data<DeviceTime> WristbandTime = new ActionPayload.Data("Wristband Time");
    /**
     * Boolean, Integer and Long keys carry boxed values; a reader that unboxes into a primitive
     * throws NullPointerException if the payload holds null under the key.
     */
    public static final ActionPayload.Data<Boolean> WristbandSleepMode = new ActionPayload.Data("Wristband Sleep Mode");
    public static final ActionPayload.Data<Integer> WristbandBatteryLevel = new ActionPayload.Data("Wristband Batter Level");
    public static final ActionPayload.Data<Boolean> WristbandBatteryCharging = new ActionPayload.Data("Wristband Batter Charging");
    public static final ActionPayload.Data<Boolean> IsScanAutoConnect = new ActionPayload.Data("Is Scan Auto Connect");
    public static final ActionPayload.Data<Device.StepMeasureMode> StepMeasureMode = new ActionPayload.Data("Wristband Step Measure Mode");
    public static final ActionPayload.Data<RealTimeStep> RealTimeStep = new ActionPayload.Data("RealTime Step");
    public static final ActionPayload.Data<Device> Device = new ActionPayload.Data("Device");
    /**
     * Device carries one Device and Devices a list of them; picking the wrong one fails at compile
     * time because the type arguments differ.
     */
    public static final ActionPayload.Data<ArrayList<Device>> Devices = new ActionPayload.Data("Devices");
    public static final ActionPayload.Data<DeviceProfile> DeviceProfile = new ActionPayload.Data("Device Profile");


    // Step Store Data
    public static final ActionPayload.Data<ArrayList<StepHourlyMerged>> StepHourlyMerged = new ActionPayload.Data("Step Hourly Merged History");
    /**
     * Hourly, daily and weekly step histories each use a distinct element type, so the compiler
     * keeps the three granularities apart.
     */
    public static final ActionPayload.Data<ArrayList<StepHourly>> HourlyHistory = new ActionPayload.Data("Step Hourly History");
    public static final ActionPayload.Data<ArrayList<StepDaily>> DailyHistory = new ActionPayload.Data("Step Daily History");
    public static final ActionPayload.Data<ArrayList<StepWeekly>> WeeklyHistory = new ActionPayload.Data("Step Weekly History");
    /**
     * A Long rather than a Date, so the start point travels as a bare number whose unit this class
     * does not fix.
     */
    public static final ActionPayload.Data<Long> DailyHistoryStartDateTimestamp = new ActionPayload.Data("Step Daily History Start Timestamp");

    /**
     * SleepHistory and SleepWeeklyHistory share ArrayList<SleepHistory>; only the key marks a list
     * as weekly. Using SleepHistory as a type on the next line still works after this field is
     * declared, because a type argument is a type position.
     */
    public static final ActionPayload.Data<ArrayList<SleepHistory>> SleepHistory = new ActionPayload.Data("Sleep History");
    public static final ActionPayload.Data<ArrayList<SleepHistory>> SleepWeeklyHistory = new ActionPayload.Data("Sleep Weekly History");

    /**
     * Progress travels as a plain Integer with no bound enforced here; any range is set by whoever
     * writes it.
     */
    public static final ActionPayload.Data<Integer> GetStepHistoryProgress = new ActionPayload.Data("Get Step History Progress");
    public static final ActionPayload.Data<Integer> GetSleepHistoryProgress = new ActionPayload.Data("Get Sleep History Progress");

    /**
     * The String map key has no format fixed here; writers and readers of this entry must agree on
     * it.
     */
    public static final ActionPayload.Data<HashMap<String, StepStatResponseInfo>> StepStats = new ActionPayload.Data("Step stat map");

    // Alarm Store Data
    public static final ActionPayload.Data<Boolean> SetAlarmResult = new ActionPayload.Data("Set Alarm Result");
    /**
     * Keyed by DailyAlarm.DayOfWeek, so the HashMap holds at most one DailyAlarm per day; putting
     * a second alarm for the same day replaces the first.
     */
    public static final ActionPayload.Data<HashMap<DailyAlarm.DayOfWeek, DailyAlarm>> WristbandAlarms = new ActionPayload.Data("Wristband Alarm");

    // Dailygoal Store Data
    public static final ActionPayload.Data<DailyGoal> DailyGoal = new ActionPayload.Data("Daily Goal");

    // Queue Store Data
    public static final ActionPayload.Data<WristbandQueueProcessStatus> QueueProcessStatus = new ActionPayload.Data("Queue Process Status");

    // User Profile Store Data
    public static final ActionPayload.Data<DailyGoal.DistanceUnit> DistanceUnit = new ActionPayload.Data("Distance Unit");

    // Firmware Update Store Data
    public static final ActionPayload.Data<Boolean> OtaMode = new ActionPayload.Data("Ota Mode");
    /**
     * OtaProgress is a bare Integer, read apart from the OtaMode flag above; nothing here ties the
     * two together.
     */
    public static final ActionPayload.Data<Integer> OtaProgress = new ActionPayload.Data("Ota Progress");

    // Breath Data
    public static final ActionPayload.Data<BreathTrainingRecord.TrainingLevel> BreathTrainingLevel = new ActionPayload.Data("Breath Training Level");
    /**
     * These four keys share the RealmableQuanotraCPCEKG value type. Only the key marks whether a
     * value is live training data or a best, daily or weekly record.
     */
    public static final ActionPayload.Data<RealmableQuanotraCPCEKG> BreathTrainingData = new ActionPayload.Data("Breath Training Data");
    public static final ActionPayload.Data<RealmableQuanotraCPCEKG> BreathBestRecord = new ActionPayload.Data("Breath Best Record");
    public static final ActionPayload.Data<RealmableQuanotraCPCEKG> BreathDailyRecord = new ActionPayload.Data("Breath Daily Record");
    public static final ActionPayload.Data<RealmableQuanotraCPCEKG> BreathWeeklyRecord = new ActionPayload.Data("Breath Weekly Record");
    // HeartRate Variability Data
    public static final ActionPayload.Data<RealmableQuanotraHRVEKG> HeartRateVariabilityData = new ActionPayload.Data("HeartRate Variability");


    /**
     * Maps a Long to a String; a HashMap keeps only the last String put for a repeated Long.
     */
    public static final ActionPayload.Data<HashMap<Long, String>> RecordServerDBId = new ActionPayload.Data("AppDbId");

    // Breath Store Data
    public static final ActionPayload.Data<Long> Timestamp = new ActionPayload.Data("Timestamp");
    /**
     * A bare Integer, unlike EkgTrainingType, which uses an enum, so nothing here limits which
     * mode numbers are valid.
     */
    public static final ActionPayload.Data<Integer> EkgMode = new ActionPayload.Data("EKG Mode");
    public static final ActionPayload.Data<Boolean> GuestMode = new ActionPayload.Data("Guest Mode");
    /**
     * The only key whose value type comes straight from the com.ralbero.mitacsdk SDK; the record
     * keys above use the app's RealmableQuanotraCPCEKG wrapper instead.
     */
    public static final ActionPayload.Data<QuanotraCPCEKG.TrainingType> EkgTrainingType = new ActionPayload.Data("EKGTraining Type");
    public static final ActionPayload.Data<Integer> EkgAge = new ActionPayload.Data("EKG Age");

    public static final ActionPayload.Data<Integer> EkgMonitoringTime = new ActionPayload.Data("EKG Monitoring Time");


    // User Profile Store Data
    public static final ActionPayload.Data<String> UserId = new ActionPayload.Data("User ID");
    /**
     * Country code and mobile number travel as separate Strings; combining them is left to the
     * reader.
     */
    public static final ActionPayload.Data<String> CountryCode = new ActionPayload.Data("Area Code");
    public static final ActionPayload.Data<String> Mobile = new ActionPayload.Data("Mobile");
    /**
     * Both image keys carry String, so only the key distinguishes the full image from the
     * compressed one.
     */
    public static final ActionPayload.Data<String> ProfileImage = new ActionPayload.Data("Profile Image");
    public static final ActionPayload.Data<String> CompressedProfileImage = new ActionPayload.Data("Compressed Profile Image");
    public static final ActionPayload.Data<String> DisplayName = new ActionPayload.Data("Display Name");
    /**
     * Gender, HeightUnit, WeightUnit, Language and FriendRelation are nested types of UserProfile
     * and resolve to that class even though a field named UserProfile is declared below, because
     * these are type positions.
     */
    public static final ActionPayload.Data<UserProfile.Gender> Gender = new ActionPayload.Data("Gender");
    public static final ActionPayload.Data<Date> Birthday = new ActionPayload.Data("Birthday");
    public static final ActionPayload.Data<UserProfile.HeightUnit> HeightUnit = new ActionPayload.Data("Height Unit");
    /**
     * Height is an Integer with no unit of its own; the unit travels separately under HeightUnit,
     * so a reader needs both keys to interpret the number.
     */
    public static final ActionPayload.Data<Integer> Height = new ActionPayload.Data("Height");
    public static final ActionPayload.Data<UserProfile.WeightUnit> WeightUnit = new ActionPayload.Data("Weight Unit");
    /**
     * As with Height, the number means nothing without the WeightUnit entry alongside it.
     */
    public static final ActionPayload.Data<Integer> Weight = new ActionPayload.Data("Weight");
    public static final ActionPayload.Data<String> Password = new ActionPayload.Data("Password");
    public static final ActionPayload.Data<Boolean> UserPush = new ActionPayload.Data("User Push");
    public static final ActionPayload.Data<UserProfile.Language> Language = new ActionPayload.Data("Language");
    /**
     * Carries a whole UserProfile, distinct from the per-field keys above; a payload may hold
     * either or both.
     */
    public static final ActionPayload.Data<UserProfile> UserProfile = new ActionPayload.Data("User Profile");
    public static final ActionPayload.Data<UserProfile.Relationship> FriendRelation = new ActionPayload.Data("Friend relation");


    // Dashboard Store Data
    public static final ActionPayload.Data<ArrayList<DashboardStore.Holder>> DashboardDisplayOrder = new ActionPayload.Data("Dashboard Display Order");
    /**
     * The HashMap keeps at most one show flag per DashboardStore.Holder, while the order key above
     * is an ArrayList that keeps sequence and can hold a holder more than once.
     */
    public static final ActionPayload.Data<HashMap<DashboardStore.Holder, Boolean>> DashboardShowOption = new ActionPayload.Data("Dashboard Show Option");


    // Ranking Store Data
    public static final ActionPayload.Data<ArrayList<RankMember>> RankingList = new ActionPayload.Data("Ranking List");
    /**
     * One RankMember for the current user, kept apart from the RankingList collection.
     */
    public static final ActionPayload.Data<RankMember> SelfRanking = new ActionPayload.Data("Ranking");
    public static final ActionPayload.Data<Date> LastRankingUpdateTime = new ActionPayload.Data("Last sync Date");


    // Group Chat Data
    public static final ActionPayload.Data<ArrayList<GroupChat>> GroupChatList = new ActionPayload.Data("Group Chat List");
    /**
     * GroupChatId carries only the id String, GroupChat the whole object, and GroupChatMemberIds a
     * list of member id Strings.
     */
    public static final ActionPayload.Data<String> GroupChatId = new ActionPayload.Data("Group Chat ID");
    public static final ActionPayload.Data<GroupChat> GroupChat = new ActionPayload.Data("Group Chat");
    public static final ActionPayload.Data<ArrayList<String>> GroupChatMemberIds = new ActionPayload.Data("Group Chat Members ID");
    /**
     * Typed as DirectMessage, not GroupMessage, even though it sits among the group chat keys.
     */
    public static final ActionPayload.Data<DirectMessage> LastOfficialMessage = new ActionPayload.Data("Last Official Message");
    /**
     * This field shares the simple name of java.util.Date. Later declarations still use Date as a
     * type because those are type positions, but inside this class an expression beginning with
     * Date refers to this field.
     */
    public static final ActionPayload.Data<Date> Date = new ActionPayload.Data("Date");
    public static final ActionPayload.Data<ArrayList<BreathTrainingRecord>> BreathTrainingRecordList = new ActionPayload.Data<>("Breath Training Record List");
    /**
     * The outer HashMap is keyed by String; each inner TreeMap keeps its records sorted by
     * ascending Long key, and a repeated Long keeps only the last record put.
     */
    public static final ActionPayload.Data<HashMap<String, TreeMap<Long, BreathTrainingRecord>>> BreathTrainingRecords = new ActionPayload.Data("Breath Training Records");
    /**
     * The only list key typed with the List interface rather than ArrayList, so any List
     * implementation fits here.
     */
    public static final ActionPayload.Data<List<HeartRateVariabilityRecord>> HeartRateVariabilityRecords = new ActionPayload.Data("HeartRate Variability Records");
    /**
     * Daily records are keyed by Long and weekly ones by String, so the two maps cannot be merged
     * without converting keys.
     */
    public static final ActionPayload.Data<HashMap<Long, HeartRateVariabilityRecord>> HeartRateVariabilityDailyRecords = new ActionPayload.Data("HeartRate Variability Daily Records");
    public static final ActionPayload.Data<HashMap<String, HeartRateVariabilityRecord>> HeartRateVariabilityWeeklyRecords = new ActionPayload.Data("HeartRate Variability Weekly Records");


    //Friend
    public static final ActionPayload.Data<ArrayList<IncomingFriendInvite>> IncomingFriendInviteList = new ActionPayload.Data("Incoming Friend Invite List");
    public static final ActionPayload.Data<ArrayList<Friend>> FriendList = new ActionPayload.Data("Friend List");
    public static final ActionPayload.Data<String> FriendMemberId = new ActionPayload.Data("Friend Member Id");
    public static final ActionPayload.Data<Boolean> Self = new ActionPayload.Data("Self account");
    /**
     * Maps an Integer id to a Boolean; the HashMap holds one flag per id.
     */
    public static final ActionPayload.Data<HashMap<Integer, Boolean>> InviteIdMap = new ActionPayload.Data("Friend Invite Id map");

    //LastSyncTime
    public static final ActionPayload.Data<AppStateStoreDBModel> LastSyncTime = new ActionPayload.Data("Last Sync Time");

    //XMPP Message

    public static final ActionPayload.Data<DirectMessage> DirectMessage = new ActionPayload.Data("Direct Message");
    /**
     * Direct and group JIDs are both Strings, so only the key tells which kind of address a value
     * is.
     */
    public static final ActionPayload.Data<String> DirectMessageJID = new ActionPayload.Data("Direct Message JID");
    public static final ActionPayload.Data<String> GroupMessageJID = new ActionPayload.Data("Group Message JID");
    /**
     * Despite List in their names, HRVDailyList and HRVWeeklyList each carry a single
     * HeartRateVariabilityRecord, not a collection.
     */
    public static final ActionPayload.Data<HeartRateVariabilityRecord> HRVDailyList = new ActionPayload.Data<>("HRV daily Record");
    public static final ActionPayload.Data<HeartRateVariabilityRecord> HRVWeeklyList = new ActionPayload.Data<>("HRV week Record");

    /**
     * The list forms are HRVRecordList for records and HRVDataList for raw RealmableQuanotraHRVEKG
     * entries.
     */
    public static final ActionPayload.Data<ArrayList<HeartRateVariabilityRecord>> HRVRecordList = new ActionPayload.Data<>("HRV Record List");
    public static final ActionPayload.Data<ArrayList<RealmableQuanotraHRVEKG>> HRVDataList = new ActionPayload.Data<>("HRV daily data Record");
    /**
     * An Integer, so any fractional part of an average is gone by the time it is put here.
     */
    public static final ActionPayload.Data<Integer> HRVAvg = new ActionPayload.Data<>("HRV average");
    public static final ActionPayload.Data<GroupMessage> GroupMessage = new ActionPayload.Data("Group Message");

    public static final ActionPayload.Data<Boolean> SyncAlarmFlag = new ActionPayload.Data("Sync Alarm Flag");
    public static final ActionPayload.Data<HeartRateVariabilityRecord> HeartRateVariabilityPreviousData = new ActionPayload.Data("HRV previous record");
    /**
     * Carries one HeartRateVariabilityRecord, like HeartRateVariabilityPreviousData above; the two
     * differ only by key.
     */
    public static final ActionPayload.Data<HeartRateVariabilityRecord> HRVTenAvgRecord = new ActionPayload.Data("HRV ten average record");
    public static final ActionPayload.Data<ArrayList<RealmableQuanotraHRVEKG>> HRVDetailHistory = new ActionPayload.Data("HRV detail history");
    //Battle
    public static final ActionPayload.Data<ArrayList<Battle>> BattleList = new ActionPayload.Data("Battle List");
    /**
     * BattleStatList and BattleList carry different element types, so one cannot be read as the
     * other.
     */
    public static final ActionPayload.Data<ArrayList<BattleStat>> BattleStatList = new ActionPayload.Data("Battle Stat List");


    //Firmware

    public static final ActionPayload.Data<String> FirmwareFile = new ActionPayload.Data("Wristband Firmware File");

    //Contact
    public static final ActionPayload.Data<ContactInfo> ContactInfo = new ActionPayload.Data("Contact Info");
    public static final ActionPayload.Data<ArrayList<ContactInfo>> ContactInfos = new ActionPayload.Data("Contact Infos");
    /**
     * Typed with ContactStore.ResultSource, a type from this same package, which is why it needs
     * no import.
     */
    public static final ActionPayload.Data<ContactStore.ResultSource> ContactResultSource = new ActionPayload.Data("Contact Result complete");

    public static final ActionPayload.Data<Boolean> CompleteDelete = new ActionPayload.Data("complete delete");
    public static final ActionPayload.Data<Battle> Battle = new ActionPayload.Data("Battle");
    /**
     * ChatRoomId and GroupChatId are both Strings; the key alone tells a reader which id it holds.
     */
    public static final ActionPayload.Data<String> ChatRoomId = new ActionPayload.Data("Group Message Chat Room ID");
    //battle specific

    public static final ActionPayload.Data<ArrayList<BattleMemberInfo>> BattleMembers = new ActionPayload.Data("Battle Members");
    public static final ActionPayload.Data<Integer> FinalAnsAge = new ActionPayload.Data("AnsAge");
    public static final ActionPayload.Data<String> AddFriendRequestId = new ActionPayload.Data("Add Friend Request ID");

    /**
     * Carries the app's Device, while LinkedDevice carries a FoundBluetoothDevice, so code moving
     * between the two must convert.
     */
    public static final ActionPayload.Data<Device> LatestLinkedDevice = new ActionPayload.Data("latest linked Device");

    /**
     * The type argument names the imported FirmwareInfo class; the field of the same name only
     * matters in expression positions.
     */
    public static final ActionPayload.Data<ArrayList<FirmwareInfo>> FirmwareInfo = new ActionPayload.Data<>("latest firmware");
    public static final ActionPayload.Data<Boolean> IsDLFail = new ActionPayload.Data<>("is DL fail");


    /**
     * Another firmware String alongside WristbandFirmware; the two are separate keys and nothing
     * here links their values.
     */
    public static final ActionPayload.Data<String> FirmwareVersion = new ActionPayload.Data("firmware version");
    //user update

    public static final ActionPayload.Data<UpdateInfo> UpdateInfo = new ActionPayload.Data("Update Info");

    public static final ActionPayload.Data<Boolean> PeriodicSync = new ActionPayload.Data("Periodic Sync");

    /**
     * A Boolean flag; its effect depends entirely on the code that reads it.
     */
    public static final ActionPayload.Data<Boolean> IgnoreAPICall = new ActionPayload.Data("Ignore API Call");

    //InApp Pedometer
    public static final ActionPayload.Data<Boolean> HasInappStepCount = new ActionPayload.Data("has inapp step count");

    public static final ActionPayload.Data<Friend> Friend = new ActionPayload.Data<>("Friend");
    /**
     * Start and end dates form a pair, while ApiParamGetDate carries a single date, so one request
     * may use either form.
     */
    public static final ActionPayload.Data<Date> ApiParamGetStartDate = new ActionPayload.Data("Api param start date");
    public static final ActionPayload.Data<Date> ApiParamGetEndDate = new ActionPayload.Data("Api param end date");
    public static final ActionPayload.Data<Date> ApiParamGetDate = new ActionPayload.Data("Api param date");

    /**
     * Limit and offset are Integers with no bounds checked here, and null is possible when a boxed
     * value is missing.
     */
    public static final ActionPayload.Data<Integer> ApiParamLimit = new ActionPayload.Data("Api param limit");
    public static final ActionPayload.Data<Integer> ApiParamOffset = new ActionPayload.Data("Api param offset");
    public static final ActionPayload.Data<Boolean> ApiParamInAscendingOrder = new ActionPayload.Data("Api param in ascending order");
    /**
     * A Long, unlike the Date-typed API parameters above, so any conversion between the two is
     * left to the caller.
     */
    public static final ActionPayload.Data<Long> ApiSyncTime = new ActionPayload.Data("Api sync time");
    public static final ActionPayload.Data<Boolean> ApiFirstSync = new ActionPayload.Data("Api first sync");
    /**
     * Some field names here start in lower case, so a search for Is... style names will miss them.
     */
    public static final ActionPayload.Data<Boolean> isForceReload = new ActionPayload.Data("Is Force Reload");
    public static final ActionPayload.Data<Boolean> isAllRecords = new ActionPayload.Data("Is get All Records");
    public static final ActionPayload.Data<Boolean> hasRecordFromApi = new ActionPayload.Data("has record from Api");
    /**
     * Typed with BaseHehaRequest, so any subclass of it can be carried under this key.
     */
    public static final ActionPayload.Data<BaseHehaRequest> APIRequest = new ActionPayload.Data("API Request");
    public static final ActionPayload.Data<String> APIRequestId = new ActionPayload.Data("API Request ID");
    public static final ActionPayload.Data<String> APIExceptionMessage = new ActionPayload.Data("API Exception Message");
    /**
     * The exception code is a String, not a number, so comparisons must use equals rather than
     * numeric checks.
     */
    public static final ActionPayload.Data<String> APIExceptionCode = new ActionPayload.Data("API Exception Code");
    public static final ActionPayload.Data<Boolean> NetworkConnected = new ActionPayload.Data("Network Connected");
    /**
     * Record start and end travel as Dates, separate from the API parameter date keys above.
     */
    public static final ActionPayload.Data<Date> RecordStartDate = new ActionPayload.Data("RecordStartDate");
    public static final ActionPayload.Data<Date> RecordEndDate = new ActionPayload.Data("Record end Date");
    /**
     * Typed with SleepStore.SleepMode, a type from this same package.
     */
    public static final ActionPayload.Data<SleepStore.SleepMode> SleepMode = new ActionPayload.Data("Sleep Mode");
    public static final ActionPayload.Data<Boolean> isFirstLogin = new ActionPayload.Data("Is First Login");


    // XMPP Battle
    public static final ActionPayload.Data<String> MemberId = new ActionPayload.Data("Member Id");

    public static final ActionPayload.Data<Boolean> NeedGroupInfo = new ActionPayload.Data("is need group info");

    /**
     * BattleIds carries a list of Integer ids, BattleId a single one, and the Battle key above the
     * whole object.
     */
    public static final ActionPayload.Data<ArrayList<Integer>> BattleIds = new ActionPayload.Data("Battle Ids");
    public static final ActionPayload.Data<Integer> BattleId = new ActionPayload.Data("Battle Id");

    /**
     * Both maps store an XMPPConnectionState under a String; each HashMap keeps one state per
     * String, and a later put replaces the earlier state.
     */
    public static final ActionPayload.Data<HashMap<String, XMPPConnectionState>> XmppServerConnectionStates = new ActionPayload.Data("Xmpp Server Connection States");
    public static final ActionPayload.Data<HashMap<String, XMPPConnectionState>> GroupConnectionStates = new ActionPayload.Data("Group Connection States");
    /**
     * Carried as a Date, while other time values here use Long, so readers must use the type this
     * key declares.
     */
    public static final ActionPayload.Data<Date> TimeStampBefore = new ActionPayload.Data("Time Stamp Before");
    public static final ActionPayload.Data<Integer> LoadingLimit = new ActionPayload.Data("Loading Limit");
    public static final ActionPayload.Data<Boolean> MessageLoading = new ActionPayload.Data("Message Loading");
    public static final ActionPayload.Data<Boolean> BattleNeedUpdate = new ActionPayload.Data("Battle Need Update");
    /**
     * A Long count, wider than the Integer used by LoadingLimit above.
     */
    public static final ActionPayload.Data<Long> TotalModel = new ActionPayload.Data("Total Model");
    /**
     * Carries a GroupMessage; GroupMessage works as a type here after the field of that name,
     * because this is a type position.
     */
    public static final ActionPayload.Data<GroupMessage> OldMessageInDb = new ActionPayload.Data("Old Message In Db");
    /**
     * A plain Boolean, separate from the ConnectionState enum key, so the two can disagree unless
     * writers keep them in step.
     */
    public static final ActionPayload.Data<Boolean> isBluetoothConnected = new ActionPayload.Data("Is Bluetooth Connected");
}
