/*
 * Holds one user's profile as a store model and fills every field with defaults when built, such
 * as a random id, male gender, a birthday eighteen years back, 160 cm, 56 kg and a language from
 * the device locale. The nested enums map between the in-app constants and the string or ordinal
 * forms used in JSON and by the server, and each falls back to a fixed constant when the input
 * matches nothing. The JSON overrides let the superclass handle the other fields, then rewrite the
 * enum and date fields in those string and number forms. Realm storage goes through a RealmParser
 * between this class and UserProfileDBModel. The Swagger constructor copies a server Profile over
 * the defaults.
 */
package com.pelraro.hehahealth.flux.classes;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.db.realmdbmodel.UserProfileDBModel;
import com.pelraro.hehahealth.flux.store.UserProfileStore;

import io.realm.RealmModel;
import io.swagger.client.model.Profile;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends StoreModel implements Realmable {
    private static final int DEFAULT_AGE = 18;
    private static final float DEFAULT_WEIGHT = 56;
    private static final int DEFAULT_HEIGHT = 160;

    public UserProfile() {
        super();
        this.id = UUID.randomUUID().toString();

        // Each default here is replaced later by the setters, by fromJson or by the Swagger
        // constructor; until then the profile is marked as a guest.
        this.countryCode = "+86";
        this.mobile = "";
        this.displayName = "";
        this.gender = Gender.MALE;

        // Default birthday is today's date DEFAULT_AGE years ago.
        int year = Calendar.getInstance().get(Calendar.YEAR) - DEFAULT_AGE;
        Calendar cal = Calendar.getInstance();

        // Calendar months are zero-based, so 1 is February. If today is 29 February and the target
        // year is not a leap year, the day moves to the 28th first, because a lenient Calendar
        // would otherwise roll 29 February 2006 over to 1 March. For example, on 29 Feb 2024 the
        // year becomes 2006 and the birthday becomes 28 Feb 2006.
        if (cal.get(Calendar.MONTH) == 1 && cal.get(Calendar.DAY_OF_MONTH) == 29 && !isLeapYear(year)) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        }
        cal.set(Calendar.YEAR, year);

        // The birthday keeps the current time of day, because only the year and possibly the day
        // were changed.
        this.birthday = cal.getTime();
        this.heightUnit = HeightUnit.CM;
        this.height = DEFAULT_HEIGHT;
        this.weightUnit = WeightUnit.KG;
        this.weight = DEFAULT_WEIGHT;
        this.userPush = true;
        // The device locale string goes through Language.fromValue. For example, "en_US" gives
        // ENGLISH, while "zh_TW" or "fr_FR" give TRADITIONAL_CHINESE.
        this.userLanguage = Language.fromValue(Locale.getDefault().toString());
        this.guest = true;

        this.relationShip = Relationship.UNFRIEND;
    }

    /**
     * Applies the Gregorian rule: a year divisible by 4 is a leap year unless it is divisible by
     * 100, and then only if it is also divisible by 400. So 1900 gives false, 2000 gives true and
     * 2024 gives true.
     */
    private boolean isLeapYear(int year) {
        boolean ret = false;
        if (year % 4 == 0)
        {
            if (year % 100 == 0)
            {
                if (year % 400 == 0)
                {
                   ret = true;
                } else
                    ret = false;
            }
            else ret = true;

        } else ret = false;

        return ret;
    }

    private void simulateLeapDay(Calendar calendar) {
        calendar.set(Calendar.YEAR, 2016);
        calendar.set(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 29);
    }

    public enum Gender {
        MALE("male"),
        FEMALE("female")
        ;

        public String value;

        Gender(String value) {
            this.value = value;
        }

        /**
         * Compares the lowercase strings exactly. Any other input, null included, gives FEMALE,
         * even though new profiles start as MALE.
         */
        public static Gender fromValue(String value) {
            for (Gender enumObj: values()) {
                if (enumObj.value.equals(value))
                    return enumObj;
            }
            return FEMALE;
        }
    }

    public enum HeightUnit {
        CM("CM"),
        /**
         * INCH is stored and sent as "FEET_INCH", so fromValue("INCH") matches nothing and returns
         * CM.
         */
        INCH("FEET_INCH")
        ;

        public String value;

        HeightUnit(String value) {
            this.value = value;
        }

        public static HeightUnit fromValue(String value) {
            for (HeightUnit enumObj: values()) {
                if (enumObj.value.equals(value))
                    return enumObj;
            }
            return CM;
        }

    }

    public enum WeightUnit {
        KG("KG"),
        POUND("LB")
        ;

        public String value;

        WeightUnit(String value) {
            this.value = value;
        }

        public static WeightUnit fromValue(String value) {
            for (WeightUnit enumObj: values()) {
                if (enumObj.value.equals(value))
                    return enumObj;
            }
            return KG;
        }

    }

    public enum Language {
        /**
         * Each language carries its wire tag, the Locale used to compare languages, and the string
         * resource that shows its name in account settings.
         */
        TRADITIONAL_CHINESE("zh-Hant", new Locale("zh", "HK"), R.string.account_account_main_tranditional_chinese_table_cell_content_label),
        SIMPLIFIED_CHINESE("zh-Hans", Locale.CHINA, R.string.account_account_main_simplified_chinese_table_cell_content_label),
        ENGLISH("en", Locale.ENGLISH, R.string.account_account_main_english_table_cell_content_label)
        ;

        public String value;
        public Locale locale;
        @StringRes
        public int displayTextResource;

        Language(String value, Locale locale, @StringRes int displayTextResource) {
            this.value = value;
            this.locale = locale;
            this.displayTextResource = displayTextResource;
        }

        public static Language fromValue(@NonNull String value) {
            // Any Chinese value without the simplified script tag or "zh_CN" falls back to traditional Chinese.
            if (value.contains(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                if (value.contains(SIMPLIFIED_CHINESE.value) || value.contains(Locale.SIMPLIFIED_CHINESE.toString())) {
                    return SIMPLIFIED_CHINESE;
                } else {
                    return TRADITIONAL_CHINESE;
                }
            } else if (value.contains(Locale.ENGLISH.toString()))  // Some may be English-US('en-US') or English-UK('en-UK')
                return ENGLISH;

            for (Language enumObj: values()) {
                if (enumObj.value.equals(value))
                    return enumObj;
            }
            // A value that matches none of the checks above, such as "fr", ends up as
            // TRADITIONAL_CHINESE.
            return TRADITIONAL_CHINESE;
        }

    }

    public enum Relationship {
        UNFRIEND,
        SELF,
        FRIEND,
        GROUP,
        WAITING_REQUEST,
        PENDING_REPLY_REQUEST
        ;

        /**
         * Maps a number to the constant at that position in declaration order, so 2 gives FRIEND
         * and 9 gives UNFRIEND. Reordering the constants changes this mapping. A null argument
         * throws a NullPointerException when it is unboxed for the comparison.
         */
        public static Relationship fromValue(Integer value) {
            for (Relationship enumObj: values()) {
                if (enumObj.ordinal() == value)
                    return enumObj;
            }
            return UNFRIEND;
        }
    }

    // ----------------------------- field declarations -------------------------------

    private String id;
    private String countryCode;
    private String mobile;
    private String profileImgUrl;
    private String compressImgUrl;
    private String displayName;
    private Gender gender;
    private Date birthday;
    /**
     * The setters only store the unit, so switching between CM and INCH or between KG and POUND
     * does not convert the stored height or weight.
     */
    private HeightUnit heightUnit;
    private int height;
    private WeightUnit weightUnit;
    private float weight;
    private String password;
    private boolean userPush;
    private Language userLanguage;
    private boolean guest;

    private Relationship relationShip;
    private int friendNumber;
    private int totalSteps;
    private Date startWalkingDate;
    /**
     * Each description comes as three per-language pairs; getUnitOfDescriptions and
     * getTimesOfDescriptions choose among them.
     */
    private String timesOfDescriptions_en;
    private String unitOfDescriptions_en;
    private String timesOfDescriptions_zhhans;
    private String unitOfDescriptions_zhhans;
    private String timesOfDescriptions_ZhHant;
    private String unitOfDescriptions_ZhHant;

    // ----------------------------- field getters/setters ----------------------------

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public String getCompressImgUrl() {
        return compressImgUrl;
    }

    public void setCompressImgUrl(String compressImgUrl) {
        this.compressImgUrl = compressImgUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getAge() {
        Calendar birthdayCal= Calendar.getInstance();
        birthdayCal.setTime(getBirthday());

        Calendar today = Calendar.getInstance();

        // This is the year difference, reduced by one while today's month and day are still before
        // the birthday's month and day. For example, a difference of 30 becomes 29 before the
        // birthday. The birthday must be non-null or setTime throws.
        int dataDiff = today.get(Calendar.YEAR) - birthdayCal.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birthdayCal.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birthdayCal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthdayCal.get(Calendar.DAY_OF_MONTH)))
        {
            dataDiff--;
        }

        return dataDiff;
    }
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    @StringRes
    public int getHeightUnitStringResource() {
        // Starts from the centimetre label and only INCH replaces it. A null heightUnit makes the
        // switch throw a NullPointerException.
        @StringRes int ret = R.string.setup_profile_input_height_cm_picker_label;
        switch (getHeightUnit()) {
            case INCH:
                ret = R.string.setup_profile_input_height_inch_picker_label;
                break;
        }
        return ret;
    }

    public HeightUnit getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(HeightUnit heightUnit) {
        this.heightUnit = heightUnit;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeightUnit(WeightUnit weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return this.weight;
    }

    @StringRes
    public int getWeightUnitStringResource() {
        // Same pattern as the height label: the kilogram label unless the unit is POUND, and a
        // null unit throws.
        @StringRes int ret = R.string.setup_profile_input_weight_kg_picker_label;
        switch (getWeightUnit()) {
            case POUND:
                ret = R.string.setup_profile_input_weight_pound_picker_label;
                break;
        }
        return ret;
    }

    public WeightUnit getWeightUnit() {
        return weightUnit;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isUserPush() {
        return userPush;
    }

    public void setUserPush(boolean userPush) {
        this.userPush = userPush;
    }

    public Language getUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(Language userLanguage) {
        this.userLanguage = userLanguage;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public Relationship getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(Relationship relationShip) {
        this.relationShip = relationShip;
    }

    public int getFriendNumber() {
        return friendNumber;
    }

    public void setFriendNumber(int friendNumber) {
        this.friendNumber = friendNumber;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public Date getStartWalkingDate() {
        return startWalkingDate;
    }

    public void setStartWalkingDate(Date startWalkingDate) {
        this.startWalkingDate = startWalkingDate;
    }

    public String getTimesOfDescriptions_en() {
        return timesOfDescriptions_en;
    }

    public void setTimesOfDescriptions_en(String timesOfDescriptions_en) {
        this.timesOfDescriptions_en = timesOfDescriptions_en;
    }

    public String getUnitOfDescriptions_en() {
        return unitOfDescriptions_en;
    }

    public void setUnitOfDescriptions_en(String unitOfDescriptions_en) {
        this.unitOfDescriptions_en = unitOfDescriptions_en;
    }

    public String getTimesOfDescriptions_zhhans() {
        return timesOfDescriptions_zhhans;
    }

    public void setTimesOfDescriptions_zhhans(String timesOfDescriptions_zhhans) {
        this.timesOfDescriptions_zhhans = timesOfDescriptions_zhhans;
    }

    public String getUnitOfDescriptions_zhhans() {
        return unitOfDescriptions_zhhans;
    }

    public void setUnitOfDescriptions_zhhans(String unitOfDescriptions_zhhans) {
        this.unitOfDescriptions_zhhans = unitOfDescriptions_zhhans;
    }

    public String getTimesOfDescriptions_ZhHant() {
        return timesOfDescriptions_ZhHant;
    }

    public void setTimesOfDescriptions_ZhHant(String timesOfDescriptions_ZhHant) {
        this.timesOfDescriptions_ZhHant = timesOfDescriptions_ZhHant;
    }

    public String getUnitOfDescriptions_ZhHant() {
        return unitOfDescriptions_ZhHant;
    }

    public void setUnitOfDescriptions_ZhHant(String unitOfDescriptions_ZhHant) {
        this.unitOfDescriptions_ZhHant = unitOfDescriptions_ZhHant;
    }

    public String getUnitOfDescriptions() {
        // The language comes from the store's self profile, not from this instance's userLanguage,
        // so another user's profile is shown in the signed-in user's language.
        UserProfile userProfile = UserProfileStore.instance().getSelfProfileCopy();
        String unitDescription;

        Locale currentLocale = userProfile.getUserLanguage().locale;
        // Only the simplified Chinese locale (zh_CN) and English get their own text. Any other
        // locale falls to the ZhHant text, whether through the first branch or the else.
        if(currentLocale.equals(Locale.TRADITIONAL_CHINESE)){
            unitDescription = getUnitOfDescriptions_ZhHant();
        }else if(currentLocale.equals(Locale.SIMPLIFIED_CHINESE)){
            unitDescription = getUnitOfDescriptions_zhhans();
        }else if(currentLocale.equals(Locale.ENGLISH)){
            unitDescription = getUnitOfDescriptions_en();
        }else{
            unitDescription = getUnitOfDescriptions_ZhHant();
        }

        return unitDescription;
    }

    public String getTimesOfDescriptions() {
        // Uses the same language choice as getUnitOfDescriptions, but returns the times text
        // instead of the unit text.
        UserProfile userProfile = UserProfileStore.instance().getSelfProfileCopy();
        String timesDescription;

        Locale currentLocale = userProfile.getUserLanguage().locale;
        if(currentLocale.equals(Locale.TRADITIONAL_CHINESE)){
            timesDescription = getTimesOfDescriptions_ZhHant();
        }else if(currentLocale.equals(Locale.SIMPLIFIED_CHINESE)){
            timesDescription = getTimesOfDescriptions_zhhans();
        }else if(currentLocale.equals(Locale.ENGLISH)){
            timesDescription = getTimesOfDescriptions_en();
        }else{
            timesDescription = getTimesOfDescriptions_ZhHant();
        }

        return timesDescription;
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        // Whatever the superclass wrote for these four keys is replaced. A null gender, birthday
        // or unit throws a NullPointerException here.
        JSONObject jsonObject = super.toJson();
        // Enums are stored by their value strings, the birthday as epoch milliseconds
        jsonObject.put("gender", gender.value);
        jsonObject.put("birthday", birthday.getTime());
        jsonObject.put("heightUnit", heightUnit.value);
        jsonObject.put("weightUnit", weightUnit.value);
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException, IllegalAccessException {
        super.fromJson(jsonObject);
        // Reads back the forms that toJson wrote. A missing key makes getString or getLong throw a
        // JSONException, and an unknown string falls back through each enum's fromValue default.
        gender = Gender.fromValue(jsonObject.getString("gender"));
        birthday = new Date(jsonObject.getLong("birthday"));
        heightUnit = HeightUnit.fromValue(jsonObject.getString("heightUnit"));
        weightUnit = WeightUnit.fromValue(jsonObject.getString("weightUnit"));
    }

    // ----------------------------- Realmable ----------------------------------------

    @Override
    public boolean isIgnoreForDB(Field field) {
        // Returning false means no field is skipped, so every field is offered to the Realm
        // mapping.
        return false;
    }

    @Override
    public RealmParser getRealmParser() {
        // A new parser is built on each call. If the constructor throws NoSuchMethodException, the
        // stack trace is printed and null is returned.
        RealmParser realmParser = null;
        try {
            realmParser = new RealmParser<>(UserProfile.class, UserProfileDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        // Converts this object with the parser from getRealmParser. Any reflection failure during
        // conversion reaches the caller through the declared exceptions.
        return getRealmParser().toDBModel(this);
    }

    // ----------------------------- Swagger ------------------------------------------

    public UserProfile(Profile profile, Date createdAt, Date updatedAt) {
        // Runs the default constructor first, so any field not set below keeps its default value,
        // and the random id is replaced by the profile id at the end.
        this();
        setCreatedAt(createdAt);
        setUpdatedAt(updatedAt);
        // Member info and step info may each be absent; when one is missing, the name, images or
        // step count stay at their defaults.
        if (profile.getMemberInfo() != null) {
            setCompressImgUrl(profile.getMemberInfo().getCompressImg());
            setDisplayName(profile.getMemberInfo().getDisplayName());
            setProfileImgUrl(profile.getMemberInfo().getProfileImg());
        }
        if (profile.getStepInfo() != null) {
            setTotalSteps(profile.getStepInfo().getSteps());
        }
        setFriendNumber(profile.getFriendsAmount());
        // The server's relationship number is read as a Relationship ordinal, for example 1
        // becomes SELF.
        setRelationShip(Relationship.fromValue(profile.getRelationship()));
        setId(profile.getProfileId());
    }
}
