/*
 * Matches an incoming Uri against the link patterns of every registered handler, pulls out the
 * values behind placeholder path segments and the query parameters the pattern lists, and reports
 * the link's type together with those values. Handlers are kept per DeepLinkType in one map that
 * the constructor fills, and DeepLinkTask reads the same map to find each type's activity chain.
 * nextLink and hasNextDeepLink walk such a chain one activity at a time. A friend or QR friend
 * link whose user id equals the self profile's id is retyped as PAGE_SELF.
 */
package com.pelraro.hehahealth.deeplink;

import android.net.Uri;

import com.pelraro.hehahealth.deeplink.config.ChatGroupDeepLink;
import com.pelraro.hehahealth.deeplink.config.ChatOneToOneDeepLink;
import com.pelraro.hehahealth.deeplink.config.DeepLinkConfig;
import com.pelraro.hehahealth.deeplink.config.DeepLinkHandler;
import com.pelraro.hehahealth.deeplink.config.PageChatDeepLink;
import com.pelraro.hehahealth.deeplink.config.PageDashboardDeepLink;
import com.pelraro.hehahealth.deeplink.config.PageFriendDeepLink;
import com.pelraro.hehahealth.deeplink.config.PageSelfDeepLink;
import com.pelraro.hehahealth.deeplink.config.QRFriendDeepLink;
import com.pelraro.hehahealth.deeplink.config.QRGroupDeepLink;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.libcore.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DeepLinkManager {

    /**
     * DeepLinkTask also reads this map directly to get activity chains. It is filled once, from
     * the constructor, before any parse can run.
     */
    protected final HashMap<DeepLinkType, DeepLinkHandler> deepLinkHandlerMap = new HashMap<DeepLinkType, DeepLinkHandler>();

    DeepLinkHandler pageFriendDeepLink = new PageFriendDeepLink();

    DeepLinkHandler chatGroupDeepLink = new ChatGroupDeepLink();

    DeepLinkHandler chatFriendDeepLink = new ChatOneToOneDeepLink();

    DeepLinkHandler pageDashboardDeepLink = new PageDashboardDeepLink();

    DeepLinkHandler qrFriendDeepLink = new QRFriendDeepLink();

    DeepLinkHandler qrGroupDeepLink = new QRGroupDeepLink();

    DeepLinkHandler pageChatDeepLink = new PageChatDeepLink();

    DeepLinkHandler pageSelfDeepLink = new PageSelfDeepLink();

    public DeepLinkManager() {
        initDeepLinkHandler();
    }

    protected void initDeepLinkHandler() {

        deepLinkHandlerMap.put(DeepLinkType.PAGE_RECENT_CHAT, pageChatDeepLink);
        deepLinkHandlerMap.put(DeepLinkType.PAGE_FRIEND, pageFriendDeepLink);
        deepLinkHandlerMap.put(DeepLinkType.PAGE_DASHBOARD, pageDashboardDeepLink);
        deepLinkHandlerMap.put(DeepLinkType.CHAT_GROUP, chatGroupDeepLink);
        deepLinkHandlerMap.put(DeepLinkType.CHAT_ONE_TO_ONE, chatFriendDeepLink);
        deepLinkHandlerMap.put(DeepLinkType.QR_FRIEND, qrFriendDeepLink);
        deepLinkHandlerMap.put(DeepLinkType.QR_GROUP, qrGroupDeepLink);
        deepLinkHandlerMap.put(DeepLinkType.PAGE_SELF, pageSelfDeepLink);
        // A link that matches nothing keeps type UNDEFINED, so this entry still gives it a chain
        // to follow, the same one the dashboard uses.
        deepLinkHandlerMap.put(DeepLinkType.UNDEFINED, pageDashboardDeepLink);


    }

    /**
     * @param clz the current page
     * @return the next page in the list, or null if there is no next page
     */
    public Class nextLink(Class<?> clz, List<Class<?>> classArrayList) {
        // Returns the entry after clz, for example chain [DeeplinkActivity, StartUpActivity,
        // MainActivity, ChatGroupMessageActivity]: MainActivity is at 2, so it returns
        // ChatGroupMessageActivity, while the last entry gives 4 > 4 false and null; a class not
        // in the list gives index -1 and returns the first entry.
        return classArrayList.size() > classArrayList.indexOf(clz) + 1 ? classArrayList.get(classArrayList.indexOf(clz) + 1) : null;
    }

    public boolean hasNextDeepLink(Class<?> clz, DeepLinkType deepLinkType) {
        List<Class<?>> classList = deepLinkHandlerMap.get(deepLinkType).getDeepLinkList();

        int index = classList.lastIndexOf(clz);

        // False both for the last entry and for a class outside the chain, so callers that check
        // this first only reach nextLink with a real position.
        return !(index == classList.size() - 1 || index == -1);
    }

    /**
     * Matching, id extraction and the self check all run in one call, and the result carries the
     * final type and one merged id map.
     */
    public DeepLinkInfo parseDeepLink(Uri uri) {
        DeepLinkInfo deepLinkInfo = new DeepLinkInfo();

        List<String> pathList = uri.getPathSegments();
        Holder holder = validation(uri);
        Logger.log("deeplink validation gen" + generation(holder.getResultUri().getPathSegments(), pathList));
        Logger.log("deeplink validation para gen" + generationPara(holder.getResultUri().getQueryParameterNames(), uri));

        // Pattern segments [group_chat, :groupId, :xmppId] and link
        // /group_chat/g7/x9?chat_name=Run give {":groupId": "g7", ":xmppId": "x9"} here and
        // {"chat_name": "Run"} from the query line below.
        HashMap<String, String> idsMap = generation(holder.getResultUri().getPathSegments(), pathList);
        HashMap<String, String> paraMap = generationPara(holder.getResultUri().getQueryParameterNames(), uri);
        idsMap.putAll(paraMap);
        deepLinkInfo.setIdMap(idsMap);

        switch (holder.getDeepLinkType()) {
            case QR_FRIEND:
            case PAGE_FRIEND:
                // check is self
                if (idsMap.get(DeepLinkConfig.USER_ID).equals(UserProfileStore.instance().getSelfProfileCopy().getId())) {
                    holder.setDeepLinkType(DeepLinkType.PAGE_SELF);
                }
                break;
        }
        deepLinkInfo.setType(holder.getDeepLinkType());


        return deepLinkInfo;
    }


    // segments starting with ":" in the pattern match any value
    private boolean deepComapre(List<String> testPathList, List<String> comapreList, int index) {
        // testPathList is the pattern and comapreList the incoming path, so a pattern with no path
        // segments fails at index 0.
        if (testPathList == null || testPathList.size() - 1 < index) return false;
        if (comapreList == null || comapreList.size() - 1 < index) return false;

        Logger.log("deeplink compare " + comapreList.get(index) + " " + testPathList.get(index) + " at index" + index);
        // Only pattern segments act as wildcards; a segment starting with ':' in the incoming link
        // is compared literally.
        if (!(testPathList.get(index).startsWith(":") || comapreList.get(index).equals(testPathList.get(index)))) {
            return false;
        } else {
            Logger.log("deeplink compare " + comapreList.get(index) + " " + testPathList.get(index) + "is true");
            // A match is decided once the last pattern segment passes, so extra incoming segments
            // are ignored: pattern [page, friend_profile, :userId] also matches
            // /page/friend_profile/42/more.
            if (testPathList.size() - 1 == (index)) return true;

            return deepComapre(testPathList, comapreList, index + 1);
        }

    }

    /**
     * Pairs each placeholder of the pattern with the incoming segment at the same position.
     * Because indexOf finds the first occurrence, a placeholder repeated within one pattern takes
     * the value at its first position.
     */
    private HashMap<String, String> generation(List<String> testPathList, List<String> comapreList) {
        HashMap<String, String> generationMap = new HashMap<>();

        for (String s : testPathList) {
            if (s.startsWith(":")) {
                generationMap.put(s, comapreList.get(testPathList.indexOf(s)));
            }
        }

        return generationMap;
    }

    private HashMap<String, String> generationPara(Set<String> parasNameSet, Uri uri) {
        HashMap<String, String> generationMap = new HashMap<>();

        for (String s : parasNameSet) {

            // Only names declared in the pattern's query are looked up; a name missing from the
            // incoming link is left out rather than stored as null.
            if (uri.getQueryParameter(s) != null)
                generationMap.put(s, uri.getQueryParameter(s));

        }

        return generationMap;
    }


    private boolean isEqualScheme(Uri uri1, Uri uri2) {
        // Only the scheme is compared here and only path segments in deepComapre, so the host
        // never takes part in a match.
        return uri1.getScheme().equals(uri2.getScheme());
    }

    private Holder validation(Uri uri, HashMap<DeepLinkType, DeepLinkHandler> toTest) {

        Holder result = new Holder();

        // Types are tried in HashMap iteration order and the first matching pattern wins; when
        // nothing matches, the default Holder is returned.
        for (DeepLinkType testKey : toTest.keySet()) {
            // UNDEFINED only reuses the dashboard chain for unmatched links and is not a pattern.
            if (testKey == DeepLinkType.UNDEFINED) continue;
            for (Uri uri_init : toTest.get(testKey).getDeepLink()) {

                if (isEqualScheme(uri_init, uri) && deepComapre(uri_init.getPathSegments(), uri.getPathSegments(), 0)) {
                    Logger.log("deeplink validation" + testKey);
                    result.setDeepLinkType(testKey);
                    result.setResultUri(uri_init);
                    return result;
                } else {
                    Logger.log("deeplink validation not found " + testKey);
                }
            }
        }
        return result;
    }

    private Holder validation(Uri uri) {
        return validation(uri, deepLinkHandlerMap);
    }

    /**
     * Mutable result of validation. Its default of UNDEFINED with Uri.parse("") has no path
     * segments and no query, so parseDeepLink then builds empty id maps.
     */
    public static class Holder {
        private DeepLinkType deepLinkType;
        private Uri resultUri;

        public Holder() {
            deepLinkType = DeepLinkType.UNDEFINED;
            resultUri = Uri.parse("");
        }

        public Holder(DeepLinkType deepLinkType, Uri resultUri) {
            this.deepLinkType = deepLinkType;
            this.resultUri = resultUri;
        }

        public DeepLinkType getDeepLinkType() {
            return deepLinkType;
        }

        public Uri getResultUri() {
            return resultUri;
        }

        public void setDeepLinkType(DeepLinkType deepLinkType) {
            this.deepLinkType = deepLinkType;
        }

        public void setResultUri(Uri resultUri) {
            this.resultUri = resultUri;
        }
    }


}
