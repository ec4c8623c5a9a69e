package com.pelraro.hehahealth.flux.store;

import com.pelraro.flux.Store.Store;

import java.util.ArrayList;

public class FriendRequestStore extends Store {
    private static FriendRequestStore _instance = null;

    public static synchronized FriendRequestStore instance() {
        if(_instance == null)
            _instance = new FriendRequestStore();

        return _instance;
    }


    private ArrayList<String> requestIds;

    public FriendRequestStore() {
        reset();
    }

    @Override
    public String getStoreName() {
        return getClass().getSimpleName();
    }

    @Override
    public void reset() {
        requestIds = new ArrayList<>();
    }

    void addRequestId(String requestId) {
        requestIds.add(requestId);
    }

    public boolean contains(String requestId) {
        return requestIds.contains(requestId);
    }
}
