/*
 * Routes each per-model operation of the Realm runtime to the static helpers of the proxy class
 * that belongs to one of 34 model classes. The operations are table creation, schema building,
 * validation, field and table names, proxy construction, copying, single and bulk inserts, JSON
 * import and detached copies. Each routing method compares a Class with every model class in turn
 * using equals, calls the matching proxy, and throws the exception from
 * getMissingProxyClassException when nothing matches. Methods that receive a Class first pass it
 * to checkClass; methods that receive an object derive the class from it, taking the superclass
 * when the object is a RealmObjectProxy. The only shared state is the immutable MODEL_CLASSES set,
 * built once in a static initializer. newInstance also fills and then clears the object context
 * held by BaseRealm around each proxy construction.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is package-private, so code outside io.realm reaches it only through the
 * RealmProxyMediator type it extends. The rule a maintainer must keep is that MODEL_CLASSES and
 * all 16 dispatch chains below name the same 34 classes. The chains are found in every routing
 * method, and the two collection inserts hold two chains each. A model present in the set but left
 * out of one chain would reach the missing-proxy exception in that operation alone.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the 34 model classes this mediator serves. The set is fixed once when the class
     * initializes and getModelClasses returns it as it is. It is an unmodifiable view, so add,
     * remove or clear on it throws UnsupportedOperationException. Because it is static final,
     * every instance of the mediator shares the same set, and no instance can hold a different
     * list of models.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // A HashSet ignores a repeated add, so a class listed twice would still count once. It
        // also keeps no insertion order, so code that iterates MODEL_CLASSES must not rely on the
        // order of the adds below. The dispatch chains, by contrast, test classes in exactly this
        // written order.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        // Every chain compares class literals through equals, so each entry here must name the
        // exact model type, not a subclass and not its proxy. The object-based methods map a proxy
        // instance back to this exact type through getSuperclass before comparing.
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class);
        // StepHourlyMergedDBModel and StepHourlyDBModel, added further down, are two distinct
        // classes. Every chain routes them through separate branches to separate proxies, third
        // and fourteenth in order. They never share a table name, field list or insert path
        // through this mediator, despite the similar names.
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class);
        // FriendDBModel here and FriendListDBModel below are separate classes with separate
        // branches, eleventh and twenty-second in every chain. Code that stores a friend list
        // therefore goes through a different proxy than code that stores a single friend.
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class);
        // Four device-related classes are in this set: DeviceProfileDBModel here, and
        // DeviceDBModel, DeviceTimeDBModel and DeviceStoreDBModel below. Each is routed on its
        // own, so a change to one of their proxies has no effect on how the other three are
        // dispatched.
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class);
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class);
        // Last of the 34 adds. The chains test classes in this same order, so BattleStatDBModel
        // costs 34 equals calls in every chain before its proxy runs. A class that matches nothing
        // is rejected only after all 34 tests fail.
        modelClasses.add(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class);
        // Only the unmodifiable view is stored. The HashSet itself is referenced by the local
        // variable alone, which goes out of scope here, so nothing in this class can change the
        // contents of MODEL_CLASSES afterwards.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Returns the Table for one model class by handing sharedRealm to that class's proxy
     * initTable. checkClass from the base mediator runs before any comparison. After it, the class
     * is tested against each model with equals, and the first match returns at once. All 34
     * classes are distinct, so at most one branch can match. The order therefore changes only how
     * many comparisons run, never which proxy is chosen.
     */
    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        // This runs before the chain, so whatever the base mediator rejects never reaches an
        // equals call or a proxy. A null clazz that got past it would throw NullPointerException
        // at the first clazz.equals below.
        checkClass(clazz);

        // Worked count: a call for BreathTrainingRecordDBModel matches on this first comparison
        // and returns after one equals call. A call for BattleStatDBModel, the last branch, needs
        // 34.
        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // The Table is returned exactly as initTable yields it. Nothing is cached here, so two
            // calls for the same class call the proxy's initTable twice with the same sharedRealm.
            return BreathTrainingRecordDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return IncomingFriendInviteDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return StepHourlyMergedDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return RankingStoreDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return AlarmSettingDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return RealTimeStepDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return BaseHehaRequestDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return RankMemberDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return HeartRateVariabilityRecordDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return DashboardStoreDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            // The eleventh comparison. FriendDBModel reaches its own proxy; FriendListDBModel,
            // further down, is matched only at the twenty-second test.
            return FriendDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return ContactMemberInfoDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return DailyGoalDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            // StepHourlyDBModel is matched here, eleven comparisons after StepHourlyMergedDBModel.
            // Each gets the Table its own proxy creates for it.
            return StepHourlyDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            return UserProfileDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return DeviceProfileDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return StepDailyDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return SleepHistoryDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return TimeZoneDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return RealmableQuanotraHRVEKGDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return ContactInfoDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return FriendListDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return RealmableQuanotraCPCEKGDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return DailyAlarmDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return BattleDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return AppStateStoreDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            return DeviceDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return DeviceTimeDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return DeviceStoreDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return BattleMemberInfoDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return GroupMessageDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return DirectMessageDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return GroupChatDBModelRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last of the 34 branches. A model class added later needs its own branch here, above
            // the else, or createTable for it ends in the exception below.
            return BattleStatDBModelRealmProxy.initTable(sharedRealm);
        } else {
            // Reached for any class that matches none of the 34, such as a further subclass of a
            // model or a model served by another mediator. getMissingProxyClassException builds
            // the exception and this line throws it, so the method never returns null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the RealmObjectSchema of one model by passing realmSchema to the matching proxy's
     * createRealmObjectSchema and returning its result. It follows the same pattern as
     * createTable: checkClass first, then the equals chain. realmSchema is passed through
     * unchanged, so whatever the proxy does with it is the method's only effect on the schema.
     */
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        // The same precondition as createTable applies: the class is checked before routing, so no
        // proxy sees a class the base mediator refuses.
        checkClass(clazz);

        // Only the Class argument picks the branch. realmSchema plays no part in routing, so a
        // given class always reaches the same proxy whatever schema object is passed.
        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // The schema object comes back from the proxy untouched; this method neither copies
            // nor inspects it.
            return BreathTrainingRecordDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return IncomingFriendInviteDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return StepHourlyMergedDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return RankingStoreDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return AlarmSettingDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return RealTimeStepDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return BaseHehaRequestDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return RankMemberDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return HeartRateVariabilityRecordDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return DashboardStoreDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            return FriendDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return ContactMemberInfoDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return DailyGoalDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            return StepHourlyDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            return UserProfileDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return DeviceProfileDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return StepDailyDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return SleepHistoryDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return TimeZoneDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return RealmableQuanotraHRVEKGDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return ContactInfoDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return FriendListDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return RealmableQuanotraCPCEKGDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return DailyAlarmDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return BattleDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return AppStateStoreDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            return DeviceDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return DeviceTimeDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return DeviceStoreDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return BattleMemberInfoDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return GroupMessageDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return DirectMessageDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return GroupChatDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // As in every chain, BattleStatDBModel is the final comparison, the thirty-fourth.
            return BattleStatDBModelRealmProxy.createRealmObjectSchema(realmSchema);
        } else {
            // This is the same exception path as createTable. No schema is built for a class
            // outside the list, and the exception leaves realmSchema exactly as the last matching
            // call, if any, left it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the ColumnInfo produced by the matching proxy's validateTable for this shared realm.
     * allowExtraColumns is forwarded unchanged. Whether columns beyond the model's fields are
     * tolerated is decided entirely by each proxy, because this method adds no check of its own
     * beyond checkClass and routing.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The class is checked before validation, so a class the base mediator rejects never
        // triggers validation work on sharedRealm.
        checkClass(clazz);

        // The routing is identical whether allowExtraColumns is true or false; only the argument
        // handed on differs.
        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // The result is handed straight back. Nothing here catches exceptions, so a failure
            // raised inside a proxy's validateTable propagates out of this method as it is.
            return BreathTrainingRecordDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return IncomingFriendInviteDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return StepHourlyMergedDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return RankingStoreDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return AlarmSettingDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return RealTimeStepDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return BaseHehaRequestDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return RankMemberDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return HeartRateVariabilityRecordDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return DashboardStoreDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            return FriendDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return ContactMemberInfoDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return DailyGoalDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            return StepHourlyDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            // UserProfileDBModel is the fifteenth comparison in this chain, as in every other
            // chain; the order of classes never differs between chains.
            return UserProfileDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return DeviceProfileDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return StepDailyDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return SleepHistoryDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return TimeZoneDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return RealmableQuanotraHRVEKGDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return ContactInfoDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return FriendListDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return RealmableQuanotraCPCEKGDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return DailyAlarmDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return BattleDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return AppStateStoreDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            return DeviceDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return DeviceTimeDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return DeviceStoreDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return BattleMemberInfoDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return GroupMessageDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return DirectMessageDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return GroupChatDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last branch. Any ColumnInfo returned comes from exactly one proxy, because the chain
            // stops at the first equal class.
            return BattleStatDBModelRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            // A class outside the list throws before sharedRealm is touched by any proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the field-name list for a model by calling the matching proxy's getFieldNames, which
     * takes no arguments. The answer therefore depends on the class alone and not on any realm.
     * The List is returned as the proxy hands it over, and this method makes no copy of it.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // The check runs before routing, even though no realm is involved in this lookup.
        checkClass(clazz);

        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // No realm or schema is passed, so two calls for the same class reach the same proxy
            // method with identical inputs.
            return BreathTrainingRecordDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return IncomingFriendInviteDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return StepHourlyMergedDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return RankingStoreDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return AlarmSettingDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return RealTimeStepDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return BaseHehaRequestDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return RankMemberDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return HeartRateVariabilityRecordDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return DashboardStoreDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            return FriendDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return ContactMemberInfoDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return DailyGoalDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            return StepHourlyDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            return UserProfileDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return DeviceProfileDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return StepDailyDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return SleepHistoryDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return TimeZoneDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return RealmableQuanotraHRVEKGDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return ContactInfoDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return FriendListDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return RealmableQuanotraCPCEKGDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return DailyAlarmDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return BattleDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return AppStateStoreDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            return DeviceDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return DeviceTimeDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return DeviceStoreDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return BattleMemberInfoDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return GroupMessageDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return DirectMessageDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return GroupChatDBModelRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last branch, the thirty-fourth comparison.
            return BattleStatDBModelRealmProxy.getFieldNames();
        } else {
            // An unknown class throws instead of returning an empty list, so callers never get a
            // result that looks valid for a class outside the list.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the table name that the matching proxy reports for a model class. Like
     * getFieldNames, it needs only the class, and no realm argument is involved. The string is
     * returned unchanged, so any naming rule lives in the proxies and not here.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // The class is checked first, exactly as in the other Class-based lookups.
        checkClass(clazz);

        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // The name comes from the proxy's static getTableName. Two model classes could only
            // share a name if their proxies reported the same string, and nothing here checks for
            // that.
            return BreathTrainingRecordDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return IncomingFriendInviteDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return StepHourlyMergedDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return RankingStoreDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return AlarmSettingDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return RealTimeStepDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return BaseHehaRequestDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return RankMemberDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return HeartRateVariabilityRecordDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return DashboardStoreDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            return FriendDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return ContactMemberInfoDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return DailyGoalDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            return StepHourlyDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            return UserProfileDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return DeviceProfileDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return StepDailyDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return SleepHistoryDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return TimeZoneDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return RealmableQuanotraHRVEKGDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return ContactInfoDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return FriendListDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return RealmableQuanotraCPCEKGDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return DailyAlarmDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return BattleDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return AppStateStoreDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            return DeviceDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return DeviceTimeDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return DeviceStoreDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return BattleMemberInfoDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return GroupMessageDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return DirectMessageDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return GroupChatDBModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last branch. BattleStatDBModel and BattleDBModel, the twenty-fifth branch, are
            // different classes and resolve to different proxies.
            return BattleStatDBModelRealmProxy.getTableName();
        } else {
            // A class outside the list throws rather than returning null, so callers never see a
            // missing name.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a proxy object for an existing row. The realm, row, column info, default-value flag
     * and excluded field names are stored in the object context from BaseRealm before any proxy is
     * constructed. That context is the only channel shown here by which these values could reach a
     * proxy that takes no constructor arguments. The finally block clears the context on every
     * exit path: after a successful build, after checkClass fails, and after the else branch
     * throws.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched once and used for both set and clear. Both calls therefore
        // act on the same instance even if the code between them throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. If that cast throws
            // ClassCastException, set never runs, but clear in the finally block still does.
            // Because set comes before checkClass, a rejected class still leaves the context
            // cleared.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Unlike the other Class-based methods, the check runs inside the try. An exception
            // from it therefore still passes through the finally block.
            checkClass(clazz);

            if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
                // clazz.cast gives the new proxy the static type E without an unchecked warning.
                // It would throw ClassCastException if the proxy were not an instance of the
                // requested model class.
                return clazz.cast(new BreathTrainingRecordDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
                return clazz.cast(new IncomingFriendInviteDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
                return clazz.cast(new StepHourlyMergedDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
                return clazz.cast(new RankingStoreDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
                return clazz.cast(new AlarmSettingDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
                return clazz.cast(new RealTimeStepDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
                return clazz.cast(new BaseHehaRequestDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
                return clazz.cast(new RankMemberDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
                return clazz.cast(new HeartRateVariabilityRecordDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
                return clazz.cast(new DashboardStoreDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
                return clazz.cast(new FriendDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
                return clazz.cast(new ContactMemberInfoDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
                return clazz.cast(new DailyGoalDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
                return clazz.cast(new StepHourlyDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
                return clazz.cast(new UserProfileDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
                return clazz.cast(new DeviceProfileDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
                // StepDailyDBModel is the seventeenth comparison. Every branch builds a fresh
                // proxy, so two calls for the same row yield two distinct objects.
                return clazz.cast(new StepDailyDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
                return clazz.cast(new SleepHistoryDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
                return clazz.cast(new TimeZoneDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
                return clazz.cast(new RealmableQuanotraHRVEKGDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
                return clazz.cast(new ContactInfoDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
                return clazz.cast(new FriendListDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
                return clazz.cast(new RealmableQuanotraCPCEKGDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
                return clazz.cast(new DailyAlarmDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
                return clazz.cast(new BattleDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
                return clazz.cast(new AppStateStoreDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
                return clazz.cast(new DeviceDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
                return clazz.cast(new DeviceTimeDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
                return clazz.cast(new DeviceStoreDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
                return clazz.cast(new BattleMemberInfoDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
                return clazz.cast(new GroupMessageDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
                return clazz.cast(new DirectMessageDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
                return clazz.cast(new GroupChatDBModelRealmProxy());
            } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
                // Last branch. The new proxy is built while the context still holds this call's
                // values, and they are cleared only after the return value has been computed.
                return clazz.cast(new BattleStatDBModelRealmProxy());
            } else {
                // This throw happens inside the try, so the context is cleared before the
                // exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing here stops the context from keeping this row and realm after the method
            // ends. A later construction therefore never sees values left over from this call.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call without making a copy. Callers cannot change
     * the list of served models through it, and any attempt to modify it throws
     * UnsupportedOperationException.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Hands obj, the realm, the update flag and the cache to the matching proxy's copyOrUpdate and
     * returns its result typed as E. The class is taken from the object, and no checkClass call
     * runs, so routing depends only on the equals chain. The caller's cache instance is passed
     * through, so any entries a proxy adds remain visible to the caller afterwards.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // An instance of a further subclass of a model that is not a proxy keeps its own class
        // here. It matches no branch and reaches the exception below.
        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // obj is cast to the model type before the call. The cast cannot fail after the equals
            // test, because obj's class, or for a proxy its superclass, is exactly that model.
            return clazz.cast(BreathTrainingRecordDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return clazz.cast(IncomingFriendInviteDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return clazz.cast(StepHourlyMergedDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return clazz.cast(RankingStoreDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return clazz.cast(AlarmSettingDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return clazz.cast(RealTimeStepDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return clazz.cast(BaseHehaRequestDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return clazz.cast(RankMemberDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return clazz.cast(HeartRateVariabilityRecordDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return clazz.cast(DashboardStoreDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            return clazz.cast(FriendDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return clazz.cast(ContactMemberInfoDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return clazz.cast(DailyGoalDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            return clazz.cast(StepHourlyDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            // UserProfileDBModel, whether passed as a plain object or as its proxy, always lands
            // here at the fifteenth test, so both forms are copied by the same proxy code.
            return clazz.cast(UserProfileDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return clazz.cast(DeviceProfileDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return clazz.cast(StepDailyDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return clazz.cast(SleepHistoryDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return clazz.cast(TimeZoneDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return clazz.cast(RealmableQuanotraHRVEKGDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return clazz.cast(ContactInfoDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return clazz.cast(FriendListDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return clazz.cast(RealmableQuanotraCPCEKGDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return clazz.cast(DailyAlarmDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return clazz.cast(BattleDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return clazz.cast(AppStateStoreDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            return clazz.cast(DeviceDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return clazz.cast(DeviceTimeDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return clazz.cast(DeviceStoreDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return clazz.cast(BattleMemberInfoDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return clazz.cast(GroupMessageDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return clazz.cast(DirectMessageDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return clazz.cast(GroupChatDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel) obj, update, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last branch. The update flag passes through unchanged to every proxy, so its meaning
            // is defined by the proxy and not by this method.
            return clazz.cast(BattleStatDBModelRealmProxy.copyOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel) obj, update, cache));
        } else {
            // The exception names the class derived above, which is the superclass when obj was a
            // proxy. A managed object whose model is outside the list reports the model class, not
            // the proxy class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object into realm through the static insert of the matching proxy and returns
     * nothing. It routes on the same object-derived class as copyOrUpdate. The map of model
     * objects to Long values belongs to the caller, so calls that share one map also share
     * whatever entries the proxies record in it.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original model type
        @SuppressWarnings("unchecked") Class<RealmModel> superclass = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // No checkClass runs before this chain, so a class outside the list is caught only by the
        // final else.
        if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // The object is passed in its model type, and the caller's cache goes through
            // unchanged, so entries written for it are visible to the next call that reuses the
            // same map.
            BreathTrainingRecordDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            IncomingFriendInviteDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            StepHourlyMergedDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            RankingStoreDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            AlarmSettingDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            RealTimeStepDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            BaseHehaRequestDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            RankMemberDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            HeartRateVariabilityRecordDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            DashboardStoreDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            FriendDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            ContactMemberInfoDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            DailyGoalDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            StepHourlyDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            UserProfileDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            DeviceProfileDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            StepDailyDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            SleepHistoryDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            TimeZoneDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            RealmableQuanotraHRVEKGDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            ContactInfoDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            FriendListDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            RealmableQuanotraCPCEKGDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            DailyAlarmDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            BattleDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            AppStateStoreDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            DeviceDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            DeviceTimeDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            DeviceStoreDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            BattleMemberInfoDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            GroupMessageDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            DirectMessageDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            GroupChatDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel) object, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last branch of the single-object insert chain.
            BattleStatDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel) object, cache);
        } else {
            // Nothing has been written to the realm through this method when the exception is
            // thrown, because no proxy was called.
            throw getMissingProxyClassException(superclass);
        }
    }

    /**
     * Inserts a whole collection by routing on its first element only. That element goes through
     * the single-object insert of the matching proxy. The remaining elements go to the same
     * proxy's iterator-based insert, which receives the iterator already advanced past the first
     * element. One IdentityHashMap cache is shared by both calls, so entries recorded for the
     * first object are visible while the rest are inserted.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator is shared between the first-element step and the bulk step. A fresh
        // iterator in the bulk step would start at the first element again and hand it to the
        // proxy a second time.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // IdentityHashMap compares keys with ==, so two distinct objects that are equal under
        // equals still get separate entries. Sizing it from objects.size() lets each element be
        // recorded once without the table growing; a list of 50 objects gives an expected size of
        // 50.
        Map<RealmModel,Long> cache = new IdentityHashMap<RealmModel,Long>(objects.size());
        // An empty collection skips everything. Nothing is inserted, no exception is thrown, and
        // the cache just built is simply dropped.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original model type
            @SuppressWarnings("unchecked") Class<RealmModel> superclass = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Only the first element's class picks the branch, here and again in the bulk step.
            // Later elements are never inspected by this method, so in a mixed collection every
            // other element is still handed to the first element's proxy.
            if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
                // The first element is written with the shared cache, so its entry is already
                // present when the remaining elements reach the proxy's bulk insert.
                BreathTrainingRecordDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
                IncomingFriendInviteDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
                StepHourlyMergedDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
                RankingStoreDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
                AlarmSettingDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
                RealTimeStepDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
                BaseHehaRequestDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
                RankMemberDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
                HeartRateVariabilityRecordDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
                DashboardStoreDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
                FriendDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
                ContactMemberInfoDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
                DailyGoalDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
                StepHourlyDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
                UserProfileDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
                DeviceProfileDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
                StepDailyDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
                SleepHistoryDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
                TimeZoneDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
                RealmableQuanotraHRVEKGDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
                ContactInfoDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
                FriendListDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
                RealmableQuanotraCPCEKGDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
                DailyAlarmDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
                BattleDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
                AppStateStoreDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
                DeviceDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
                DeviceTimeDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
                DeviceStoreDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
                BattleMemberInfoDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
                GroupMessageDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
                DirectMessageDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
                GroupChatDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
                BattleStatDBModelRealmProxy.insert(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel) object, cache);
            } else {
                // Thrown for an unknown first element before any later element is read from the
                // iterator.
                throw getMissingProxyClassException(superclass);
            }
            // For a one-element collection, hasNext is false here and only the single-object
            // insert ran. For [a, b, c], a was written above, and the proxy below receives the
            // iterator positioned at b and continues from there.
            if (iterator.hasNext()) {
                // access the Class for the first element to figure out the routing below
                // inserting the rest of the elements
                if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
                    // superclass still holds the first element's class, so this second chain
                    // repeats the same comparisons and reaches the proxy chosen above.
                    BreathTrainingRecordDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
                    IncomingFriendInviteDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
                    StepHourlyMergedDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
                    RankingStoreDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
                    AlarmSettingDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
                    RealTimeStepDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
                    BaseHehaRequestDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
                    RankMemberDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
                    HeartRateVariabilityRecordDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
                    DashboardStoreDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
                    FriendDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
                    ContactMemberInfoDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
                    DailyGoalDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
                    StepHourlyDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
                    UserProfileDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
                    DeviceProfileDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
                    // StepDailyDBModel again sits at the seventeenth test, matching its place in
                    // the first chain, so both chains choose the same proxy.
                    StepDailyDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
                    SleepHistoryDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
                    TimeZoneDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
                    RealmableQuanotraHRVEKGDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
                    ContactInfoDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
                    FriendListDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
                    RealmableQuanotraCPCEKGDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
                    DailyAlarmDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
                    BattleDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
                    AppStateStoreDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
                    DeviceDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
                    DeviceTimeDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
                    DeviceStoreDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
                    BattleMemberInfoDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
                    GroupMessageDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
                    DirectMessageDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
                    GroupChatDBModelRealmProxy.insert(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
                    // Last branch of the bulk chain. A new model needs a branch in both chains of
                    // this method: one for the first element and one for the rest.
                    BattleStatDBModelRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(superclass);
                }
            }
        }
    }

    /**
     * Routes one object to the insertOrUpdate of the matching proxy instead of insert. The class
     * derivation, the lack of checkClass and the handling of the caller's cache are the same as in
     * the single-object insert. Only the proxy method that is called differs.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original model type
        @SuppressWarnings("unchecked") Class<RealmModel> superclass = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Order and count match every other chain: 34 equals tests at most, first match wins.
        if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // The caller's cache map goes to the proxy as it is, so repeated calls that share one
            // map also share what each proxy records.
            BreathTrainingRecordDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            IncomingFriendInviteDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            StepHourlyMergedDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            RankingStoreDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            AlarmSettingDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            RealTimeStepDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            BaseHehaRequestDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            RankMemberDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            HeartRateVariabilityRecordDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            DashboardStoreDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            FriendDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            ContactMemberInfoDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            DailyGoalDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            StepHourlyDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            UserProfileDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            DeviceProfileDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            StepDailyDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            SleepHistoryDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            TimeZoneDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            RealmableQuanotraHRVEKGDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            ContactInfoDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            FriendListDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            RealmableQuanotraCPCEKGDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            DailyAlarmDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            BattleDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            AppStateStoreDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            DeviceDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            DeviceTimeDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            DeviceStoreDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            BattleMemberInfoDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            GroupMessageDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            DirectMessageDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            GroupChatDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel) obj, cache);
        } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last branch of the single-object insertOrUpdate chain.
            BattleStatDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel) obj, cache);
        } else {
            // No proxy runs for an unlisted class, so the realm is untouched by this call when the
            // exception is thrown.
            throw getMissingProxyClassException(superclass);
        }
    }

    /**
     * The collection counterpart of insertOrUpdate, built like the bulk insert. The first element
     * is handled singly and then the shared iterator, already past it, goes to the same proxy's
     * iterator-based insertOrUpdate. One identity-keyed cache spans both steps. An empty
     * collection does nothing, and later elements are never checked against the first element's
     * class.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once so that the bulk step resumes after the first element
        // instead of starting over.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The map is keyed by identity and sized to the collection. For 10 objects it is sized for
        // 10 entries, and two separate objects that compare equal still count as two keys.
        Map<RealmModel,Long> cache = new IdentityHashMap<RealmModel,Long>(objects.size());
        // When the collection is empty, this test fails and the method ends without calling any
        // proxy or throwing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original model type
            @SuppressWarnings("unchecked") Class<RealmModel> superclass = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The class of the first element alone decides which proxy handles the whole
            // collection.
            if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
                // The first element's result is recorded in the shared cache before the rest of
                // the collection is processed.
                BreathTrainingRecordDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
                IncomingFriendInviteDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
                StepHourlyMergedDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
                RankingStoreDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
                AlarmSettingDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
                RealTimeStepDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
                BaseHehaRequestDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
                RankMemberDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
                HeartRateVariabilityRecordDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
                DashboardStoreDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
                FriendDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
                ContactMemberInfoDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
                DailyGoalDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
                StepHourlyDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
                UserProfileDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
                DeviceProfileDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
                StepDailyDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
                SleepHistoryDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
                TimeZoneDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
                RealmableQuanotraHRVEKGDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
                ContactInfoDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
                FriendListDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
                RealmableQuanotraCPCEKGDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
                DailyAlarmDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
                BattleDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
                AppStateStoreDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
                DeviceDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
                DeviceTimeDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
                DeviceStoreDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
                BattleMemberInfoDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
                GroupMessageDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
                DirectMessageDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
                GroupChatDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel) object, cache);
            } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
                BattleStatDBModelRealmProxy.insertOrUpdate(realm, (com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel) object, cache);
            } else {
                // An unknown first element throws before the remaining elements are read, so none
                // of them is written.
                throw getMissingProxyClassException(superclass);
            }
            // A one-element collection stops here. For two or more, the iterator now points at the
            // second element.
            if (iterator.hasNext()) {
                // access the Class for the first element to figure out the routing below
                // inserting the rest of the elements
                if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
                    // Because superclass is unchanged, this chain reaches the same proxy as the
                    // first chain and passes it the partly consumed iterator and the same cache.
                    BreathTrainingRecordDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
                    IncomingFriendInviteDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
                    StepHourlyMergedDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
                    RankingStoreDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
                    AlarmSettingDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
                    RealTimeStepDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
                    BaseHehaRequestDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
                    RankMemberDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
                    HeartRateVariabilityRecordDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
                    DashboardStoreDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
                    FriendDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
                    ContactMemberInfoDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
                    DailyGoalDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
                    StepHourlyDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
                    UserProfileDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
                    DeviceProfileDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
                    StepDailyDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
                    SleepHistoryDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
                    TimeZoneDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
                    RealmableQuanotraHRVEKGDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
                    ContactInfoDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
                    FriendListDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
                    RealmableQuanotraCPCEKGDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
                    DailyAlarmDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
                    BattleDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
                    AppStateStoreDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
                    DeviceDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
                    DeviceTimeDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
                    DeviceStoreDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
                    BattleMemberInfoDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
                    GroupMessageDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
                    DirectMessageDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
                    GroupChatDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (superclass.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
                    // Last branch of the bulk chain; like the first chain, it lists all 34 classes
                    // in the same order.
                    BattleStatDBModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(superclass);
                }
            }
        }
    }

    /**
     * Creates or updates an object of clazz from a JSONObject by calling the matching proxy's
     * createOrUpdateUsingJsonObject and returns its result as E. The update flag and the JSON are
     * forwarded unchanged. A JSONException raised by the proxy is not caught here, which is why
     * this method declares it.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The check runs before any JSON is read, so a rejected class fails without the object
        // being examined.
        checkClass(clazz);

        // Routing uses only clazz; the content of json never influences which proxy is chosen.
        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // clazz.cast types the proxy's result as E and would throw ClassCastException if it
            // were not an instance of clazz.
            return clazz.cast(BreathTrainingRecordDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return clazz.cast(IncomingFriendInviteDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return clazz.cast(StepHourlyMergedDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return clazz.cast(RankingStoreDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return clazz.cast(AlarmSettingDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return clazz.cast(RealTimeStepDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return clazz.cast(BaseHehaRequestDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return clazz.cast(RankMemberDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return clazz.cast(HeartRateVariabilityRecordDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return clazz.cast(DashboardStoreDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            return clazz.cast(FriendDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return clazz.cast(ContactMemberInfoDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return clazz.cast(DailyGoalDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            return clazz.cast(StepHourlyDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            return clazz.cast(UserProfileDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return clazz.cast(DeviceProfileDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return clazz.cast(StepDailyDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return clazz.cast(SleepHistoryDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return clazz.cast(TimeZoneDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return clazz.cast(RealmableQuanotraHRVEKGDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return clazz.cast(ContactInfoDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return clazz.cast(FriendListDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return clazz.cast(RealmableQuanotraCPCEKGDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return clazz.cast(DailyAlarmDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return clazz.cast(BattleDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return clazz.cast(AppStateStoreDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            return clazz.cast(DeviceDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return clazz.cast(DeviceTimeDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return clazz.cast(DeviceStoreDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return clazz.cast(BattleMemberInfoDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return clazz.cast(GroupMessageDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return clazz.cast(DirectMessageDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return clazz.cast(GroupChatDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last branch. The same json object and update flag reach whichever proxy matches.
            return clazz.cast(BattleStatDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // A class outside the list throws before json is read.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            return clazz.cast(BreathTrainingRecordDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return clazz.cast(IncomingFriendInviteDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return clazz.cast(StepHourlyMergedDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return clazz.cast(RankingStoreDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return clazz.cast(AlarmSettingDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return clazz.cast(RealTimeStepDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return clazz.cast(BaseHehaRequestDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return clazz.cast(RankMemberDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return clazz.cast(HeartRateVariabilityRecordDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return clazz.cast(DashboardStoreDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            return clazz.cast(FriendDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return clazz.cast(ContactMemberInfoDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return clazz.cast(DailyGoalDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            return clazz.cast(StepHourlyDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            return clazz.cast(UserProfileDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return clazz.cast(DeviceProfileDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return clazz.cast(StepDailyDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return clazz.cast(SleepHistoryDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return clazz.cast(TimeZoneDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return clazz.cast(RealmableQuanotraHRVEKGDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return clazz.cast(ContactInfoDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return clazz.cast(FriendListDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return clazz.cast(RealmableQuanotraCPCEKGDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return clazz.cast(DailyAlarmDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return clazz.cast(BattleDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return clazz.cast(AppStateStoreDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            return clazz.cast(DeviceDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return clazz.cast(DeviceTimeDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return clazz.cast(DeviceStoreDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return clazz.cast(BattleMemberInfoDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return clazz.cast(GroupMessageDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return clazz.cast(DirectMessageDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return clazz.cast(GroupChatDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            return clazz.cast(BattleStatDBModelRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a detached copy of a managed object by calling the matching proxy's
     * createDetachedCopy with a starting depth of 0, the caller's maxDepth and the caller's cache.
     * The class is always taken from getSuperclass. This method therefore expects a proxy
     * instance: for an unmanaged model object it yields the model's parent class, which matches a
     * branch only if that parent is itself a listed model.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Worked example: a DeviceDBModel proxy yields DeviceDBModel here and takes the
        // twenty-seventh branch. No RealmObjectProxy test is made, unlike in copyOrUpdate and the
        // insert methods. A null realmObject throws NullPointerException at getClass.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // There is no checkClass call; the equals chain alone decides, and anything unmatched
        // reaches the exception below.
        if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class)) {
            // The literal 0 is the starting depth handed to the proxy together with maxDepth. With
            // a maxDepth of 2, the proxy receives depths 0 and 2 as its current depth and its
            // limit.
            return clazz.cast(BreathTrainingRecordDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel.class)) {
            return clazz.cast(IncomingFriendInviteDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel.class)) {
            return clazz.cast(StepHourlyMergedDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class)) {
            return clazz.cast(RankingStoreDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel.class)) {
            return clazz.cast(AlarmSettingDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.AlarmSettingDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel.class)) {
            return clazz.cast(RealTimeStepDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel.class)) {
            return clazz.cast(BaseHehaRequestDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class)) {
            return clazz.cast(RankMemberDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel.class)) {
            return clazz.cast(HeartRateVariabilityRecordDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel.class)) {
            return clazz.cast(DashboardStoreDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.DashboardStoreDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel.class)) {
            return clazz.cast(FriendDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel.class)) {
            return clazz.cast(ContactMemberInfoDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel.class)) {
            return clazz.cast(DailyGoalDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel.class)) {
            return clazz.cast(StepHourlyDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel.class)) {
            return clazz.cast(UserProfileDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel.class)) {
            return clazz.cast(DeviceProfileDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel.class)) {
            return clazz.cast(StepDailyDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel.class)) {
            return clazz.cast(SleepHistoryDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel.class)) {
            return clazz.cast(TimeZoneDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel.class)) {
            return clazz.cast(RealmableQuanotraHRVEKGDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel.class)) {
            return clazz.cast(ContactInfoDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel.class)) {
            return clazz.cast(FriendListDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.FriendListDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel.class)) {
            return clazz.cast(RealmableQuanotraCPCEKGDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel.class)) {
            return clazz.cast(DailyAlarmDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class)) {
            return clazz.cast(BattleDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel.class)) {
            return clazz.cast(AppStateStoreDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel.class)) {
            // DeviceDBModel is matched here, before DeviceTimeDBModel and DeviceStoreDBModel; each
            // of the three resolves to a different proxy.
            return clazz.cast(DeviceDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel.class)) {
            return clazz.cast(DeviceTimeDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel.class)) {
            return clazz.cast(DeviceStoreDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel.class)) {
            return clazz.cast(BattleMemberInfoDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel.class)) {
            return clazz.cast(GroupMessageDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel.class)) {
            return clazz.cast(DirectMessageDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.DirectMessageDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel.class)) {
            return clazz.cast(GroupChatDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class)) {
            // Last branch. The cache passed by the caller is the one every proxy receives, so
            // entries from one call persist for any later call that reuses the map.
            return clazz.cast(BattleStatDBModelRealmProxy.createDetachedCopy((com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel) realmObject, 0, maxDepth, cache));
        } else {
            // The exception names the superclass derived above, which is the model class when
            // realmObject was a proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true on every call. No model class or state in this mediator affects
     * the value.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
