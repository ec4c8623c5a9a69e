package com.pelraro.hehahealth.ui.walkingnextui.friend;

/**
 * The ways FriendInviteFragment offers to add a friend. AddFriendAdapter is set up with the one
 * whose list it shows.
 */
public enum InviteType {
    /**
     * The phone's contacts who are members, matched by the server (AddressBookFriendFragment).
     */
    ADDRESS_BOOK,
    /**
     * Show the user's own QR code (MyQRActivity) for a friend to scan.
     */
    MY_QR_CODE,
    /**
     * Scan a friend's QR code (ScanQRActivity); FriendActivity sends the friend request.
     */
    SCAN_QR_CODE
}
