/*
 * Keeps the app's contacts in memory for the flux layer. Handlers update three things: a contact
 * map, a map of contacts changed since the last clear, and a result-source value. Readers take
 * lazily rebuilt deep clones of each. Every setter or adder sets a modified flag, and the matching
 * copy getter clones only while that flag is set, clearing it on success. When an incoming contact
 * replaces a stored one with the same contact id, its appDbId and its member's appDbId are carried
 * over so database rows stay matched.
 */
package com.pelraro.hehahealth.flux.store;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.ContactInfo;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds contacts keyed by contact id, the contacts touched since the last clear, and where the
 * latest result came from. Each field keeps a deep-cloned copy that is rebuilt only when its
 * modified flag is set. Handlers change the maps on the dispatcher's thread while screens copy them
 * on the main thread, so both hold the store's lock.
 */
public class ContactStore extends Store {

    /**
     * IGNORE is the value after construction and after every reset.
     */
    public static enum ResultSource {
        FROM_STORE,
        FROM_SERVER_COMPLETE,
        FROM_SERVER_NOT_COMPLETE,
        IGNORE,
    }

    private static ContactStore _instance = null;
    /**
     * Lazily created singleton; the private constructor calls reset, so all three copies exist
     * before the first reader asks for them.
     */
    synchronized public static ContactStore instance() {
        if (_instance == null)  _instance = new ContactStore();
        return _instance;
    }

    private ContactStore() {
        reset();
    }

    private ResultSource resultSource = ResultSource.IGNORE;
    private ResultSource resultSourceCopy = ResultSource.IGNORE;
    ResultSource getResultSource() { return this.resultSource; }
    private boolean isResultSourceModified = true;
    /**
     * If cloning throws ConcurrentModificationException, the exception is logged, the flag stays
     * set and the previous copy is returned, so the next call retries the clone.
     */
    public synchronized ResultSource getResultSourceCopy() {
        if (isResultSourceModified) {
            try { resultSourceCopy = new HehaCloner().deepClone(getResultSource()); isResultSourceModified = false; }
            catch (ConcurrentModificationException e) { Crashlytics.logException(e); }
        }
        return resultSourceCopy;
    }
    /**
     * Rebuilds the copy at once, so a reader right after this call gets the new value without
     * paying for a clone.
     */
    synchronized void setResultSource(ResultSource _resultSource) {
        this.resultSource = _resultSource;
        isResultSourceModified = true;
        getResultSourceCopy();
    }


    private LinkedHashMap<String, ContactInfo> contacts = new LinkedHashMap<String, ContactInfo>();
    private LinkedHashMap<String, ContactInfo> contactsCopy = new LinkedHashMap<>();
    private boolean isContactsModified = true;
    LinkedHashMap<String, ContactInfo> getContacts() { return this.contacts; }
    public synchronized LinkedHashMap<String, ContactInfo>  getContactsCopy() {
        if (isContactsModified) {
            try { contactsCopy = new HehaCloner().deepClone(getContacts()); isContactsModified = false; }
            catch (ConcurrentModificationException e) { Crashlytics.logException(e); }
        }
        return contactsCopy;
    }

    /**
     * Before the map is replaced, each incoming contact whose id is already stored takes the
     * stored appDbId; for example, incoming "c1" gets stored "c1"'s appDbId 7. Stored ids missing
     * from the incoming map are dropped. The incoming objects are changed in place and the map
     * itself is kept as the new field, not cloned.
     */
    synchronized void setContacts(LinkedHashMap<String, ContactInfo> _contacts) {
        for (String key : _contacts.keySet()) {
            if (this.contacts.containsKey(key))
                _contacts.get(key).setAppDbId(this.contacts.get(key).getAppDbId());
        }
        this.contacts = _contacts;
        isContactsModified = true;
        getContactsCopy();
    }

    ContactInfo getContact(String id) {
        return this.contacts.get(id);
    }

    private LinkedHashMap<String, ContactInfo> updatedContacts = new LinkedHashMap<String, ContactInfo>();
    private LinkedHashMap<String, ContactInfo> updatedContactsCopy = new LinkedHashMap<>();
    private boolean isUpdatedContactsModified = true;
    LinkedHashMap<String, ContactInfo> getUpdatedContacts() { return this.updatedContacts; }
    public synchronized LinkedHashMap<String, ContactInfo>  getUpdatedContactsCopy() {
        if (isUpdatedContactsModified) {
            try { updatedContactsCopy = new HehaCloner().deepClone(getUpdatedContacts()); isUpdatedContactsModified = false; }
            catch (ConcurrentModificationException e) { Crashlytics.logException(e); }
        }
        return updatedContactsCopy;
    }

    /**
     * Same appDbId carry-over as setContacts, checked against the updated-contacts map instead of
     * the contact map.
     */
    synchronized void setUpdatedContacts(LinkedHashMap<String, ContactInfo> _contacts) {
        for (String key : _contacts.keySet())
            if (this.updatedContacts.containsKey(key))
                _contacts.get(key).setAppDbId(this.updatedContacts.get(key).getAppDbId());
        this.updatedContacts = _contacts;
        isUpdatedContactsModified = true;
        getUpdatedContactsCopy();
    }

    /**
     * Only marks the copy stale; unlike the setters, the empty clone is built on the next
     * getUpdatedContactsCopy call.
     */
    synchronized void resetUpdatedContacts() {
        this.updatedContacts.clear();
        isUpdatedContactsModified = true;
    }

    /**
     * Keyed by contact id, so a repeat of the same id replaces the earlier entry while keeping its
     * appDbId.
     */
    synchronized void addUpdatedContact(ContactInfo contactInfo) {
        if (this.updatedContacts.containsKey(contactInfo.getContactId())) {
            contactInfo.setAppDbId(this.updatedContacts.get(contactInfo.getContactId()).getAppDbId());
        }
        updatedContacts.put(contactInfo.getContactId(), contactInfo);
        isUpdatedContactsModified = true;
    }

    /**
     * False when the contact has no member info or the member has no id, so a null friendId never
     * matches.
     */
    boolean isMemberIdSame(ContactInfo contactInfo, String friendId) {
        return contactInfo.getMemberInfo() != null && contactInfo.getMemberInfo().getId() != null && contactInfo.getMemberInfo().getId().equals(friendId);
    }

    /**
     * Linear scan in insertion order over contacts; returns the first contact whose member id
     * matches, or null if none does.
     */
    ContactInfo getContactInfoById(String friendId) {
        ContactInfo addedInfo = null;
        for (ContactInfo contactInfo : contacts.values()) {
            if (isMemberIdSame(contactInfo, friendId)) {
                addedInfo = contactInfo;
                break;
            }
        }
        return addedInfo;
    }

    /**
     * Does nothing when no contact has that member id; otherwise sets the status on the stored
     * object itself and records that same object in updatedContacts under its contact id.
     */
    synchronized void updateInvitedStatus(String friendId, int invited) {
        ContactInfo addedInfo = getContactInfoById(friendId);
        if (addedInfo != null) {
            addedInfo.setInviteStatus(invited);
            this.updatedContacts.put(addedInfo.getContactId(), addedInfo);
            isUpdatedContactsModified = true;
        }
    }

    /**
     * Order matters: the stored ids are copied first, then addUpdatedContact may overwrite the
     * appDbId from an earlier updated entry, and only then is the object put into contacts. The
     * same instance ends up in both maps.
     */
    synchronized void addContact(ContactInfo contactInfo) {
        if (this.contacts.containsKey(contactInfo.getContactId())) {
            contactInfo.setAppDbId(this.contacts.get(contactInfo.getContactId()).getAppDbId());
            if (contacts.get(contactInfo.getContactId()).getMemberInfo() != null && contactInfo.getMemberInfo() != null)
                contactInfo.getMemberInfo().setAppDbId(this.contacts.get(contactInfo.getContactId()).getMemberInfo().getAppDbId());
        }
        addUpdatedContact(contactInfo);
        this.contacts.put(contactInfo.getContactId(), contactInfo);
        isContactsModified = true;
    }

    /**
     * Each item goes through the single-contact path, so a later duplicate id in the list replaces
     * an earlier one.
     */
    void addContact(ArrayList<ContactInfo> contactInfos) {
        for (ContactInfo contactInfo : contactInfos)
            addContact(contactInfo);
    }


    //  Override methods for parent class

    @Override
    public String getStoreName() {
        return ContactStore.class.getSimpleName();
    }

    @Override
    public synchronized void reset() {
        this.contacts = new LinkedHashMap<>();
        this.updatedContacts = new LinkedHashMap<>();
        this.resultSource = ResultSource.IGNORE;
        isContactsModified = true;
        isUpdatedContactsModified = true;
        isResultSourceModified = true;
        getContactsCopy();
        getUpdatedContactsCopy();
        getResultSourceCopy();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray contactsJsonArray = new JSONArray();
        for (String key : this.contacts.keySet()) {
            try { contactsJsonArray.put(this.contacts.get(key).toJsonString()); }
            catch (IllegalAccessException e) { e.printStackTrace(); }
        }
        json.put("contacts", contactsJsonArray);
        return json;
    }

    @Override
    public ContactStore clone() {
        return (ContactStore)super.clone();
    }


    //  Compare methods

    public boolean equals(ContactStore anotherStore) {
        // Overload taking a ContactStore rather than Object; DeepEquals compares fields
        // recursively, so copies and modified flags count too.
        return DeepEquals.deepEquals(this, anotherStore);
    }

    public static boolean equals(ContactStore store, ContactStore anotherStore) {
        // A null first store gives false, even when the second is also null.
        return (store != null ? store.equals(anotherStore) : false);
    }
}
