/*
 * Applies flux actions to the shared UserProfileStore singleton. It saves each changed profile to
 * the Realm database in the background and queues member and member-setting API uploads for the
 * user's own profile. processAction is the entry point: each handled action reads the self or
 * friend profile, changes it, marks it unsynced, stores it back and commits. It then passes it to
 * saveUserProfile and, for most self-profile actions, decides whether to upload. At startup,
 * getReadDBActionItems supplies a SELECT that fills the store with every saved profile; when it
 * finishes, onDatabaseLoaded commits on the main thread and only then makes isReady return true.
 */
package com.pelraro.hehahealth.flux.store;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.member.UpdateMemberRequest;
import com.pelraro.hehahealth.api.request.setting.UpdateMemberSettingRequest;
import com.pelraro.hehahealth.api.response.step.StepStatResponseInfo;
import com.pelraro.hehahealth.api.task.member.UpdateMemberApiTask;
import com.pelraro.hehahealth.api.task.setting.SettingType;
import com.pelraro.hehahealth.api.task.setting.UpdateMemberSettingApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.utility.UnitUtil;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * StoreHandler of UserProfileStore
 */
public class UserProfileStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler{
    //region Singleton
    private static UserProfileStoreHandler _instance = null;

    /**
     * Creates the handler on first call; synchronized so that two threads calling at the same
     * moment still get one shared instance.
     */
    public static synchronized UserProfileStoreHandler instance() {
        if (_instance == null)
            _instance = new UserProfileStoreHandler();

        return _instance;
    }

    /**
     * Nothing is set up here; the _context used by the API tasks and the locale change is not
     * assigned in this class.
     */
    private UserProfileStoreHandler() {

    }
    //endregion

    //region isLoaded Related

    private boolean _loadedFromDB = false;

    /**
     * Readiness equals the load flag, so the handler reports ready only after the SELECT's
     * onProcessFinished has run and the runnable it posts has executed on the main thread.
     */
    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }

    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    /**
     * Posting to the main looper runs the commit and the flag change on the main thread, whatever
     * thread the database manager calls back on. The commit comes before the flag, so once isReady
     * is true the loaded profiles are already committed.
     */
    public void onDatabaseLoaded() {
        // Run on Main Thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                UserProfileStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    //endregion

    @Override
    public boolean processAction(Action action, boolean isPreviewState) {
        // Starts as true and only the default branch clears it, so every listed action type
        // reports handled, even when its payload check fails and nothing changes.
        boolean result = true;
        switch(action.actionType())
        {
            // The relation is written before the friend copy is taken, and that copy is what gets
            // re-stored and saved. commit runs even when no friend profile exists, so the status
            // change alone is still committed.
            case ADD_FRIEND_MEMBER_SUCCESS:
                // 將狀態儲存進去
                if(action.hasPayload(Payload.MemberId) && action.hasPayload(Payload.FriendRelation)) {
                    // 設定好有朋友關係
                    UserProfileStore.instance().setFriendProfileStatus(action.getPayload(Payload.MemberId), action.getPayload(Payload.FriendRelation));

                    // 讓 UserProfile 同步
                    UserProfile friendProfile = UserProfileStore.instance().getFriendProfileCopy(action.getPayload(Payload.MemberId));

                    if (friendProfile != null) {
                        friendProfile.setSyncDB(false);

                        UserProfileStore.instance().setFriendProfile(action.getPayload(Payload.MemberId), friendProfile);

                        // 重新保存 userProfile
                        saveUserProfile(friendProfile);
                    }

                    UserProfileStore.instance().commit();
                }
                break;
            // A removed friend is not dropped from the store or the database: the copy is flagged
            // deleted and written again through the same UPDATE path as any other profile.
            case REMOVE_FRIEND_SUCCESS:
                // 將狀態儲存進去
                if(action.hasPayload(Payload.MemberId)) {
                    // 設定為非朋友關係
                    UserProfileStore.instance().setFriendProfileStatus(action.getPayload(Payload.MemberId), UserProfile.Relationship.UNFRIEND);

                    // 讓 UserProfile 同步
                    UserProfile friendProfile = UserProfileStore.instance().getFriendProfileCopy(action.getPayload(Payload.MemberId));

                    if (friendProfile != null) {
                        friendProfile.setDeleted(true);
                        friendProfile.setSyncDB(false);

                        UserProfileStore.instance().setFriendProfile(action.getPayload(Payload.MemberId), friendProfile);

                        // 重新保存 userProfile
                        saveUserProfile(friendProfile);
                    }

                    UserProfileStore.instance().commit();
                }
                break;
            // Each self-field case below follows this order: read self, set the field, clear
            // syncDB, store, commit, save what the store now holds as self, then upload unless
            // told not to. The self profile is used without a null check, so these cases need the
            // store to already hold one.
            case UPDATE_SELF_USER_PROFILE_ID:
                if(action.hasPayload(Payload.UserId))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setId(action.getPayload(Payload.UserId));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    // The upload sends the whole current self profile, not only the changed field.
                    checkUploadUserProfile(action);
                }
                break;
            case UPDATE_SELF_USER_PROFILE_AREA_CODE:
                if(action.hasPayload(Payload.CountryCode))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setCountryCode(action.getPayload(Payload.CountryCode));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                }
                break;
            case UPDATE_SELF_USER_PROFILE_MOBILE:
                if(action.hasPayload(Payload.Mobile))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setMobile(action.getPayload(Payload.Mobile));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                }
                break;
            case UPDATE_SELF_USER_PROFILE_PROFILE_IMAGE:
                if(action.hasPayload(Payload.ProfileImage))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setProfileImgUrl(action.getPayload(Payload.ProfileImage));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                }
                break;
            // Unlike the full profile image, the compressed image URL is only saved locally; no
            // member upload is queued.
            case UPDATE_SELF_USER_PROFILE_COMPRESS_IMAGE:
                if(action.hasPayload(Payload.CompressedProfileImage))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setCompressImgUrl(action.getPayload(Payload.CompressedProfileImage));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());
                }
                break;
            // Same store, commit, save and upload order as the other self-field cases; the name is
            // taken from the payload as given.
            case UPDATE_SELF_USER_PROFILE_DISPLAY_NAME:
                if(action.hasPayload(Payload.DisplayName))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setDisplayName(action.getPayload(Payload.DisplayName));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                }
                break;
            case UPDATE_SELF_USER_PROFILE_GENDER:
            {
                if (action.hasPayload(Payload.Gender)) {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setGender(action.getPayload(Payload.Gender));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                }
            }
            break;
            case UPDATE_SELF_USER_PROFILE_BIRTHDAY:
            {
                if(action.hasPayload(Payload.Birthday))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setBirthday(action.getPayload(Payload.Birthday));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                }
            }
            break;
            // Both height and unit must be present. The unit is also a member setting, so both the
            // member upload and the setting upload are queued.
            case UPDATE_SELF_USER_PROFILE_HEIGHT:
            {
                if(action.hasPayload(Payload.Height) && action.hasPayload(Payload.HeightUnit))
                {
                    // 儲存至 UserProfileStore
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    // intValue drops the fraction toward zero, so a payload of 170.9 stores 170.
                    selfProfile.setHeight(action.getPayload(Payload.Height).intValue());
                    selfProfile.setHeightUnit(action.getPayload(Payload.HeightUnit));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                    checkUploadUserProfileSetting(action);
                }
            }
            break;
            case UPDATE_SELF_USER_PROFILE_WEIGHT:
            {
                if(action.hasPayload(Payload.Weight) && action.hasPayload(Payload.WeightUnit))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    // The weight is stored as a whole number here, so 65.7 becomes 65, whereas the
                    // unit conversion in UPDATE_MEMBER_SETTING keeps two decimals.
                    selfProfile.setWeight(action.getPayload(Payload.Weight).intValue());
                    selfProfile.setWeightUnit(action.getPayload(Payload.WeightUnit));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                    checkUploadUserProfileSetting(action);
                }
            }
            break;
            case UPDATE_SELF_USER_PROFILE_PASSWORD:
            {
                if(action.hasPayload(Payload.Password))
                {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setPassword(action.getPayload(Payload.Password));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                }
            }
            break;
            case UPDATE_MEMBER_SETTING:
            {
                // Any of the four keys lets the action in, and each one present is written to the
                // profile. A changed unit also converts the height or weight already held, which
                // the member fetch put in the previous unit.
                if (action.hasPayload(Payload.UserPush) || action.hasPayload(Payload.Language) || action.hasPayload(Payload.HeightUnit) || action.hasPayload(Payload.WeightUnit)) {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    // Conversion runs only when the unit really changes; repeating the current
                    // unit leaves the height untouched. The converted value is cut to int, so a
                    // result such as 66.9 becomes 66.
                    if (action.hasPayload(Payload.HeightUnit) && action.getPayload(Payload.HeightUnit) != selfProfile.getHeightUnit()) {
                        selfProfile.setHeight((int) (action.getPayload(Payload.HeightUnit) == UserProfile.HeightUnit.INCH ? UnitUtil.convertToInch(selfProfile.getHeight()) : UnitUtil.convertToCm(selfProfile.getHeight())));
                        selfProfile.setHeightUnit(action.getPayload(Payload.HeightUnit));
                        selfProfile.setSyncDB(false);
                    }
                    if (action.hasPayload(Payload.WeightUnit) && action.getPayload(Payload.WeightUnit) != selfProfile.getWeightUnit()) {
                        // The weight is scaled to hundredths before converting and divided back
                        // afterwards, keeping two decimals. For example, 70.25 becomes 7025, which
                        // is passed to the converter, and the result divided by 100.0 is stored.
                        int hundredths = Math.round(selfProfile.getWeight() * 100);
                        selfProfile.setWeight((float) ((action.getPayload(Payload.WeightUnit) == UserProfile.WeightUnit.POUND ? UnitUtil.convertToPounds(hundredths) : UnitUtil.convertToKG(hundredths)) / 100.0));
                        selfProfile.setWeightUnit(action.getPayload(Payload.WeightUnit));
                        selfProfile.setSyncDB(false);
                    }
                    // Push and language are written whenever present, even if they equal the
                    // stored values, so the profile is still re-saved and uploaded.
                    if (action.hasPayload(Payload.UserPush)) {
                        selfProfile.setUserPush(action.getPayload(Payload.UserPush));
                        selfProfile.setSyncDB(false);
                    }
                    if (action.hasPayload(Payload.Language)) {
                        selfProfile.setUserLanguage(action.getPayload(Payload.Language));
                        selfProfile.setSyncDB(false);
                    }

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    // The setting upload always sends all four settings plus the dashboard state,
                    // not only the keys present in this action.
                    checkUploadUserProfile(action);
                    checkUploadUserProfileSetting(action);
                }
            }
            break;
            case UPDATE_SELF_USER_PROFILE_USER_PUSH:
            {
                if (action.hasPayload(Payload.UserPush)) {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setUserPush(action.getPayload(Payload.UserPush));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                    checkUploadUserProfileSetting(action);
                }
            }
            break;
            // Only this case applies the language to the running app; a language arriving through
            // UPDATE_MEMBER_SETTING changes the profile but not the locale.
            case UPDATE_SELF_USER_PROFILE_USER_LANGUAGE:
            {
                if (action.hasPayload(Payload.Language)) {
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setUserLanguage(action.getPayload(Payload.Language));
                    selfProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());

                    checkUploadUserProfile(action);
                    checkUploadUserProfileSetting(action);

                    // The profile is updated and uploaded before this point. If the language has
                    // no locale, only the app resources keep their old language.
                    Locale language = action.getPayload(Payload.Language).locale;
                    if (language != null) {
                        // 修改系統預設語言
                        Locale.setDefault(language);
                        Resources res = _context.getResources();
                        DisplayMetrics dm = res.getDisplayMetrics();
                        android.content.res.Configuration conf = res.getConfiguration();
                        conf.locale = language;
                        res.updateConfiguration(conf, dm);
                    }
                }
            }
            break;
            // The whole self profile is replaced by the payload object itself. Before it is
            // stored, the friend count, total steps and the six description fields are copied over
            // from the old profile, so a payload without them does not blank them out.
            case UPDATE_SELF_USER_PROFILE_USER_PROFILE:
            {
                if (action.hasPayload(Payload.UserProfile)) {
                    // 儲存至 UserProfileStore
                    UserProfile oldProfile = UserProfileStore.instance().getSelfProfile();
                    UserProfile newProfile = action.getPayload(Payload.UserProfile);

                    newProfile.setFriendNumber(oldProfile.getFriendNumber());
                    newProfile.setTotalSteps(oldProfile.getTotalSteps());
                    newProfile.setUnitOfDescriptions_ZhHant(oldProfile.getUnitOfDescriptions_ZhHant());
                    newProfile.setUnitOfDescriptions_zhhans(oldProfile.getUnitOfDescriptions_zhhans());
                    newProfile.setUnitOfDescriptions_en(oldProfile.getUnitOfDescriptions_en());
                    newProfile.setTimesOfDescriptions_en(oldProfile.getTimesOfDescriptions_en());
                    newProfile.setTimesOfDescriptions_zhhans(oldProfile.getTimesOfDescriptions_zhhans());
                    newProfile.setTimesOfDescriptions_ZhHant(oldProfile.getTimesOfDescriptions_ZhHant());

                    newProfile.setSyncDB(false);

                    UserProfileStore.instance().setSelfProfile(newProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());
                    checkUploadUserProfile(action);
                    checkUploadUserProfileSetting(action);
                }
            }
            break;
            // Only the friend count is taken from the payload; every other self field is kept, and
            // no upload is queued.
            case UPDATE_SELF_USER_PROFILE_DETAIL:
            {
                if(action.hasPayload(Payload.UserProfile))
                {
                    UserProfile payloadProfile = action.getPayload(Payload.UserProfile);
                    UserProfile selfProfile = UserProfileStore.instance().getSelfProfile();
                    selfProfile.setFriendNumber(payloadProfile.getFriendNumber());
                    selfProfile.setSyncDB(false);
                    UserProfileStore.instance().setSelfProfile(selfProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(UserProfileStore.instance().getSelfProfile());
                }
            }
            break;
            // The profile is stored under Payload.UserId, not under the payload's own id. Total
            // steps and descriptions come from the existing friend entry, and the start date only
            // when the old one is set. With no existing entry, the payload is stored as received.
            case UPDATE_FRIEND_USER_PROFILE:
            {
                if(action.hasPayload(Payload.UserId) && action.hasPayload(Payload.UserProfile))
                {
                    // 保留原有 UserProfile 中的 totalSteps, startWalkingDate, descriptions
                    UserProfile oldUserProfile = UserProfileStore.instance().getFriendProfileCopy(action.getPayload(Payload.UserId));
                    UserProfile payloadProfile = action.getPayload(Payload.UserProfile);

                    if (oldUserProfile != null) {
                        payloadProfile.setTotalSteps(oldUserProfile.getTotalSteps());

                        if (oldUserProfile.getStartWalkingDate() != null) {
                            payloadProfile.setStartWalkingDate(oldUserProfile.getStartWalkingDate());
                        }

                        payloadProfile.setUnitOfDescriptions_ZhHant(oldUserProfile.getUnitOfDescriptions_ZhHant());
                        payloadProfile.setUnitOfDescriptions_zhhans(oldUserProfile.getUnitOfDescriptions_zhhans());
                        payloadProfile.setUnitOfDescriptions_en(oldUserProfile.getUnitOfDescriptions_en());
                        payloadProfile.setTimesOfDescriptions_en(oldUserProfile.getTimesOfDescriptions_en());
                        payloadProfile.setTimesOfDescriptions_zhhans(oldUserProfile.getTimesOfDescriptions_zhhans());
                        payloadProfile.setTimesOfDescriptions_ZhHant(oldUserProfile.getTimesOfDescriptions_ZhHant());
                    }

                    payloadProfile.setSyncDB(false);

                    UserProfileStore.instance().setFriendProfile(action.getPayload(Payload.UserId), payloadProfile);
                    UserProfileStore.instance().commit();

                    // 重新保存 userProfile
                    saveUserProfile(payloadProfile);
                }
            }
            break;
            // Clears the in-memory store only when the flag is present and true. The Realm rows
            // and the load flag are not touched here.
            case RESET_STORE:
                if (action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore)) {
                    UserProfileStore.instance().reset();
                }
                break;
            // The map is keyed by member id: the self id goes to the self stats and any other id
            // to friend stats. Then each key whose friend entry exists is re-stored and saved. The
            // load step also puts the self profile into the friend map, so the self id can match
            // here too. An empty map only commits.
            case UPDATE_PROFILE_STEP_STATS:
                if(action.hasPayload(Payload.StepStats)) {
                    HashMap<String, StepStatResponseInfo> stepStatsList = action.getPayload(Payload.StepStats);

                    for (String memberId : stepStatsList.keySet()) {
                        if (memberId.equals(UserProfileStore.instance().getSelfProfile().getId())) {
                            UserProfileStore.instance().setSelfStepStats(stepStatsList.get(memberId));
                        } else {
                            UserProfileStore.instance().setFriendStepStats(memberId, stepStatsList.get(memberId));
                        }

                        UserProfile friendProfile = UserProfileStore.instance().getFriendProfileCopy(memberId);
                        if (friendProfile != null) {
                            friendProfile.setSyncDB(false);

                            UserProfileStore.instance().setFriendProfile(memberId, friendProfile);

                            // 重新保存 userProfile
                            saveUserProfile(friendProfile);
                        }
                    }

                    // A single commit after the loop publishes all the stats changes together.
                    UserProfileStore.instance().commit();
                }
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Wraps one profile in a list so that every save goes through the same batch path.
     */
    private void saveUserProfile(UserProfile userProfile) {
        ArrayList<UserProfile> userProfileArrayList = new ArrayList<>();
        userProfileArrayList.add(userProfile);
        saveUserProfile(userProfileArrayList);
    }

    /**
     * Work runs on a background AsyncTask, so callers return before anything is written. If one
     * profile throws during reflective conversion, the stack trace is printed and that profile is
     * left out of the batch; the others are still saved.
     */
    private void saveUserProfile(final ArrayList<UserProfile> userProfiles) {
        new AsyncTask<Object, Integer, Object>(){
            @Override
            protected Object doInBackground(Object[] params) {
                ArrayList<RealmModel> realmModels = new ArrayList<>();
                for(UserProfile currentProfile : userProfiles) {
                    try {
                        realmModels.add((RealmModel) currentProfile.toRealmDBModel());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }

                // All converted models go into one UPDATE item queued on the Realm manager. The
                // write itself happens when that manager processes its queue, not inside this
                // task.
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, realmModels);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {}

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // Sets syncDB back to true on the objects passed in once the write
                        // succeeds. No commit follows, so the store is not notified of this
                        // change.
                        for(UserProfile currentProfile : userProfiles){
                            currentProfile.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        // On failure, the item and exception are logged and the profiles keep
                        // syncDB false.
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {

                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);

                return null;
            }
        }.execute();

    }

    /**
     * Returns one SELECT over all UserProfileDBModel rows. Every row goes into the friend map by
     * its id, and the row whose id matches the walking manager's user id also becomes the self
     * profile. Nothing is committed here; onDatabaseLoaded does that.
     */
    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> result = new ArrayList<>();
        DBActionQueueItem actionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, UserProfileDBModel.class);
        actionQueueItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<UserProfileDBModel> selectedResults = (RealmResults<UserProfileDBModel>) returnObject;
                for (UserProfileDBModel realmModel : selectedResults) {
                    UserProfile userProfile = new UserProfile();
                    try {
                        userProfile = (UserProfile) userProfile.getRealmParser().fromDBModel(realmModel);

                        UserProfileStore.instance().setFriendProfile(userProfile.getId(), userProfile);
                        // getId is dereferenced, so each stored row needs a non-null id.
                        if (userProfile.getId().equals(WalkingManager.getInstance().userId)) {
                            UserProfileStore.instance().setSelfProfile(userProfile);
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
            }

            // The finish callback is what marks the store as loaded, by way of onDatabaseLoaded.
            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                onDatabaseLoaded();
            }
        });
        result.add(actionQueueItem);

        return result;
    }

    /**
     * This handler adds no save items to the shared save pass; its writes happen per action
     * through saveUserProfile.
     */
    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> result = new ArrayList<>();

        return result;
    }

    //region callApi

    /**
     * 在修改 UserProfile Info 後進行呼叫
     *
     * @param userProfile 要進行修改的 UserProfile Info
     */
    private void uploadUserProfile(UserProfile userProfile) {
        // Builds a member update carrying the whole profile and queues it on ApiManager without
        // waiting for a reply.
        UpdateMemberRequest request = new UpdateMemberRequest();
        request.setUserProfile(userProfile);
        UpdateMemberApiTask apiTask = new UpdateMemberApiTask(_context);
        apiTask.setRequest(request);
        ApiManager.instance().addRequest(apiTask);
    }

    /**
     * 呼叫 UserProfileStore 內目前 selfProfile 進行上傳
     */
    public void uploadUserProfileSetting() {
        // Public entry that uploads the current self settings; unlike the action path, it does not
        // check IgnoreAPICall.
        uploadUserProfileSetting(UserProfileStore.instance().getSelfProfile());
    }

    /**
     * 利用目前 userProfile 內的值進行上傳
     *
     * @param userProfile 將值由 userProfile 讀取並進行上傳
     */
    private void uploadUserProfileSetting(UserProfile userProfile) {
        // Full logging is turned on just for this one line and then turned off, so afterwards it
        // is off whatever it was before.
        Logger.setFullLog(true);
        Logger.log("upload user setting");
        Logger.setFullLog(false);
        UpdateMemberSettingRequest updateMemberSettingRequest = new UpdateMemberSettingRequest();
        // Unit and language values go as their string value fields, so the units and language must
        // be non-null. The language is read from the store's self profile rather than the
        // parameter. The dashboard set, order and show holders come from DashboardStore, so each
        // setting upload also sends the current dashboard state.
        updateMemberSettingRequest.addSettingMap(SettingType.Key.HEIGHT_UNIT, userProfile.getHeightUnit().value);
        updateMemberSettingRequest.addSettingMap(SettingType.Key.WEIGHT_UNIT, userProfile.getWeightUnit().value);
        updateMemberSettingRequest.addSettingMap(SettingType.Key.PUSH_NOTIFICATION, Boolean.toString(userProfile.isUserPush()));
        updateMemberSettingRequest.addSettingMap(SettingType.Key.LANGUAGE, UserProfileStore.instance().getSelfProfile().getUserLanguage().value);
        updateMemberSettingRequest.addSettingMap(SettingType.Key.DASHBOARD_DISPLAY_SET, DashboardStore.instance().getDisplaySet());
        updateMemberSettingRequest.setDashboardOrder(DashboardStore.instance().getDisplayOrder());
        updateMemberSettingRequest.setUserShowHolder(DashboardStore.instance().getUserShowHolders());
        UpdateMemberSettingApiTask updateMemberSettingApiTask = new UpdateMemberSettingApiTask(_context);
        updateMemberSettingApiTask.setRequest(updateMemberSettingRequest);
        ApiManager.instance().addRequest(updateMemberSettingApiTask);
    }

    //endregion

    //region action payload check

    private void checkUploadUserProfile(Action action) {
        // Uploads unless IgnoreAPICall is present and true. A missing flag or false uploads; true
        // lets an action change the profile locally without queuing a request.
        if (!action.hasPayload(Payload.IgnoreAPICall) || !action.getPayload(Payload.IgnoreAPICall)) {
            uploadUserProfile(UserProfileStore.instance().getSelfProfile());
        }
    }

    /**
     * Same IgnoreAPICall rule as the member upload, applied to the settings request.
     */
    private void checkUploadUserProfileSetting(Action action) {
        if (!action.hasPayload(Payload.IgnoreAPICall) || !action.getPayload(Payload.IgnoreAPICall)) {
            uploadUserProfileSetting(UserProfileStore.instance().getSelfProfile());
        }
    }

    //endregion
}
