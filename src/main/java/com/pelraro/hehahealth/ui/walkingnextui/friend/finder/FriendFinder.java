package com.pelraro.hehahealth.ui.walkingnextui.friend.finder;

import java.util.List;

/**
 * Finds the phone's contacts to be matched with members by the server.
 */
public interface FriendFinder {
    /**
     * The contacts' phone numbers, each once; empty when there are none or they can't be read.
     */
    List<String> findUser();
}
