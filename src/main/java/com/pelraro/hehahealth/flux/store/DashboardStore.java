/*
 * Holds the dashboard layout as a single shared instance: which cards (Holder values) exist, in
 * what order they appear, and which the user has switched off. The DisplaySet level decides which
 * holders the system allows. getSettingList filters the stored order by that level, and
 * getDisplayList also filters by the user's per-holder flags. setDisplaySet only ever raises the
 * level. It either rebuilds the default order or appends newly allowed holders, so an order the
 * user has customised is kept. Order and visibility are handed out as deep copies that are rebuilt
 * only after a change, and the state is saved as JSON keyed by enum ordinals.
 */
package com.pelraro.hehahealth.flux.store;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardStore extends Store {

	/**
	 * Ordinal order matters: setDisplaySet compares ordinals to allow only upgrades, GUEST <
	 * DEFAULT < DAO_PAIRED < QI_PAIRED, and toJsonObject stores the ordinal, so reordering
	 * constants changes the meaning of saved data.
	 */
	public enum DisplaySet {
		GUEST("Guest"),
		DEFAULT("Default"),
		DAO_PAIRED("Dao_Paired"),
		QI_PAIRED("Qi_Paired");

		private String value;

		DisplaySet(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}

		/**
		 * The match is case-sensitive; a null or unknown string yields DEFAULT rather than null,
		 * e.g. "guest" gives DEFAULT, not GUEST.
		 */
		public static DisplaySet fromValue(String v) {
			for (DisplaySet displaySet : DisplaySet.values()) {
				if (displaySet.value.equals(v))
					return displaySet;
			}
			return DEFAULT;
		}
	}

	/**
	 * Ordinals double as persisted keys in toJsonObject and the JSON setters, so new constants
	 * must be appended, not inserted.
	 */
	public enum Holder {
		DEVICE_INFO			("DeviceInfo"),
		STEP_COUNT			("StepCount"),
		SLEEP_COUNT			("SleepCount"),
		HEART_RATE_VARIABILITY("HeartRateVariability"),
		BREATH_TRAINING		("BreathTraining"),
		LEADERBOARD			("Leaderboard");

		private String value;

		Holder(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}

		/**
		 * Unlike DisplaySet.fromValue, this match ignores case, so "stepcount" gives STEP_COUNT.
		 * Unknown input falls back to DEVICE_INFO.
		 */
		public static Holder fromValue(String v) {
			for (Holder holder : Holder.values()) {
				if (holder.value.equalsIgnoreCase(v))
					return holder;
			}
			return DEVICE_INFO;
		}
	}

	private static DashboardStore _instance = null;

	private String appDbId = "dashboard_store";
	private String displaySet;
	private ArrayList<Holder> displayOrder;		// Stored as setting order
	/**
	 * Cached deep clone handed to callers; it is rebuilt only when isDisplayOrderModified is set,
	 * so every mutation of displayOrder must also set that flag.
	 */
	private ArrayList<Holder> displayOrderCopy; // Copy of displayOrder
	private boolean isDisplayOrderModified = true;
	private HashMap<Holder, Boolean> userShowHolder;
	private HashMap<Holder, Boolean> userShowHolderCopy;
	private boolean isUserShowHolderModified = true;
	/**
	 * Becomes true when setDisplayOrder sees an order that differs from the default. While true,
	 * setDisplaySet appends missing holders instead of replacing the order.
	 */
	private boolean userChanged; // to control whether to follow "custom display order"


	private DashboardStore() {
		displaySet = DisplaySet.GUEST.value();
		displayOrder = new ArrayList<Holder>();
		displayOrderCopy = new ArrayList<Holder>();
		userShowHolder = new HashMap<Holder, Boolean>();
		userShowHolderCopy = new HashMap<Holder, Boolean>();
		userChanged = false;

		// reset replaces the order and visibility maps built above and fills both cached copies,
		// so the store starts as GUEST showing only STEP_COUNT.
		this.reset();
	}

	/**
	 * Lazily creates the single shared store; synchronized so concurrent first calls build only
	 * one instance.
	 */
	public static synchronized DashboardStore instance() {
		if (_instance == null) {
			_instance = new DashboardStore();
		}
		return _instance;
	}

	public String getAppDbId() {
		return appDbId;
	}

	public void setAppDbId(String appDbId) {
		this.appDbId = appDbId;
	}

	public String getDisplaySet() {
		return this.displaySet;
	}

	public DisplaySet getCurrentDisplaySet() {
		return DisplaySet.fromValue(this.displaySet);
	}

	public void setDisplaySet(DisplaySet displaySet) {
		// A request for a lower level is ignored entirely, e.g. from DAO_PAIRED (ordinal 2) a call
		// with DEFAULT (ordinal 1) changes nothing. An equal level is re-applied.
		if (displaySet.ordinal() >= this.getCurrentDisplaySet().ordinal()) {
			this.displaySet = displaySet.value();

			// 使用者沒更改過設定，就回復到系統預設的排序
			if (!this.userChanged) {
				this.displayOrder = this.getDefaultDisplayOrder(displaySet);
				this.isDisplayOrderModified = true;
				// Called for its side effect: it refreshes the cached copy right away and clears
				// the dirty flag.
				this.getDisplayOrderCopy();
			}
			else {
				switch (displaySet) {
					case DEFAULT:
						if (!displayOrder.contains(Holder.LEADERBOARD)) {
							this.displayOrder.add(Holder.LEADERBOARD);
							this.isDisplayOrderModified = true;
						}
						break;
					case DAO_PAIRED:
						if (!displayOrder.contains(Holder.DEVICE_INFO)) {
							// DEVICE_INFO goes to the front, matching its first position in the
							// default orders. The other holders are appended at the end in
							// default-order sequence.
							this.displayOrder.add(0, Holder.DEVICE_INFO);
							this.isDisplayOrderModified = true;
						}
						if (!displayOrder.contains(Holder.SLEEP_COUNT)) {
							this.displayOrder.add(Holder.SLEEP_COUNT);
							this.isDisplayOrderModified = true;
						}
						if (!displayOrder.contains(Holder.LEADERBOARD)) {
							this.displayOrder.add(Holder.LEADERBOARD);
							this.isDisplayOrderModified = true;
						}
						break;
					case QI_PAIRED:
						if (!displayOrder.contains(Holder.DEVICE_INFO)) {
							this.displayOrder.add(0, Holder.DEVICE_INFO);
							this.isDisplayOrderModified = true;
						}
						if (!displayOrder.contains(Holder.SLEEP_COUNT)) {
							this.displayOrder.add(Holder.SLEEP_COUNT);
							this.isDisplayOrderModified = true;
						}
						if (!displayOrder.contains(Holder.HEART_RATE_VARIABILITY)) {
							this.displayOrder.add(Holder.HEART_RATE_VARIABILITY);
							this.isDisplayOrderModified = true;
						}
						if (!displayOrder.contains(Holder.BREATH_TRAINING)) {
							this.displayOrder.add(Holder.BREATH_TRAINING);
							this.isDisplayOrderModified = true;
						}
						if (!displayOrder.contains(Holder.LEADERBOARD)) {
							this.displayOrder.add(Holder.LEADERBOARD);
							this.isDisplayOrderModified = true;
						}
						break;
				}
			}


			// Newly allowed holders default to visible, but an existing entry is never
			// overwritten, so a holder the user hid stays hidden after an upgrade.
			switch (displaySet) {
				case DEFAULT:
					if (!this.userShowHolder.containsKey(Holder.LEADERBOARD))
						this.setUserShowHolder(Holder.LEADERBOARD, true);
					break;
				case DAO_PAIRED:
					if (!this.userShowHolder.containsKey(Holder.DEVICE_INFO))
						this.setUserShowHolder(Holder.DEVICE_INFO, true);
					if (!this.userShowHolder.containsKey(Holder.SLEEP_COUNT))
						this.setUserShowHolder(Holder.SLEEP_COUNT, true);
					if (!this.userShowHolder.containsKey(Holder.LEADERBOARD))
						this.setUserShowHolder(Holder.LEADERBOARD, true);
					break;
				case QI_PAIRED:
					if (!this.userShowHolder.containsKey(Holder.DEVICE_INFO))
						this.setUserShowHolder(Holder.DEVICE_INFO, true);
					if (!this.userShowHolder.containsKey(Holder.SLEEP_COUNT))
						this.setUserShowHolder(Holder.SLEEP_COUNT, true);
					if (!this.userShowHolder.containsKey(Holder.HEART_RATE_VARIABILITY))
						this.setUserShowHolder(Holder.HEART_RATE_VARIABILITY, true);
					if (!this.userShowHolder.containsKey(Holder.BREATH_TRAINING))
						this.setUserShowHolder(Holder.BREATH_TRAINING, true);
					if (!this.userShowHolder.containsKey(Holder.LEADERBOARD))
						this.setUserShowHolder(Holder.LEADERBOARD, true);
					break;
			}
		}
	}


	/**
	 * Package-private and returns the live list; outside callers are meant to use
	 * getDisplayOrderCopy so they cannot mutate the store unnoticed.
	 */
	ArrayList<Holder> getDisplayOrder() {
		return this.displayOrder;
	}

	public ArrayList<Holder> getDisplayOrderCopy() {
		// If cloning hits a ConcurrentModificationException, the exception is logged and the
		// previous copy is returned. The flag stays set, so the next call retries.
		if (isDisplayOrderModified) {
			try {
				this.displayOrderCopy = new HehaCloner().deepClone(this.getDisplayOrder());
				this.isDisplayOrderModified = false;
			} catch (ConcurrentModificationException e) {
				Crashlytics.logException(e);
			}
		}
		return displayOrderCopy;
	}

	/**
	 * Searches the current displayOrder, not a default list, and returns the first index of the
	 * holder or -1. E.g. with order [STEP_COUNT, LEADERBOARD], LEADERBOARD gives 1 and SLEEP_COUNT
	 * gives -1.
	 */
	public int getDefaultDisplayOrder(Holder holder) {
		int i;
		for (i = 0; i < this.displayOrder.size(); i++) {
			if (this.displayOrder.get(i).equals(holder))
				return i;
		}
		i = -1;
		return i;
	}

	/**
	 * Builds a fresh list on each call, so callers may modify the result. The orders nest by
	 * level, from GUEST [STEP_COUNT] up to the six holders of QI_PAIRED.
	 */
	public ArrayList<Holder> getDefaultDisplayOrder(DisplaySet displaySet) {
		ArrayList<Holder> displayOrder = new ArrayList<Holder>();
		switch (displaySet) {
			case DEFAULT:
				displayOrder.add(Holder.STEP_COUNT);
				displayOrder.add(Holder.LEADERBOARD);
				break;
			case DAO_PAIRED:
				displayOrder.add(Holder.DEVICE_INFO);
				displayOrder.add(Holder.STEP_COUNT);
				displayOrder.add(Holder.SLEEP_COUNT);
				displayOrder.add(Holder.LEADERBOARD);
				break;
			case QI_PAIRED:
				displayOrder.add(Holder.DEVICE_INFO);
				displayOrder.add(Holder.STEP_COUNT);
				displayOrder.add(Holder.SLEEP_COUNT);
				displayOrder.add(Holder.HEART_RATE_VARIABILITY);
				displayOrder.add(Holder.BREATH_TRAINING);
				displayOrder.add(Holder.LEADERBOARD);
				break;
			case GUEST:
				displayOrder.add(Holder.STEP_COUNT);
				break;
		}
		return displayOrder;
	}

	public void setDisplayOrder(ArrayList<Holder> displayOrder) {
		// The caller's list is stored by reference, so later changes by the caller reach the store
		// without setting the dirty flag.
		this.displayOrder = displayOrder;

		// to confirm whether the user change the setting
		ArrayList<Holder> defaultOrder = this.getDefaultDisplayOrder(this.getCurrentDisplaySet());
		// userChanged is only ever set true here, never cleared. A list of a different length from
		// the default, e.g. after the user removes a card, is only logged and leaves the flag as
		// it was.
		if (displayOrder.size() == defaultOrder.size()) {
			for (int i=0; i<displayOrder.size() && i<defaultOrder.size(); i++) {
				if (!displayOrder.get(i).equals(defaultOrder.get(i))) {
					this.userChanged = true;
					break;
				}
			}
		}
		else {
			Logger.warning("different display order size");
		}
		this.isDisplayOrderModified = true;
		this.getDisplayOrderCopy();
	}

	/**
	 * 按照目前的 DisplaySet 來看，系統應該要顯示哪些 Holder
	 *
	 * @return
	 */
	public HashMap<Holder, Boolean> getSystemShowHolder() {
		return this.getSystemShowHolder(this.getCurrentDisplaySet());
	}

	/**
	 * 根據傳入的 DisplaySet，看系統應該要顯示哪些 Holder
	 *
	 * @return
	 */
	public HashMap<Holder, Boolean> getSystemShowHolder(DisplaySet displaySet) {
		// Every case puts all six holders, so for any non-null DisplaySet the map answers every
		// Holder with a non-null Boolean.
		HashMap<Holder, Boolean> systemShowHolder = new HashMap<Holder, Boolean>();
		switch (displaySet) {
			case DEFAULT:
				systemShowHolder.put(Holder.DEVICE_INFO, false);
				systemShowHolder.put(Holder.STEP_COUNT, true);
				systemShowHolder.put(Holder.SLEEP_COUNT, false);
				systemShowHolder.put(Holder.HEART_RATE_VARIABILITY, false);
				systemShowHolder.put(Holder.BREATH_TRAINING, false);
				systemShowHolder.put(Holder.LEADERBOARD, true);
				break;
			case DAO_PAIRED:
				systemShowHolder.put(Holder.DEVICE_INFO, true);
				systemShowHolder.put(Holder.STEP_COUNT, true);
				systemShowHolder.put(Holder.SLEEP_COUNT, true);
				systemShowHolder.put(Holder.HEART_RATE_VARIABILITY, false);
				systemShowHolder.put(Holder.BREATH_TRAINING, false);
				systemShowHolder.put(Holder.LEADERBOARD, true);
				break;
			case QI_PAIRED:
				systemShowHolder.put(Holder.DEVICE_INFO, true);
				systemShowHolder.put(Holder.STEP_COUNT, true);
				systemShowHolder.put(Holder.SLEEP_COUNT, true);
				systemShowHolder.put(Holder.HEART_RATE_VARIABILITY, true);
				systemShowHolder.put(Holder.BREATH_TRAINING, true);
				systemShowHolder.put(Holder.LEADERBOARD, true);
				break;
			case GUEST:
				systemShowHolder.put(Holder.DEVICE_INFO, false);
				systemShowHolder.put(Holder.STEP_COUNT, true);
				systemShowHolder.put(Holder.SLEEP_COUNT, false);
				systemShowHolder.put(Holder.HEART_RATE_VARIABILITY, false);
				systemShowHolder.put(Holder.BREATH_TRAINING, false);
				systemShowHolder.put(Holder.LEADERBOARD, false);
				break;
		}
		return systemShowHolder;
	}

	/**
	 * 和 getSystemShowHolder 一樣，只是單純針對製定 Holder 來看
	 * @param holder
	 * @return
	 */
	public boolean isSystemShowHolder(Holder holder) {
		HashMap<Holder, Boolean> systemShowHolder = this.getSystemShowHolder();
		// Unboxing a missing entry throws a NullPointerException; that happens only for a null
		// holder, since the system map covers every constant.
		return systemShowHolder.get(holder).booleanValue();
	}


	HashMap<Holder, Boolean> getUserShowHolders() {
		return this.userShowHolder;
	}

	public HashMap<Holder, Boolean> getUserShowHoldersCopy() {
		if (isUserShowHolderModified) {
			try {
				this.userShowHolderCopy = new HehaCloner().deepClone(this.getUserShowHolders());
				this.isUserShowHolderModified = false;
			} catch (ConcurrentModificationException e) {
				Crashlytics.logException(e);
			}
		}
		return userShowHolderCopy;
	}

	public boolean isUserShowHolder(Holder holder) {
		// Throws a NullPointerException if the holder has no entry in userShowHolder, e.g. after
		// setUserShowHolders received a map lacking that key.
		return this.userShowHolder.get(holder).booleanValue();
	}

	/**
	 * 使用者決定要不要顯示，注意：這仍舊得跟 DisplaySet 共同決定是否要顯示
	 *
	 * @param userShowHolder
	 */
	public void setUserShowHolders(HashMap<Holder, Boolean> userShowHolder) {
		// The map is stored by reference, and the copy is rebuilt at once so
		// getUserShowHoldersCopy reflects it.
		this.userShowHolder = userShowHolder;
		this.isUserShowHolderModified = true;
		this.getUserShowHoldersCopy();
	}

	/**
	 * set a certain Holder show or not by the user
	 *
	 * @param holder
	 * @param bool
	 */
	public void setUserShowHolder(Holder holder, boolean bool) {
		this.userShowHolder.put(holder, Boolean.valueOf(bool));
		// Only marks the copy dirty without rebuilding it; the next getUserShowHoldersCopy call
		// clones the updated map.
		this.isUserShowHolderModified = true;
	}

	public String getUserShowHolderAsJsonString() throws JSONException {
		JSONObject json = new JSONObject();
		for (Holder holder : this.userShowHolder.keySet()) {
			// Keys are ordinal strings, e.g. {"1":true} for STEP_COUNT visible. This is the same
			// layout toJsonObject writes under "userShowHolder".
			json.put(Integer.toString(holder.ordinal()), this.userShowHolder.get(holder));
		}
		return json.toString();
	}

	public void setUserShowHoldersFromJsonString(String json_string) throws JSONException {
		JSONObject json = new JSONObject(json_string);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Holder holder;
			try {
				// Numeric keys index Holder.values(), so "4" gives BREATH_TRAINING. An
				// out-of-range number throws ArrayIndexOutOfBoundsException, which is not caught
				// here. Non-numeric keys such as "Leaderboard" fall back to a name lookup.
				holder = Holder.values()[Integer.parseInt(key)];
			} catch (NumberFormatException e) {
				holder = Holder.fromValue(key);
			}
			// Entries are merged into the existing map; holders absent from the JSON keep their
			// current flags.
			this.setUserShowHolder(holder, json.getBoolean(key));
		}
	}

	/**
	 * Get the holder that shows in SettingPage (to control the order of SettingTable)
	 *
	 * @return
	 */
	public ArrayList<Holder> getSettingList() {
		ArrayList<Holder> list = new ArrayList<Holder>();
		// Keeps stored order and drops holders the current level disallows. E.g. at DEFAULT, order
		// [DEVICE_INFO, STEP_COUNT, LEADERBOARD] gives [STEP_COUNT, LEADERBOARD].
		for (int i = 0; i < this.displayOrder.size(); i++) {
			if (this.isSystemShowHolder(this.displayOrder.get(i)))
				list.add(this.displayOrder.get(i));
		}
		return list;
	}

	/**
	 * Get the holder that shows in MainPage (to decide whether this Holder should be shown)
	 *
	 * @return
	 */
	public ArrayList<Holder> getDisplayList() {
		ArrayList<Holder> list = new ArrayList<Holder>();
		for (int i = 0; i < this.displayOrder.size(); i++) {
			// The && evaluates the system check first, so the user map is consulted only for
			// holders the level allows, and those got entries from reset or setDisplaySet.
			if (this.isSystemShowHolder(this.displayOrder.get(i)) && this.isUserShowHolder(this.displayOrder.get(i)))
				list.add(this.displayOrder.get(i));
		}
		return list;
	}


	public boolean isUserChanged() {
		return userChanged;
	}

	public void setUserChanged(boolean userChanged) {
		this.userChanged = userChanged;
	}


	/**
	 * Get title for Holder
	 *
	 * @param holder
	 * @return String resource id
	 */
	public int getTitle(Holder holder) {
		// Every constant has a case, so -1 is never returned for a real holder; a null holder
		// makes the switch throw a NullPointerException.
		int id = -1;
		switch (holder) {
			case DEVICE_INFO:
				id = R.string.dashboard_dashboard_setting_device_table_cell_title_label;
				break;
			case STEP_COUNT:
				id = R.string.dashboard_dashboard_setting_walking_table_cell_title_label;
				break;
			case SLEEP_COUNT:
				id = R.string.dashboard_dashboard_setting_sleeping_time_table_cell_title_label;
				break;
			case HEART_RATE_VARIABILITY:
				id = R.string.dashboard_dashboard_setting_hrv_table_cell_title_label;
				break;
			case BREATH_TRAINING:
				id = R.string.dashboard_dashboard_setting_breathing_training_table_cell_title_label;
				break;
			case LEADERBOARD:
				id = R.string.dashboard_dashboard_setting_leaderboard_table_cell_title_label;
				break;
		}
		return id;
	}


	@Override
	public String getStoreName() {
		return DashboardStore.class.getSimpleName();
	}

	@Override
	public void reset() {
		// Order is rebuilt in enum declaration order filtered by the GUEST system map, giving
		// [STEP_COUNT]. The user map then gets STEP_COUNT true and nothing else.
		this.displaySet = DisplaySet.GUEST.value();
		this.displayOrder = new ArrayList<Holder>();
		for (Holder holder : Holder.values()) {
			if (this.isSystemShowHolder(holder))
				this.displayOrder.add(holder);
		}
		this.userShowHolder = new HashMap<Holder, Boolean>();
		for (Holder holder : Holder.values()) {
			if (this.isSystemShowHolder(holder))
				this.setUserShowHolder(holder, true);
		}
		this.userChanged = false;

		this.isDisplayOrderModified = true;
		this.isUserShowHolderModified = true;
		// Both flags were just set, so these calls rebuild the cached copies from the fresh state.
		this.getDisplayOrderCopy();
		this.getUserShowHoldersCopy();
	}

	@Override
	public JSONObject toJsonObject() throws JSONException {
		JSONObject json = new JSONObject();

		// displaySet
		json.put("displaySet", this.getCurrentDisplaySet().ordinal());

		// displayOrder
		JSONArray displayOrderJsonArray = new JSONArray();
		// Saved as ordinals in display order, e.g. [1,5] for STEP_COUNT then LEADERBOARD.
		for (int i=0; i<this.displayOrder.size(); i++) {
			displayOrderJsonArray.put(this.displayOrder.get(i).ordinal());
		}
		json.put("displayOrder", displayOrderJsonArray);

		// userShowHolder
		JSONObject userShowHolderJsonObject = new JSONObject();
		for (Holder holder : this.userShowHolder.keySet()) {
			userShowHolderJsonObject.put(Integer.toString(holder.ordinal()), this.userShowHolder.get(holder));
		}
		json.put("userShowHolder", userShowHolderJsonObject);

		return json;
	}

	@Override
	public DashboardStore clone() {
		// Uses the clone of the Store base class and only narrows the return type.
		return (DashboardStore) super.clone();
	}

	public boolean equals(DashboardStore that) {
		// Compares the stores field by field through DeepEquals, including the cached copies and
		// dirty flags, not just identity.
		return DeepEquals.deepEquals(this, that);
	}

	public static boolean equals(DashboardStore left, DashboardStore right) {
		// A null left operand gives false even when right is also null.
		return left != null ? left.equals(right) : false;
	}
}
