/*
 * Stand-in for the backend's REST API host (part of StandInServer, under /api/): profiles, members, settings,
 * migration, steps, sleep, breath trainings, HRV, devices, friends, contacts, groups, battles, invite messages,
 * rankings, share links, firmware and app-update info, upload keys and XMPP accounts, all from memory.
 * Envelopes: {"data":[...],"meta":{...}} (data always a list), {"meta":{...}}, errors {"errors":[...]}.
 */
package com.pelraro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelraro.standin.StandInServer.Account;
import com.pelraro.standin.StandInServer.Answer;
import com.pelraro.standin.StandInServer.Call;
import com.pelraro.standin.StandInServer.Fail;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.pelraro.standin.StandInServer.array;
import static com.pelraro.standin.StandInServer.day;
import static com.pelraro.standin.StandInServer.inRange;
import static com.pelraro.standin.StandInServer.millis;
import static com.pelraro.standin.StandInServer.now;
import static com.pelraro.standin.StandInServer.num;
import static com.pelraro.standin.StandInServer.obj;
import static com.pelraro.standin.StandInServer.str;

class RestApi {
    private static final String[] STEP_SUMS = {"steps", "calories", "distance", "duration"};
    private static final String[] SLEEP_SUMS = {"sleep_duration", "quality_sleep_duration", "turns"};
    private static final String[] HRV_AVGS = {"ans_age", "balance", "energy", "heart_rate", "qi_index", "stress"};
    private static final String[] BREATH_AVGS = {"ans_age", "balance", "energy", "heart_rate", "stress", "score",
            "matching", "catch_up", "net_matching_breath_ratio", "good_count", "perfect_count", "poor_count"};

    private final StandInServer s;

    RestApi(StandInServer server) {
        this.s = server;
    }

    static class Group {
        int id;
        String name, description, iconUrl, xmppId, ownerId, createdAt = now(), updatedAt = createdAt;
        final Map<String, String> members = new LinkedHashMap<>();   // member id -> joined at
    }

    static class Battle {
        int id;
        JsonObject json;
        String ownerId;
        final Set<String> members = new LinkedHashSet<>();
    }

    static class Invite {
        int id, type, status, readStatus;
        String senderId, receiverId, message, createdAt = now(), updatedAt = createdAt;
        Integer groupId, battleId;
    }

    Answer handle(Call c) {
        //--- without a member token
        if (c.is("GET", "v1/walking/metric/sharing/{share_id}")) {
            JsonObject share = s.shares.get(c.p[0]);
            if (share == null) throw new Fail(404, "err_share_not_found", "No such share");
            return data(c, Collections.singletonList(share));
        }
        if (c.is("GET", "v1/walking/app_update")) return appUpdate(c);
        if (c.is("GET", "v1/walking/about")) return data(c, new ArrayList<>());
        if (c.is("GET", "v1/walking/profile/profiles/me/login_histories")) {
            if (c.session() == null) throw StandInServer.tokenInvalid();
            Account a = c.q("area_code") == null || c.q("phone") == null ? null : s.findAccount(c.q("area_code"), c.q("phone"));
            boolean oldApp = a != null ? a.oldAppUser : s.oldAppAccounts.containsKey(c.q("area_code") + "-" + c.q("phone"));
            return data(c, list(obj("key", "wk3_login_count", "value", String.valueOf(a == null ? 0 : a.loginCount)),
                    obj("key", "is_wk2_user", "value", oldApp ? "1" : "0")));
        }
        Account me = c.user();
        String path = c.path;
        if (path.startsWith("v1/walking/profile/")) return profile(c, me);
        if (path.startsWith("v1/walking/metric/steps")) return steps(c, me);
        if (path.startsWith("v1/walking/metric/sleep")) {
            return metric(c, me, "v1/walking/metric/sleep", me.sleeps, true, SLEEP_SUMS, new String[]{"sleep_efficiency"});
        }
        if (path.startsWith("v1/walking/metric/breath_trainings")) {
            return metric(c, me, "v1/walking/metric/breath_trainings", me.breaths, false, new String[0], BREATH_AVGS);
        }
        if (path.startsWith("v1/walking/metric/hrv")) {
            return metric(c, me, "v1/walking/metric/hrv", me.hrvs, false, new String[0], HRV_AVGS);
        }
        if (path.startsWith("v1/walking/metric/devices")) return devices(c, me);
        if (c.is("POST", "v1/walking/metric/sharing/{type}")) {
            String id = StandInServer.token().substring(0, 20);
            s.shares.put(id, obj("data_type", c.p[0], "sharing_data", c.json().toString(), "simple_member", simpleMember(me)));
            return data(c, list(obj("url", c.base() + "/api/v1/walking/metric/sharing/" + id)));
        }
        if (c.is("GET", "v1/walking/metric/firmwares")) {
            String type = str(c.qJson("req_where"), "firmware_type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject f : s.firmwares) if (type == null || type.isEmpty() || type.equals(str(f, "firmware_type"))) found.add(f);
            StandInServer.sort(found, obj("firmware_version_index", -1));
            return data(c, found);
        }
        if (path.startsWith("v1/walking/community/groups")) return groups(c, me);
        if (path.startsWith("v1/walking/community/battle")) return battles(c, me);
        if (path.startsWith("v1/walking/community/friends")) return friends(c, me);
        if (path.startsWith("v1/walking/community/notification")) return notifications(c, me);
        if (path.startsWith("v1/walking/community/contacts")) return contacts(c, me);
        if (c.is("GET", "v1/walking/community/ranking/friends")) return ranking(c, me);
        if (c.is("GET", "v1/walking/community/upload_security")) {
            if (c.q("bucket_key") == null || c.q("bucket_key").isEmpty()) throw new Fail(400, "err_invalid_info", "bucket_key is required");
            return data(c, list(s.login.uploadSecurity(c.q("bucket_name"), c.q("bucket_key"))));
        }
        if (c.is("POST", "v1/walking/community/xmpp/me")) {
            boolean created = s.xmppAccounts.add(me.id);
            if (created && s.xmppAccountCreator != null) s.xmppAccountCreator.accept(me.id);
            return data(c, list(obj("is_success", true, "res_description", created ? "created" : "exists")));
        }
        throw notFound(c);
    }

    //--- envelopes
    private static JsonObject meta(Call c) {
        return obj("request_id", c.header("X-request-id"), "request_method", c.method,
                "request_url", c.ex.getRequestURI().toString());
    }

    /** {"data":[items],"meta":{...,"total","count","limit"}}. */
    static Answer data(Call c, List<? extends JsonElement> items) {
        JsonObject meta = meta(c);
        meta.addProperty("total", (long) items.size());
        meta.addProperty("count", items.size());
        meta.addProperty("limit", items.size());
        return new Answer(200, obj("data", array(items), "meta", meta));
    }

    /** Sorts by req_sort and pages by req_skip and req_limit (0 or empty = all); meta.total counts all. */
    static Answer page(Call c, List<JsonObject> all) {
        StandInServer.sort(all, c.qJson("req_sort"));
        int skip = Math.max(0, c.qInt("req_skip", 0)), limit = c.qInt("req_limit", 0);
        int end = limit > 0 ? Math.min(all.size(), skip + limit) : all.size();
        List<JsonObject> items = skip >= end ? new ArrayList<>() : all.subList(skip, end);
        JsonObject meta = meta(c);
        meta.addProperty("total", (long) all.size());
        meta.addProperty("count", items.size());
        meta.addProperty("limit", limit > 0 ? limit : items.size());
        return new Answer(200, obj("data", array(items), "meta", meta));
    }

    static Answer basic(Call c) {
        return new Answer(200, obj("meta", meta(c)));
    }

    private static Fail notFound(Call c) {
        return new Fail(404, "err_not_found", "No such endpoint: " + c.method + " " + c.path);
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        List<T> l = new ArrayList<>();
        Collections.addAll(l, items);
        return l;
    }


    private Account member(String id, Account me) {
        Account a = "me".equals(id) ? me : s.accounts.get(id);
        if (a == null) throw new Fail(404, "err_member_not_found", "No such member: " + id);
        return a;
    }

    static JsonObject simpleMember(Account a) {
        return obj("id", a.id, "display_name", a.displayName(), "profile_img", str(a.member, "profile_img"),
                "compress_img", str(a.member, "compress_img"));
    }

    //--- profile, member, settings, migration
    private Answer profile(Call c, Account me) {
        if (c.is("GET", "v1/walking/profile/profiles/me/extra_info")) {
            return data(c, list(obj("key", "migration_status", "value", me.migrationStatus)));
        }
        if (c.is("GET", "v1/walking/profile/profiles/{owner_id}")) {
            Account a = member(c.p[0], me);
            return data(c, list(obj("profile_id", a.id, "member_info", simpleMember(a), "step_info", obj("steps", daySteps(a, today())),
                    "friends_amount", a.friends.size(), "relationship", relationship(me, a),
                    "created_at", a.createdAt, "updated_at", a.updatedAt)));
        }
        if (c.is("GET", "v1/walking/profile/members/me")) return data(c, list(me.member));
        if (c.is("PUT", "v1/walking/profile/members/me")) {
            JsonObject body = c.jsonObject();
            for (String key : new String[]{"birthday", "display_name", "gender", "height", "weight", "profile_img"}) {
                JsonElement v = body.get(key);
                if (v != null && !v.isJsonNull()) me.member.add(key, v);
            }
            if (body.has("profile_img") && !body.get("profile_img").isJsonNull()) me.member.add("compress_img", body.get("profile_img"));
            me.updatedAt = now();
            return data(c, list(me.member));
        }
        if (c.is("GET", "v1/walking/profile/settings")) return settings(c, me);
        if (c.is("POST", "v1/walking/profile/settings")) {
            for (JsonObject kv : c.dataList()) {
                if (str(kv, "key") == null) throw new Fail(400, "err_invalid_info", "Setting key is required");
                me.settings.put(str(kv, "key"), str(kv, "value"));
            }
            return settings(c, me);
        }
        if (c.is("PUT", "v1/walking/profile/migration/me")) {
            if (!me.oldAppUser) throw new Fail(400, "err_migration_not_available", "No old app account to migrate");
            me.migrationStatus = "1";
            return basic(c);
        }
        throw notFound(c);
    }

    private Answer settings(Call c, Account me) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, String> e : me.settings.entrySet()) list.add(obj("key", e.getKey(), "value", e.getValue()));
        return data(c, list);
    }

    /** 0 unfriend, 1 self, 2 friend, 3 same group, 4 waiting (I asked), 5 pending my reply. */
    private int relationship(Account me, Account other) {
        if (me == other) return 1;
        if (me.friends.contains(other.id)) return 2;
        for (Invite i : s.invites.values()) {
            if (i.type == 1 && i.status == 0 && me.id.equals(i.senderId) && other.id.equals(i.receiverId)) return 4;
            if (i.type == 1 && i.status == 0 && other.id.equals(i.senderId) && me.id.equals(i.receiverId)) return 5;
        }
        for (Group g : s.groups.values()) if (g.members.containsKey(me.id) && g.members.containsKey(other.id)) return 3;
        return 0;
    }

    //--- steps
    private static String today() {
        return LocalDate.now().toString();
    }

    private static long daySteps(Account a, String day) {
        long sum = 0;
        for (JsonObject h : a.stepHours) if (day.equals(day(str(h, "walking_time")))) sum += (long) num(h, "steps");
        return sum;
    }

    /** Steps walked between two dates (inclusive), from the stored hours. */
    static long stepsBetween(Account a, String start, String end) {
        long sum = 0;
        for (JsonObject h : a.stepHours) if (inRange(str(h, "walking_time"), start, end)) sum += (long) num(h, "steps");
        return sum;
    }

    private List<JsonObject> where(Call c, List<JsonObject> records, String dateKey) {
        JsonObject w = c.qJson("req_where");
        String start = str(w, "start_date") != null ? str(w, "start_date") : str(w, "start_time");
        String end = str(w, "end_date") != null ? str(w, "end_date") : str(w, "end_time");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : records) if (inRange(str(r, dateKey), start, end)) found.add(r);
        return found;
    }

    private Answer steps(Call c, Account me) {
        if (c.is("GET", "v1/walking/metric/steps/hours") || c.is("GET", "v1/walking/metric/steps/raw")) {
            return page(c, where(c, me.stepHours, "walking_time"));
        }
        if (c.is("POST", "v1/walking/metric/steps/hours") || c.is("POST", "v1/walking/metric/steps/raw")) {
            List<JsonObject> ids = new ArrayList<>(), errors = new ArrayList<>();
            for (JsonObject r : c.dataList()) {
                if (millis(str(r, "walking_time")) == Long.MIN_VALUE) {
                    errors.add(error("POST_BAD_DATA", r, "walking_time is missing or not a date"));
                    continue;
                }
                JsonObject stored = upsert(me, me.stepHours, r, "walking_time", "step_type", true);
                JsonObject id = obj("app_db_id", str(r, "app_db_id"), "server_db_id", str(stored, "server_db_id"));
                for (String k : new String[]{"walking_time", "steps", "calories", "distance", "duration", "step_type", "is_computed"}) {
                    if (stored.has(k)) id.add(k, stored.get(k));
                }
                ids.add(id);
            }
            return mix(c, ids, errors);
        }
        if (c.is("GET", "v1/walking/metric/steps/days")) {
            return page(c, aggregate(me, where(c, me.stepHours, "walking_time"), "walking_time", false, STEP_SUMS, new String[0]));
        }
        if (c.is("GET", "v1/walking/metric/steps/weeks")) {
            return page(c, aggregate(me, where(c, me.stepHours, "walking_time"), "walking_time", true, STEP_SUMS, new String[0]));
        }
        if (c.is("GET", "v1/walking/metric/steps/statistics/{owner_id}")) return data(c, list(statistics(member(c.p[0], me))));
        if (c.is("GET", "v1/walking/metric/steps/lastsynctime/me")) return lastSync(c, me.stepHours, "walking_time");
        throw notFound(c);
    }

    private JsonObject statistics(Account a) {
        List<JsonObject> days = aggregate(a, a.stepHours, "walking_time", false, STEP_SUMS, new String[0]);
        JsonObject st = obj("member_id", a.id, "created_at", a.createdAt);
        long goal = 10000;
        try {
            goal = Long.parseLong(a.settings.containsKey("step_goal") ? a.settings.get("step_goal") : "10000");
        } catch (NumberFormatException ignored) {
            // default goal
        }
        int achieved = 0, streak = 0, walking = 0;
        for (JsonObject d : days) {
            if (num(d, "steps") > 0) walking++;
            if (num(d, "steps") >= goal) achieved++;
        }
        for (LocalDate d = LocalDate.now(); ; d = d.minusDays(1)) {
            if (daySteps(a, d.toString()) < goal) break;
            streak++;
        }
        st.addProperty("achieved_goal_days", achieved);
        st.addProperty("achieved_goal_days_continue", streak);
        st.addProperty("walking_days", walking);
        for (String k : STEP_SUMS) {
            double total = 0, max = 0;
            for (JsonObject d : days) {
                total += num(d, k);
                max = Math.max(max, num(d, k));
            }
            st.addProperty(k.equals("steps") ? "stepsTotal" : k + "_total", (long) total);
            st.addProperty(k + "_max", (long) max);
            for (int n : new int[]{7, 30}) {
                LocalDate t = LocalDate.now();
                st.addProperty("last_" + n + "_days_" + k, (long) sumDays(days, k, t.minusDays(n - 1), t));
                st.addProperty("previous_last_" + n + "_days_" + k, (long) sumDays(days, k, t.minusDays(2 * n - 1), t.minusDays(n)));
            }
        }
        st.remove("steps_total");
        long km = (long) num(st, "distance_total") / 1000;
        JsonObject description = new JsonObject();
        String[][] texts = {{"en", "You have walked", km + " km", "Keep going!"},
                {"zh_hans", "你已步行", km + " 公里", "继续加油！"}, {"zh_hant", "你已步行", km + " 公里", "繼續加油！"}};
        for (String[] t : texts) description.add("distance_description_" + t[0], obj("row_1", t[1], "row_2", t[2], "row_3", t[3]));
        st.add("distance_description", description);
        return st;
    }

    private static double sumDays(List<JsonObject> days, String key, LocalDate from, LocalDate to) {
        double sum = 0;
        for (JsonObject d : days) if (inRange(str(d, "date"), from.toString(), to.toString())) sum += num(d, key);
        return sum;
    }

    /** Day or week (from Monday) records of the summed and averaged fields (whole numbers), date short, oldest first. */
    private static List<JsonObject> aggregate(Account a, List<JsonObject> records, String dateKey, boolean weeks,
                                              String[] sums, String[] avgs) {
        Map<String, List<JsonObject>> byDate = new LinkedHashMap<>();
        for (JsonObject r : records) {
            String d = day(str(r, dateKey));
            if (d == null) continue;
            try {
                if (weeks) d = StandInServer.weekOf(d);
            } catch (RuntimeException e) {
                continue;
            }
            byDate.computeIfAbsent(d, k -> new ArrayList<>()).add(r);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byDate.entrySet()) {
            JsonObject o = obj("date", e.getKey(), "member_id", a.id);
            String created = null, updated = null;
            for (JsonObject r : e.getValue()) {
                if (created == null || str(r, "created_at").compareTo(created) < 0) created = str(r, "created_at");
                if (updated == null || str(r, "updated_at").compareTo(updated) > 0) updated = str(r, "updated_at");
            }
            o.addProperty("created_at", created);
            o.addProperty("updated_at", updated);
            for (String k : sums) {
                double sum = 0;
                for (JsonObject r : e.getValue()) sum += num(r, k);
                o.addProperty(k, Math.round(sum));
            }
            for (String k : avgs) {
                double sum = 0;
                int n = 0;
                for (JsonObject r : e.getValue()) {
                    if (str(r, k) != null) {
                        sum += num(r, k);
                        n++;
                    }
                }
                o.add(k, n == 0 ? JsonNull.INSTANCE : new JsonPrimitive(Math.round(sum / n)));
            }
            out.add(o);
        }
        StandInServer.sort(out, obj("date", 1));
        return out;
    }

    private static Answer lastSync(Call c, List<JsonObject> records, String dateKey) {
        String last = null, updated = null;
        for (JsonObject r : records) {
            if (last == null || millis(str(r, dateKey)) > millis(last)) last = str(r, dateKey);
            if (updated == null || millis(str(r, "updated_at")) > millis(updated)) updated = str(r, "updated_at");
        }
        return data(c, list(obj("last_sync_time", updated, "date", last)));
    }

    /**
     * Stores a posted record: one with the same date, device and extra key replaces the stored one when replace is
     * set (a re-synced hour or night), and is answered POST_DUPLICATE otherwise (returns null then).
     */
    private JsonObject upsert(Account me, List<JsonObject> records, JsonObject r, String dateKey, String extraKey, boolean replace) {
        for (int i = 0; i < records.size(); i++) {
            JsonObject old = records.get(i);
            if (millis(str(old, dateKey)) == millis(str(r, dateKey)) && same(old, r, "device_id") && same(old, r, extraKey)) {
                if (!replace) return null;
                JsonObject copy = StandInServer.copy(r);
                copy.add("server_db_id", old.get("server_db_id"));
                copy.addProperty("member_id", me.id);
                copy.add("created_at", old.get("created_at"));
                copy.addProperty("updated_at", now());
                records.set(i, copy);
                return copy;
            }
        }
        JsonObject copy = StandInServer.copy(r);
        copy.addProperty("server_db_id", (long) ++s.nextId);
        copy.addProperty("member_id", me.id);
        copy.addProperty("created_at", now());
        copy.addProperty("updated_at", str(copy, "created_at"));
        records.add(copy);
        return copy;
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        if (key == null) return true;
        String x = str(a, key), y = str(b, key);
        return x == null ? y == null : x.equals(y);
    }

    private static JsonObject error(String statusCode, JsonObject record, String detail) {
        return obj("status_code", statusCode, "status", statusCode, "title", detail, "code", statusCode, "detail", detail,
                "app_db_id", str(record, "app_db_id"));
    }

    /** MixResult: {"data":[IdMapData],"errors":[ErrorWithAppDbId],"meta":{count}}. */
    private static Answer mix(Call c, List<JsonObject> ids, List<JsonObject> errors) {
        JsonObject meta = meta(c);
        meta.addProperty("count", ids.size());
        return new Answer(200, obj("data", array(ids), "errors", array(errors), "meta", meta));
    }

    //--- sleep, breath trainings, HRV: list, post, days, weeks, last sync, by id
    private Answer metric(Call c, Account me, String base, List<JsonObject> records, boolean replace, String[] sums, String[] avgs) {
        if (c.is("GET", base)) return page(c, where(c, records, "date"));
        if (c.is("POST", base)) {
            List<JsonObject> ids = new ArrayList<>(), errors = new ArrayList<>();
            for (JsonObject r : c.dataList()) {
                if (millis(str(r, "date")) == Long.MIN_VALUE) {
                    errors.add(error("POST_BAD_DATA", r, "date is missing or not a date"));
                    continue;
                }
                JsonObject stored = upsert(me, records, r, "date", null, replace);
                if (stored != null && records == me.hrvs && str(stored, "is_guest") == null) stored.addProperty("is_guest", me.guest ? 1 : 0);
                if (stored != null && records == me.hrvs) stored.addProperty("avg_ans_age", avgAnsAge(records, stored));
                if (stored == null) errors.add(error("POST_DUPLICATE", r, "Record already uploaded"));
                else ids.add(obj("app_db_id", str(r, "app_db_id"), "server_db_id", str(stored, "server_db_id")));
            }
            return mix(c, ids, errors);
        }
        if (c.is("GET", base + "/days")) return page(c, aggregate(me, where(c, records, "date"), "date", false, sums, avgs));
        if (c.is("GET", base + "/weeks")) return page(c, aggregate(me, where(c, records, "date"), "date", true, sums, avgs));
        if (c.is("GET", base + "/lastsynctime/me")) return lastSync(c, records, "date");
        if (c.is("GET", base + "/{id}") || c.is("DELETE", base + "/{id}")) {
            for (JsonObject r : records) {
                if (c.p[0].equals(str(r, "server_db_id"))) {
                    if (c.method.equals("DELETE")) {
                        records.remove(r);
                        return basic(c);
                    }
                    return data(c, list(r));
                }
            }
            throw new Fail(404, "err_record_not_found", "No such record: " + c.p[0]);
        }
        throw notFound(c);
    }

    /**
     * A member's HRV record's average ANS age, as the app reckons it: the mean of its own and up to nine earlier
     * records' ans_age, 0 with fewer than two earlier ones; a guest's record keeps its own.
     */
    private static int avgAnsAge(List<JsonObject> hrvs, JsonObject r) {
        if ((int) num(r, "is_guest") == 1) return (int) num(r, "ans_age");
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonObject o : hrvs) if (millis(str(o, "date")) < millis(str(r, "date"))) earlier.add(o);
        earlier.sort((a, b) -> Long.compare(millis(str(b, "date")), millis(str(a, "date"))));
        if (earlier.size() < 2) return 0;
        int n = Math.min(9, earlier.size());
        double sum = num(r, "ans_age");
        for (JsonObject o : earlier.subList(0, n)) sum += num(o, "ans_age");
        return Math.round((float) sum / (n + 1));
    }

    //--- devices and device settings
    private Answer devices(Call c, Account me) {
        String base = "v1/walking/metric/devices";
        if (c.is("GET", base)) return page(c, new ArrayList<>(me.devices));
        if (c.is("POST", base) || c.is("PUT", base)) {
            JsonObject d = c.jsonObject();
            String id = str(d, "device_id");
            if (id == null || id.isEmpty()) throw new Fail(400, "err_invalid_info", "device_id is required");
            JsonObject old = device(me, id);
            if (old == null && c.method.equals("PUT")) throw new Fail(404, "err_device_not_found", "No such device: " + id);
            JsonObject stored = StandInServer.copy(d);
            stored.addProperty("member_id", me.id);
            stored.addProperty("created_at", old == null ? now() : str(old, "created_at"));
            stored.addProperty("updated_at", now());
            if (old != null) me.devices.set(me.devices.indexOf(old), stored);
            else me.devices.add(stored);
            return data(c, list(stored));
        }
        if (c.is("PUT", base + "/switch")) {
            JsonObject sw = c.jsonObject();
            JsonObject d = device(me, str(sw, "device_id"));
            if (d == null) throw new Fail(404, "err_device_not_found", "No such device: " + str(sw, "device_id"));
            for (JsonObject other : me.devices) other.addProperty("is_connected", other == d ? 1 : 0);
            d.add("switch_at", sw.get("switch_at"));
            d.addProperty("updated_at", now());
            return data(c, list(d));
        }
        if (c.is("DELETE", base + "/{device_id}")) {
            JsonObject d = device(me, c.p[0]);
            if (d == null) throw new Fail(404, "err_device_not_found", "No such device: " + c.p[0]);
            me.devices.remove(d);
            me.deviceSettings.remove(c.p[0]);
            return basic(c);
        }
        if (c.is("GET", base + "/{device_id}/settings") || c.is("POST", base + "/{device_id}/settings")) {
            Map<String, String> settings = me.deviceSettings.computeIfAbsent(c.p[0], k -> new LinkedHashMap<>());
            if (c.method.equals("POST")) for (JsonObject kv : c.dataList()) settings.put(str(kv, "key"), str(kv, "value"));
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, String> e : settings.entrySet()) out.add(obj("key", e.getKey(), "value", e.getValue()));
            return page(c, out);
        }
        if (c.is("DELETE", base + "/{device_id}/settings/{key}")) {
            Map<String, String> settings = me.deviceSettings.get(c.p[0]);
            if (settings == null || settings.remove(c.p[1]) == null) throw new Fail(404, "err_setting_not_found", "No such setting");
            return basic(c);
        }
        throw notFound(c);
    }

    private static JsonObject device(Account me, String id) {
        for (JsonObject d : me.devices) if (id != null && id.equals(str(d, "device_id"))) return d;
        return null;
    }

    //--- groups
    private Group group(String id, Account me) {
        Group g = null;
        try {
            g = s.groups.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // not a group id
        }
        if (g == null || !g.members.containsKey(me.id)) throw new Fail(404, "err_group_not_found", "No such group: " + id);
        return g;
    }

    private JsonObject groupJson(Group g, Account me) {
        JsonArray ids = new JsonArray();
        for (String m : g.members.keySet()) ids.add(new JsonPrimitive(m));
        return obj("group_id", g.id, "name", g.name, "group_description", g.description == null ? "" : g.description,
                "icon_url", g.iconUrl == null ? "" : g.iconUrl, "xmpp_id", g.xmppId, "owner_id", g.ownerId,
                "member_count", g.members.size(), "member_ids", ids, "self_joined_at", g.members.get(me.id),
                "self_updated_at", g.updatedAt, "created_at", g.createdAt, "updated_at", g.updatedAt);
    }

    private void addMembers(Group g, JsonElement ids) {
        if (ids == null || !ids.isJsonArray()) return;
        for (JsonElement e : ids.getAsJsonArray()) {
            String id = e.getAsString();
            if (!s.accounts.containsKey(id)) throw new Fail(400, "err_member_not_found", "No such member: " + id);
            if (!g.members.containsKey(id)) g.members.put(id, now());
        }
    }

    private Answer groups(Call c, Account me) {
        String base = "v1/walking/community/groups";
        if (c.is("GET", base)) {
            List<JsonObject> mine = new ArrayList<>();
            for (Group g : s.groups.values()) if (g.members.containsKey(me.id)) mine.add(groupJson(g, me));
            return page(c, mine);
        }
        if (c.is("POST", base)) {
            JsonObject body = c.jsonObject();
            Group g = new Group();
            g.id = ++s.nextId;
            g.ownerId = me.id;
            g.xmppId = "group" + g.id;
            g.members.put(me.id, now());
            editGroup(g, body);
            s.groups.put(g.id, g);
            system(2, null, null, g, "${group.creater_name} created ${group.name}", "group.creater_name", me.displayName());
            return data(c, list(groupJson(g, me)));
        }
        if (c.is("GET", base + "/{id}")) return data(c, list(groupJson(group(c.p[0], me), me)));
        if (c.is("PUT", base + "/{id}")) {
            Group g = group(c.p[0], me);
            editGroup(g, c.jsonObject());
            return data(c, list(groupJson(g, me)));
        }
        if (c.is("DELETE", base + "/{id}")) {
            Group g = group(c.p[0], me);
            if (!g.ownerId.equals(me.id)) throw new Fail(403, "err_not_group_owner", "Only the owner can delete the group");
            s.groups.remove(g.id);
            return basic(c);
        }
        if (c.is("GET", base + "/{id}/members")) {
            List<JsonObject> members = new ArrayList<>();
            for (String id : group(c.p[0], me).members.keySet()) if (s.accounts.containsKey(id)) members.add(simpleMember(s.accounts.get(id)));
            return page(c, members);
        }
        if (c.is("POST", base + "/{id}/members")) {
            Group g = group(c.p[0], me);
            addMembers(g, c.jsonObject().get("data"));
            g.updatedAt = now();
            system(2, null, null, g, "${group.admin_name} added ${group.new_members}", "group.admin_name", me.displayName(),
                    "group.new_members", names(c.jsonObject().get("data")));
            return data(c, list(groupJson(g, me)));
        }
        if (c.is("DELETE", base + "/{id}/members/{delete_member_id}")) {
            Group g = group(c.p[0], me);
            String leaver = "me".equals(c.p[1]) ? me.id : c.p[1];
            if (!leaver.equals(me.id) && !g.ownerId.equals(me.id)) throw new Fail(403, "err_not_group_owner", "Only the owner can remove members");
            if (g.members.remove(leaver) == null) throw new Fail(404, "err_member_not_found", "Not a member: " + leaver);
            system(2, null, null, g, "${group.leaver} left ${group.name}", "group.leaver", Collections.singletonList(s.accounts.get(leaver).displayName()));
            if (!leaver.equals(me.id)) system(4, null, leaver, g, "You were removed from ${group.name}");
            if (g.members.isEmpty()) s.groups.remove(g.id);
            else if (leaver.equals(g.ownerId)) g.ownerId = g.members.keySet().iterator().next();
            g.updatedAt = now();
            return basic(c);
        }
        throw notFound(c);
    }

    /**
     * The backend's system message to a member in the conversation with the member from (the bot's own
     * when null), or into the group's room when to is null.
     */
    private void system(int type, String from, String to, Group g, String text, Object... properties) {
        JsonObject p = obj(properties);
        if (g != null) {
            p.addProperty("group.name", g.name);
            p.addProperty("group.id", g.id);
        }
        s.chatBot.send(type, from, to, to == null ? g.xmppId : null, text, p);
    }

    private List<String> names(JsonElement ids) {
        List<String> out = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) if (s.accounts.containsKey(e.getAsString())) out.add(s.accounts.get(e.getAsString()).displayName());
        return out;
    }

    private void editGroup(Group g, JsonObject body) {
        if (str(body, "name") != null) g.name = str(body, "name");
        if (str(body, "group_description") != null) g.description = str(body, "group_description");
        if (str(body, "icon_url") != null) g.iconUrl = str(body, "icon_url");
        addMembers(g, body.get("member_ids"));
        g.updatedAt = now();
    }

    //--- battles
    private Battle battle(String id, Account me) {
        Battle b = null;
        try {
            b = s.battles.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // not a battle id
        }
        if (b == null || !b.members.contains(me.id)) throw new Fail(404, "err_battle_not_found", "No such battle: " + id);
        return b;
    }

    /** The battle's members with the steps each walked between its start and end, ranked. */
    private List<JsonObject> battleMembers(Battle b) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : b.members) {
            Account a = s.accounts.get(id);
            if (a == null) continue;
            JsonObject m = simpleMember(a);
            m.addProperty("steps", stepsBetween(a, str(b.json, "start_time"), str(b.json, "end_time")));
            out.add(m);
        }
        StandInServer.sort(out, obj("steps", -1, "id", 1));
        rank(out);
        return out;
    }

    /** Sets rank 1, 2, ... in order; equal steps share a rank. */
    private static void rank(List<JsonObject> sorted) {
        for (int i = 0; i < sorted.size(); i++) {
            boolean tie = i > 0 && num(sorted.get(i), "steps") == num(sorted.get(i - 1), "steps");
            sorted.get(i).addProperty("rank", tie ? (int) num(sorted.get(i - 1), "rank") : i + 1);
        }
    }

    private JsonObject battleJson(Battle b, Account me) {
        JsonObject o = StandInServer.copy(b.json);
        o.addProperty("battle_id", b.id);
        o.addProperty("owner", b.ownerId);
        JsonArray ids = new JsonArray();
        for (String m : b.members) ids.add(new JsonPrimitive(m));
        o.add("member_ids", ids);
        for (JsonObject m : battleMembers(b)) {
            if (me.id.equals(str(m, "id"))) {
                o.add("self_rank", m.get("rank"));
                o.add("self_steps", m.get("steps"));
            }
        }
        return o;
    }

    private Answer battles(Call c, Account me) {
        if (c.is("GET", "v1/walking/community/battles")) {
            JsonObject w = c.qJson("req_where");
            List<JsonObject> found = new ArrayList<>();
            for (Battle b : s.battles.values()) {
                if (!b.members.contains(me.id)) continue;
                if (w.has("group_id") && !("1".equals(str(b.json, "relation_type")) && str(w, "group_id").equals(str(b.json, "external_id")))) continue;
                if (w.has("friend_id") && !("2".equals(str(b.json, "relation_type")) && b.members.contains(str(w, "friend_id")))) continue;
                found.add(battleJson(b, me));
            }
            return page(c, found);
        }
        if (c.is("POST", "v1/walking/community/battles")) {
            JsonObject body = c.jsonObject();
            for (String k : new String[]{"battle_type", "external_id", "start_time", "end_time", "relation_type"}) {
                if (str(body, k) == null) throw new Fail(400, "err_invalid_info", k + " is required");
            }
            if (millis(str(body, "end_time")) < millis(str(body, "start_time"))) throw new Fail(400, "err_invalid_info", "end_time is before start_time");
            Battle b = new Battle();
            b.id = ++s.nextId;
            b.ownerId = me.id;
            b.json = StandInServer.copy(body);
            b.json.remove("member_ids");
            if (str(b.json, "battle_description") == null) b.json.addProperty("battle_description", "");
            b.members.add(me.id);
            JsonElement ids = body.get("member_ids");
            if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) b.members.add(e.getAsString());
            if ("1".equals(str(body, "relation_type")) && b.members.size() == 1) b.members.addAll(group(str(body, "external_id"), me).members.keySet());
            if ("2".equals(str(body, "relation_type"))) b.members.add(str(body, "external_id"));
            b.members.removeIf(id -> !s.accounts.containsKey(id));
            s.battles.put(b.id, b);
            for (String id : b.members) {
                if (id.equals(me.id)) continue;
                invite(3, me.id, id, str(body, "battle_description"), null, b.id);
                system(3, me.id, id, null, "${battle.inviter_name} invited you to a step battle", "battle.inviter_name", me.displayName(),
                        "battle.admin_name", me.displayName(), "battle.start_time", str(body, "start_time"));
            }
            return data(c, list(battleJson(b, me)));
        }
        if (c.is("GET", "v1/walking/community/battles/{id}/members")) return page(c, battleMembers(battle(c.p[0], me)));
        if (c.is("POST", "v1/walking/community/battles/{id}/members")) {
            Battle b = battle(c.p[0], me);
            for (JsonElement e : c.jsonObject().getAsJsonArray("data")) if (s.accounts.containsKey(e.getAsString())) b.members.add(e.getAsString());
            return data(c, list(battleJson(b, me)));
        }
        if (c.is("DELETE", "v1/walking/community/battles/{id}")) {
            Battle b = battle(c.p[0], me);
            if (!b.ownerId.equals(me.id)) throw new Fail(403, "err_not_battle_owner", "Only the owner can delete the battle");
            s.battles.remove(b.id);
            return basic(c);
        }
        if (c.is("PUT", "v1/walking/community/battle/{id}/members/me")) {
            Battle b = battle(c.p[0], me);
            JsonObject feedback = c.jsonObject();
            if (!"1".equals(str(feedback, "feedback_result"))) b.members.remove(me.id);
            for (Invite i : s.invites.values()) {
                if (i.type == 3 && Integer.valueOf(b.id).equals(i.battleId) && me.id.equals(i.receiverId) && i.status == 0) {
                    i.status = "1".equals(str(feedback, "feedback_result")) ? 1 : 2;
                    i.updatedAt = now();
                }
            }
            return data(c, list(feedback));
        }
        if (c.is("DELETE", "v1/walking/community/battle/{id}/members/{delete_member_id}")) {
            Battle b = battle(c.p[0], me);
            String leaver = "me".equals(c.p[1]) ? me.id : c.p[1];
            if (!leaver.equals(me.id) && !b.ownerId.equals(me.id)) throw new Fail(403, "err_not_battle_owner", "Only the owner can remove members");
            b.members.remove(leaver);
            return basic(c);
        }
        if (c.is("GET", "v1/walking/community/battles_friend/statistics")) {
            String friend = str(c.qJson("req_where"), "friend_id");
            int won = 0, lost = 0, draw = 0;
            for (Battle b : s.battles.values()) {
                if (!"2".equals(str(b.json, "relation_type")) || !b.members.contains(me.id) || !b.members.contains(friend)
                        || millis(str(b.json, "end_time")) > System.currentTimeMillis()) continue;
                long mine = stepsBetween(me, str(b.json, "start_time"), str(b.json, "end_time"));
                long theirs = s.accounts.containsKey(friend) ? stepsBetween(s.accounts.get(friend), str(b.json, "start_time"), str(b.json, "end_time")) : 0;
                if (mine > theirs) won++;
                else if (mine < theirs) lost++;
                else draw++;
            }
            return data(c, list(obj("member_id", me.id, "friend_id", friend, "victory_count", won, "failure_count", lost, "draw_count", draw)));
        }
        throw notFound(c);
    }

    //--- friends, invitations, messages
    Invite invite(int type, String sender, String receiver, String message, Integer groupId, Integer battleId) {
        Invite i = new Invite();
        i.id = ++s.nextId;
        i.type = type;
        i.senderId = sender;
        i.receiverId = receiver;
        i.message = message;
        i.groupId = groupId;
        i.battleId = battleId;
        s.invites.put(i.id, i);
        return i;
    }

    private JsonObject inviteJson(Invite i) {
        Account sender = s.accounts.get(i.senderId);
        JsonObject info = sender == null ? null : simpleMember(sender);
        return obj("id", i.id, "invite_id", i.id, "sender_id", i.senderId, "sender_info", info, "receiver_id", i.receiverId,
                "message", i.message, "message_type", i.type, "status", i.status, "read_status", i.readStatus,
                "group_id", i.groupId, "battle_id", i.battleId, "created_at", i.createdAt, "updated_at", i.updatedAt);
    }

    private Answer friends(Call c, Account me) {
        if (c.is("POST", "v1/walking/community/friends")) {
            JsonObject body = c.jsonObject();
            Account friend = member(str(body, "friend_id"), me);
            if (friend == me) throw new Fail(400, "err_friend_self", "Cannot add yourself");
            if (me.friends.contains(friend.id)) throw new Fail(400, "err_friend_exists", "Already friends");
            for (Invite i : s.invites.values()) {
                if (i.type == 1 && i.status == 0 && me.id.equals(i.senderId) && friend.id.equals(i.receiverId)) return data(c, list(inviteJson(i)));
            }
            system(1, me.id, friend.id, null, "${friend.name} wants to be your friend", "friend.name", me.displayName(), "friend.id", me.id);
            return data(c, list(inviteJson(invite(1, me.id, friend.id, str(body, "message"), null, null))));
        }
        if (c.is("PUT", "v1/walking/community/friends/invitations/{inbox_id}")) {
            Invite i = null;
            try {
                i = s.invites.get(Integer.parseInt(c.p[0]));
            } catch (NumberFormatException ignored) {
                // not an invite id
            }
            if (i == null || !me.id.equals(i.receiverId)) throw new Fail(404, "err_invite_not_found", "No such invitation: " + c.p[0]);
            JsonObject feedback = c.jsonObject();
            boolean accept = "1".equals(str(feedback, "feedback_result"));
            i.status = accept ? 1 : 2;
            i.readStatus = 1;
            i.updatedAt = now();
            if (accept && i.type == 1 && s.accounts.containsKey(i.senderId)) {
                me.friends.add(i.senderId);
                s.accounts.get(i.senderId).friends.add(me.id);
                system(1, me.id, i.senderId, null, "${friend.name} accepted your friend request", "friend.name", me.displayName(), "friend.id", me.id);
            }
            return data(c, list(feedback));
        }
        if (c.is("GET", "v1/walking/community/friends/{id}")) {
            List<JsonObject> list = new ArrayList<>();
            for (String id : member(c.p[0], me).friends) if (s.accounts.containsKey(id)) list.add(simpleMember(s.accounts.get(id)));
            return page(c, list);
        }
        if (c.is("DELETE", "v1/walking/community/friends/{id}")) {
            Account friend = member(c.p[0], me);
            if (!me.friends.remove(friend.id)) throw new Fail(404, "err_friend_not_found", "Not a friend: " + c.p[0]);
            friend.friends.remove(me.id);
            system(4, me.id, friend.id, null, "${friend.name} removed you as a friend", "friend.name", me.displayName(), "friend.id", me.id);
            return basic(c);
        }
        throw notFound(c);
    }

    private List<JsonObject> messages(Call c, Account me) {
        JsonObject w = c.qJson("req_where");
        boolean sent = "1".equals(str(w, "is_send_message"));
        List<JsonObject> found = new ArrayList<>();
        for (Invite i : s.invites.values()) {
            if (!me.id.equals(sent ? i.senderId : i.receiverId)) continue;
            if (w.has("message_type") && !String.valueOf(i.type).equals(str(w, "message_type"))) continue;
            if (w.has("status") && !String.valueOf(i.status).equals(str(w, "status"))) continue;
            if (w.has("read_status") && !String.valueOf(i.readStatus).equals(str(w, "read_status"))) continue;
            found.add(inviteJson(i));
        }
        return found;
    }

    private Answer notifications(Call c, Account me) {
        if (c.is("GET", "v1/walking/community/notification/messages")) return page(c, messages(c, me));
        if (c.is("GET", "v1/walking/community/notification/count")) {
            JsonObject meta = meta(c);
            meta.addProperty("count", messages(c, me).size());
            return new Answer(200, obj("meta", meta));
        }
        throw notFound(c);
    }

    //--- contacts and ranking
    private Answer contacts(Call c, Account me) {
        if (c.is("POST", "v1/walking/community/contacts")) {
            JsonObject body = c.jsonObject();
            int type = (int) num(body, "contact_type");
            List<String> ids = me.contacts.computeIfAbsent(type, k -> new ArrayList<>());
            JsonElement posted = body.get("contact_ids");
            if (posted != null && posted.isJsonArray()) {
                for (JsonElement e : posted.getAsJsonArray()) if (!ids.contains(e.getAsString())) ids.add(e.getAsString());
            }
            int matched = 0;
            for (String id : ids) if (byContactId(id) != null) matched++;
            JsonObject meta = meta(c);
            meta.addProperty("count", matched);
            return new Answer(200, obj("meta", meta));
        }
        if (c.is("GET", "v1/walking/community/contacts")) {
            JsonObject w = c.qJson("req_where");
            int type = (int) num(w, "contact_type"), status = (int) num(w, "status");
            List<JsonObject> infos = new ArrayList<>();
            for (String id : me.contacts.getOrDefault(type, new ArrayList<>())) {
                Account a = byContactId(id);
                if (status == 1 && a == null) continue;
                JsonObject memberInfo = a == null ? null : simpleMember(a);
                if (memberInfo != null) {
                    memberInfo.addProperty("area_code", a.areaCode);
                    memberInfo.addProperty("mobile", a.mobile);
                }
                infos.add(obj("contact_id", id, "contact_type", type, "invite_status", a == null ? 0 : relationship(me, a) == 4 ? 1 : 0,
                        "is_friend", a != null && me.friends.contains(a.id) ? 1 : 0, "is_heha_member", a == null ? 0 : 1,
                        "member_info", memberInfo));
            }
            int skip = Math.max(0, c.qInt("req_skip", 0)), limit = c.qInt("req_limit", 0);
            int end = limit > 0 ? Math.min(infos.size(), skip + limit) : infos.size();
            List<JsonObject> pageItems = skip >= end ? new ArrayList<>() : infos.subList(skip, end);
            JsonObject meta = meta(c);
            meta.addProperty("total", (long) infos.size());
            meta.addProperty("count", pageItems.size());
            meta.addProperty("limit", limit);
            JsonArray data = new JsonArray();
            data.add(obj("contact_type", type, "contact_info", array(pageItems)));
            return new Answer(200, obj("data", data, "meta", meta));
        }
        throw notFound(c);
    }

    /** The member whose number is "852-91234567" (or "+852 91234567"), or null. */
    private Account byContactId(String id) {
        String digits = id.replaceAll("[^0-9-]", "");
        for (Account a : s.accounts.values()) {
            if (!a.guest && a.areaCode != null && (digits.equals(a.areaCode + "-" + a.mobile) || digits.equals(a.areaCode + a.mobile))) return a;
        }
        return null;
    }

    private Answer ranking(Call c, Account me) {
        List<JsonObject> all = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>(me.friends);
        ids.add(me.id);
        for (String id : ids) {
            Account a = s.accounts.get(id);
            if (a == null) continue;
            JsonObject m = simpleMember(a);
            m.addProperty("steps", daySteps(a, today()));
            all.add(m);
        }
        StandInServer.sort(all, obj("steps", -1, "id", 1));
        rank(all);
        JsonObject self = null;
        for (JsonObject m : all) if (me.id.equals(str(m, "id"))) self = m;
        int skip = Math.max(0, c.qInt("req_skip", 0)), limit = c.qInt("req_limit", 0);
        int end = limit > 0 ? Math.min(all.size(), skip + limit) : all.size();
        List<JsonObject> rankings = skip >= end ? new ArrayList<>() : all.subList(skip, end);
        return data(c, list(obj("has_self_ranking", 1, "self_ranking", String.valueOf((int) num(self, "rank")),
                "self_steps", (long) num(self, "steps"), "rankings", array(rankings))));
    }

    //--- app update info
    private Answer appUpdate(Call c) {
        String bundle = c.q("area_id");
        int versionCode = c.qInt("version_code", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : s.appUpdates) {
            if (bundle != null && !bundle.equals(str(u, "bundle"))) continue;
            JsonObject o = StandInServer.copy(u);
            boolean newer = num(u, "latest_build_version") > versionCode;
            o.addProperty("has_new_version", newer ? 1 : 0);
            o.addProperty("is_force", newer && num(u, "min_force_version") > versionCode ? 1 : 0);
            if (newer) found.add(o);
        }
        return data(c, found);
    }
}
