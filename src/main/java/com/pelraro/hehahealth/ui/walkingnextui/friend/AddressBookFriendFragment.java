/*
 * Lists people from the phone's address book who are HeHa members but not yet friends, and lets
 * the user send them friend requests or share an install invitation. On view creation it asks the
 * contact store for cached contacts, uploads the phone numbers found by the address book finder,
 * and requests the first page of the server's contact list. Between onResume and onPause the
 * fragment is subscribed to ContactStore. Each store change is handled on the main thread: the new
 * snapshot is compared with the last one, filtered into contactMap and pushed to the adapter. The
 * snapshot's result source decides whether the next page is requested, the current page is
 * retried, or nothing more is done.
 */
package com.pelraro.hehahealth.ui.walkingnextui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.friend.AddFriendRequest;
import com.pelraro.hehahealth.api.request.friendfinder.GetContactListRequest;
import com.pelraro.hehahealth.api.request.friendfinder.PostAccountContactRequest;
import com.pelraro.hehahealth.api.task.friend.AddFriendTask;
import com.pelraro.hehahealth.api.task.friendfinder.GetContactListTask;
import com.pelraro.hehahealth.api.task.friendfinder.PostContactAccountTask;
import com.pelraro.hehahealth.flux.classes.ContactInfo;
import com.pelraro.hehahealth.flux.store.ContactStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.friend.adapter.AddFriendAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.friend.finder.AddressBookFinderImpl;
import com.pelraro.hehahealth.ui.walkingnextui.friend.finder.FriendFinder;
import com.pelraro.hehahealth.ui.walkingnextui.friend.viewholder.FooterInviteButton;
import com.pelraro.libcore.Logger;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AddressBookFriendFragment extends BaseFragment implements Store.StateChangeListener {

    //----- Google Analytics -----//
    private String screenName = "add_friend_phone_book";

    //------API Control------//
    private int skip = 0; // page index
    /**
     * Page size for contact list requests; skip is multiplied by it to get the item offset.
     */
    private int req_limit = 100;
    /**
     * Counts re-requests of the current page. It is reset to 0 whenever a page arrives that says
     * more remain, and it is capped by maxRetry.
     */
    private int retryNumber = 0;
    private final int maxRetry = 2;

    //------View------//
    protected StickyListHeadersListView friend_list;

    protected AddFriendAdapter adapter;

    //------Address Book Finder------//
    protected FriendFinder addressbookFinder;

    //---Handler etc-----//
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Last store snapshot handled by onStateChangedFunction, null until the first change; a new
     * snapshot is processed only when it differs from this one.
     */
    JSONObject jsonObject = null;

    /**
     * Members who are not yet friends, keyed as the store keys them. Insertion order is kept, and
     * the map grows across pages rather than being replaced.
     */
    final LinkedHashMap<String, ContactInfo> contactMap = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Finder and adapter are fetched before super.onCreate, so both exist by the time
        // onViewCreated binds and uses them.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friend_sticky_list_view, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        friend_list = (StickyListHeadersListView) view.findViewById(R.id.friend_list);
        initStatusBar();
        initActionBar();
        // The footer and adapter are attached before any data is requested, so later store updates
        // have a list to fill.
        bindAdapter();
        init();
        initResultData();
        initAdapterClick();
    }

    private void initData() {
        addressbookFinder = AddressBookFinderImpl.getInstance(getActivity());
        adapter = AddFriendAdapter.getInstance(getActivity());
    }

    protected void init() {
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeClick();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    protected void onHomeClick() {
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back", null);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.search_friends_matched_friends_from_phone_book_add_friend_from_phone_contact_list_title);
    }


    protected void bindAdapter() {
        // Added before setAdapter; shares an install invitation as plain text through the system
        // chooser.
        FooterInviteButton footer = new FooterInviteButton(getContext());
        footer.setButtonTitle(R.string.search_friends_matched_friends_from_phone_book_invite_friends_to_install_HeHa_button);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(
                        Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.search_friends_invite_friends_message));
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.search_friends_search_friends_invite_friend_to_join_HeHa_table_cell_title_label));
                getActivity().startActivity(Intent.createChooser(
                        sharingIntent,
                        getString(R.string.search_friends_invite_friends_share_dialog_title)));
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "invite_installation", null);
            }
        });
        friend_list.addFooterView(footer);
        adapter.initAdapter(InviteType.ADDRESS_BOOK);
        friend_list.setAdapter(adapter);
    }

    protected void initResultData() {
        // Order: ask the store for what it already holds, upload the device's phone numbers, then
        // fetch page 0 of the server contact list.
        getDataFromStore();
        postPhoneContact();
        getContactList(skip);
    }

    protected void initAdapterClick() {
        adapter.setOnOptionClickListener(new AddFriendAdapter.onOptionClickListener() {
            @Override
            public void onClick(ContactInfo contactInfo) {
                // Three cases: a non-member is only logged, a member who is not a friend gets a
                // friend request, and an existing friend is only logged.
                if (contactInfo.getIsHehaMember() == 0) {
                    Logger.info(" invite to heha " + contactInfo.getContactId());
                } else if (contactInfo.getIsFriend() == 0) {
                    Logger.info("invite to friend " + contactInfo.getMemberInfo().getId());
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "add_friend", null, "id", contactInfo.getMemberInfo().getId());
                    addFriendRequest(contactInfo.getMemberInfo().getId());
                } else {
                    Logger.info("is friend " + contactInfo.getMemberInfo().getId());
                }
            }
        });
    }

    private void addFriendRequest(String memberid) {
        AddFriendRequest addFriendRequest = new AddFriendRequest(memberid);
        AddFriendTask addFriendTask = new AddFriendTask(this.getActivity());
        addFriendTask.setRequest(addFriendRequest);
        ApiManager.instance().addRequest(addFriendTask);
    }

    private void getContactList(int skip) {
        Logger.log("get contact list from api where skip " + skip);
        GetContactListRequest getContactListRequest = new GetContactListRequest();
        getContactListRequest.setContact_type(1);
        // Example: skip 2 with req_limit 100 asks for 100 items starting at offset 200.
        getContactListRequest.setReq_skip((req_limit * skip)); // offset in items
        getContactListRequest.setReq_limit(req_limit); // page size
        GetContactListTask getContactListTask = new GetContactListTask(getActivity());
        getContactListTask.setRequest(getContactListRequest);
        ApiManager.instance().addRequest(getContactListTask);
    }

    private void retryAPI(int skip) {
        retryNumber++;
        // With maxRetry 2, the third and later calls in a row only raise the counter and send
        // nothing.
        if (retryNumber <= maxRetry) {
            getContactList(skip);
        }
    }

    private List<String> getPhoneContact() {
        List<String> phonelist = addressbookFinder.findUser();
        return phonelist;
    }

    /***
     * Uploads the phone contacts to the server.
     ***/
    protected void postPhoneContact() {
        // The phone numbers are read from the address book finder and sent in one request.
        List<String> phoneList = getPhoneContact();
        PostAccountContactRequest getBreathLastSyncTimeRequest = new PostAccountContactRequest(phoneList);
        PostContactAccountTask getLastSyncTimeTask = new PostContactAccountTask(this.getActivity());
        getLastSyncTimeTask.setRequest(getBreathLastSyncTimeRequest);
        ApiManager.instance().addRequest(getLastSyncTimeTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        ContactStore.instance().subscribe(this);
        // Calling onStateChanged right after subscribing picks up any store change made while
        // paused; onPause unsubscribes, so no updates are handled while paused.
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        ContactStore.instance().unsubscribe(this);
    }

    @Override
    protected JSONObject getStateFromStore() {
        // Adds the result source and, when present, the updated contacts to the base state.
        // Without a contacts entry, onStateChangedFunction skips both the list update and the
        // paging logic.
        JSONObject jsonObject = super.getStateFromStore();
        try {
            jsonObject.putOpt(Payload.ContactResultSource.key, ContactStore.instance().getResultSourceCopy());
            if (ContactStore.instance().getUpdatedContactsCopy() != null) {
                jsonObject.putOpt(Payload.ContactInfos.key, ContactStore.instance().getUpdatedContactsCopy());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void getDataFromStore() {
        Action action = new Action(Action.ActionType.GET_ALL_CONTACT_INFOS);
        Dispatcher.instance().dispatch(action);
    }

    private void refreshUpdatedData() {
        Action action = new Action(Action.ActionType.CLEAR_UPDATED_CONTACT);
        // The source is set to IGNORE, which the switch in onStateChangedFunction treats as
        // needing no further request.
        action.addPayload(Payload.ContactResultSource, ContactStore.ResultSource.IGNORE);
        Dispatcher.instance().dispatch(action);
    }

    private Object object = new Object();

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        // Posted to the main looper so the adapter is only touched on the UI thread, whichever
        // thread calls this.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    public void onStateChangedFunction() {
        JSONObject oldState = jsonObject;
        JSONObject newState = getStateFromStore();
        Logger.log("contactinfo " + newState);
        // DeepEquals compares the snapshots by content, so an unchanged store leaves the list and
        // the requests alone.
        if (!DeepEquals.deepEquals(oldState, newState)) {
            try {
                if (newState.opt(Payload.ContactInfos.key) != null) {
                    LinkedHashMap<String, ContactInfo> lohashMap = (LinkedHashMap<String,ContactInfo>) newState.get(Payload.ContactInfos.key);

                    for (String key : lohashMap.keySet()) {
                        // Example: a contact with isHehaMember 1 and isFriend 0 is added. If a
                        // later update shows isFriend 1 or isHehaMember 0, the same key is
                        // removed.
                        if (lohashMap.get(key).getIsHehaMember() == 1 && lohashMap.get(key).getIsFriend() == 0) {
                            contactMap.put(key, lohashMap.get(key));
                        } else {
                            if (contactMap.containsKey(key)) {
                                contactMap.remove(key);
                            }
                        }
                    }
                    // If the store yields null for the source, putOpt leaves the key out and get
                    // throws JSONException, which the catch below logs.
                    switch ((ContactStore.ResultSource) newState.get(Payload.ContactResultSource.key)) {
                        case FROM_STORE:
                            Logger.log("init load more which size = " + lohashMap.size() + "cuurent skip " + this.skip);
                            break;
                        case FROM_SERVER_NOT_COMPLETE: // request the next page
                            Logger.log("can load more which size = " + lohashMap.size() + "cuurent skip " + this.skip);
                            retryNumber = 0;
                            // skip is advanced before the call, so after page 0 reports more, page
                            // 1 at offset 100 is requested.
                            getContactList(++skip);
                            break;
                        case FROM_SERVER_COMPLETE: // retry the current page
                            Logger.log("cannot load more which size = " + lohashMap.size() + "reload skip " + this.skip);
                            retryAPI(skip);
                            break;
                        case IGNORE:
                            // IGNORE falls through to default; neither requests anything.
                            Logger.log("not need to do");
                        default:
                            break;
                    }
                    // The adapter always receives the whole accumulated map, not just the latest
                    // page.
                    adapter.setAdapter(contactMap);
                    refreshUpdatedData();
                }
                // Saved even when the snapshot had no contacts, so the same snapshot is not
                // handled twice.
                jsonObject = newState;
            } catch (JSONException e) {
                e.printStackTrace();
                // On failure the snapshot is not saved, so the next change is compared against the
                // older one.
                Crashlytics.logException(e);
            }
        }
    }


}
