/*
 * Stand-in for the backend's login and file hosts (part of StandInServer): the sdk OAuth host (/auth/) and the
 * app's login server (/login/, same paths, JSON bodies), the sdk API host (/sdkapi/), the push registry (/push/)
 * and the S3 bucket (/s3/). Accounts, SMS codes and tokens live in StandInServer.
 */
package com.pelraro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelraro.sdk.social.core.SocialConstants;
import com.pelraro.standin.StandInServer.Account;
import com.pelraro.standin.StandInServer.Answer;
import com.pelraro.standin.StandInServer.Call;
import com.pelraro.standin.StandInServer.Fail;
import com.pelraro.standin.StandInServer.Session;
import com.pelraro.standin.StandInServer.StoredFile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.pelraro.standin.StandInServer.obj;

class LoginHosts {
    /** Key the upload policies are signed with; the S3 stand-in checks the signature with it. */
    private final byte[] s3Key = StandInServer.token().getBytes(StandardCharsets.UTF_8);
    /** At most SMS_PER_WINDOW codes per number within SMS_WINDOW_MS. */
    private static final int SMS_PER_WINDOW = 5;
    private static final long SMS_WINDOW_MS = 10 * 60 * 1000;
    private final StandInServer server;

    LoginHosts(StandInServer server) {
        this.server = server;
    }

    //--- sdk OAuth host and login server
    Answer auth(Call c) {
        Map<String, String> f = c.method.equals("GET") ? c.query : c.form();
        String phone = f.get("area_code") + "-" + f.get("mobile");
        if (c.is("POST", "v1/oauth/verifyMobile") || c.is("POST", "v1/oauth/voiceCall")) {
            checkRegistered(phone, !"false".equalsIgnoreCase(f.get("is_registered")));
            long now = System.currentTimeMillis();
            List<Long> sent = server.smsSent.computeIfAbsent(phone, k -> new ArrayList<>());
            sent.removeIf(t -> t < now - SMS_WINDOW_MS);
            if (sent.size() >= SMS_PER_WINDOW) throw new Fail(400, "err_smscode_exceed", "Too many codes requested, try again later");
            sent.add(now);
            String code = String.format("%06d", StandInServer.RANDOM.nextInt(1000000));
            server.smsCodes.put(phone, code);
            server.verifiedPhones.remove(phone);
            System.out.println("[stand-in] " + (c.path.endsWith("voiceCall") ? "voice call" : "SMS")
                    + " code for +" + f.get("area_code") + " " + f.get("mobile") + ": " + code);
            return ok(obj("success", true));
        }
        if (c.is("POST", "v1/oauth/verifyCode")) {
            String code = server.smsCodes.get(phone);
            if (code == null || !code.equals(f.get("verify_code"))) {
                throw new Fail(400, "err_smscode_invalid", "Invalid verification code");
            }
            server.smsCodes.remove(phone);
            server.verifiedPhones.add(phone);
            return ok(obj("success", true));
        }
        if (c.is("POST", "v1/oauth/getCode")) {
            String code = server.smsCodes.get(phone);
            if (code == null) throw new Fail(404, "err_smscode_invalid", "No code sent to this number");
            return ok(obj("code", code));
        }
        if (c.is("DELETE", "v1/oauth/getCode")) {
            server.smsCodes.remove(phone);
            return ok(obj("success", true));
        }
        if (c.is("POST", "v1/oauth/token") || c.is("POST", "v1/auth/heha/token")) {
            if ("refresh_token".equals(f.get("grant_type"))) return refresh(f.get("refresh_token"));
            if (c.path.startsWith("v1/auth/")) appToken(c);
            if ("register".equals(f.get("sign"))) return register(f, phone);
            return login(f, phone);
        }
        if (c.is("POST", "v1/oauth/resetPassword")) {
            Account a = server.findAccount(f.get("area_code"), f.get("mobile"));
            if (a == null) throw new Fail(400, "err_smscode_not_registered_mobile", "User not registered before");
            if (!server.verifiedPhones.remove(phone)) throw new Fail(400, "err_smscode_invalid", "Mobile number not verified");
            a.password = f.get("password");
            return tokens(a, f.get("device_id"), "heha", 200);
        }
        if (c.is("POST", "v1/oauth/revoke")) {
            server.sessions.remove(f.get("token"));
            return ok(obj("status", "success"));
        }
        if (c.is("POST", "v1/auth/token")) {
            if (server.appTokenRefused) throw new Fail(401, "err_client_invalid", "Client authentication failed");
            Session s = server.newSession(null, null);
            return ok(obj("access_token", s.accessToken, "token_type", "bearer", "expires_in", StandInServer.EXPIRES_IN));
        }
        if (c.is("POST", "v1/auth/guest/token")) {
            appToken(c);
            String deviceId = f.get("device_id");
            // the guest password is md5(device id + app id + guest salt), secrets the backend shares with the app
            if (deviceId == null || deviceId.isEmpty() || !md5(deviceId + SocialConstants.HEHA_APP_ID
                    + SocialConstants.HEHA_APP_GUEST_SALT).equalsIgnoreCase(f.get("password"))) {
                throw new Fail(400, "err_auth_invalid_info", "Invalid guest credentials");
            }
            Account guest = null;
            for (Account a : server.accounts.values()) if (a.guest && deviceId.equals(a.deviceId)) guest = a;
            if (guest == null) {
                guest = server.newAccount();
                guest.guest = true;
                guest.deviceId = deviceId;
            }
            return tokens(guest, deviceId, "guest", 200);
        }
        if (c.is("POST", "v1/auth/tokens")) {
            Session mine = userSession(c);
            JsonArray list = new JsonArray();
            for (Session s : server.sessions.values()) {
                if (s.account == mine.account && s != mine) list.add(obj("id", s.refreshToken.substring(0, 16), "created_at", s.createdAt));
            }
            return new Answer(200, list);
        }
        if (c.is("POST", "v1/auth/revokeAll")) {
            Session mine = userSession(c);
            server.sessions.values().removeIf(s -> s.account == mine.account && s != mine);
            return ok(obj("status", "success"));
        }
        if (c.is("POST", "v1/auth/wbh/check")) {
            appToken(c);
            // an old-app number stays one after its first login here (LoginWBHActivity then migrates its data)
            Account a = server.findAccount(f.get("area_code"), f.get("mobile"));
            boolean wbh = server.oldAppAccounts.containsKey(phone) && (a == null || a.oldAppUser);
            return ok(obj("is_wbh", wbh));
        }
        if (c.is("POST", "v1/auth/wbh/token")) {
            appToken(c);
            String[] old = server.oldAppAccounts.get(phone);
            if (old == null || !old[0].equals(f.get("password"))) throw new Fail(400, "err_auth_invalid_info", "Invalid mobile or password");
            Account a = server.findAccount(f.get("area_code"), f.get("mobile"));
            if (a == null) {
                a = create(f);
                a.oldAppUser = true;
                a.migrationStatus = "0";
            }
            a.loginCount++;
            return tokens(a, f.get("device_id"), "heha", 200);
        }
        if (c.is("POST", "v1/auth/{provider}/token")) {
            throw new Fail(400, "err_auth_invalid_info", "Social login " + c.p[0] + " is not available");
        }
        throw new Fail(404, "err_not_found", "No such endpoint: " + c.method + " " + c.path);
    }

    /** verifyMobile: a number that exists may only log in, a new one only register. */
    private void checkRegistered(String phone, boolean shouldBeRegistered) {
        String[] p = phone.split("-", 2);
        boolean registered = server.findAccount(p[0], p[1]) != null;
        if (registered && !shouldBeRegistered) throw new Fail(400, "err_smscode_registered_mobile", "Mobile number registered before");
        if (!registered && shouldBeRegistered) throw new Fail(400, "err_smscode_not_registered_mobile", "User not registered before");
    }

    private void appToken(Call c) {
        Session s = c.session();
        if (s == null) throw StandInServer.tokenInvalid();
    }

    private Session userSession(Call c) {
        Session s = c.session();
        if (s == null || s.account == null) throw StandInServer.tokenInvalid();
        return s;
    }

    private Answer register(Map<String, String> f, String phone) {
        checkRegistered(phone, false);
        if (!server.verifiedPhones.remove(phone)) throw new Fail(400, "err_smscode_invalid", "Mobile number not verified");
        if (f.get("password") == null || f.get("password").isEmpty()) throw new Fail(400, "err_auth_invalid_info", "Password is required");
        Account a = create(f);
        a.loginCount++;
        return tokens(a, f.get("device_id"), "heha", 200);
    }

    private Account create(Map<String, String> f) {
        Account a = server.newAccount();
        a.areaCode = f.get("area_code");
        a.mobile = f.get("mobile");
        a.password = f.get("password");
        a.deviceId = f.get("device_id");
        a.member.addProperty("area_code", a.areaCode);
        a.member.addProperty("mobile", a.mobile);
        try {
            JsonObject profile = new JsonParser().parse(f.get("profile")).getAsJsonObject();
            a.edmPromotion = profile.has("edm_promotion") && profile.get("edm_promotion").getAsBoolean();
            a.edmProduct = profile.has("edm_product") && profile.get("edm_product").getAsBoolean();
        } catch (RuntimeException ignored) {
            // no profile sent
        }
        System.out.println("[stand-in] registered member " + a.id + " +" + a.areaCode + " " + a.mobile);
        return a;
    }

    private Answer login(Map<String, String> f, String phone) {
        Account a = server.findAccount(f.get("area_code"), f.get("mobile"));
        if (a == null || a.password == null || !a.password.equals(f.get("password"))) {
            throw new Fail(400, "err_auth_invalid_info", "Invalid mobile or password");
        }
        a.loginCount++;
        return tokens(a, f.get("device_id"), "heha", 200);
    }

    private Answer refresh(String refreshToken) {
        for (Iterator<Session> it = server.sessions.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.account != null && s.refreshToken.equals(refreshToken)) {
                it.remove();
                return tokens(s.account, s.deviceId, s.account.guest ? "guest" : "heha", 200);
            }
        }
        throw new Fail(401, "err_token_invalid", "Refresh token is invalid");
    }

    /** A new session as HeHaData; an earlier session of the same member on the same device is replaced. */
    private Answer tokens(Account a, String deviceId, String social, int status) {
        server.sessions.values().removeIf(s -> s.account == a && s.deviceId != null && s.deviceId.equals(deviceId));
        Session s = server.newSession(a, deviceId);
        return new Answer(status, obj("uid", a.id, "access_token", s.accessToken, "refresh_token", s.refreshToken,
                "token_type", "bearer", "social", social, "expires_in", StandInServer.EXPIRES_IN));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer ok(JsonObject o) {
        return new Answer(200, o);
    }

    //--- sdk API host
    Answer sdkApi(Call c) {
        if (c.is("POST", "v1/files/upload")) {
            c.user();
            Map<String, Part> parts = multipart(c);
            Part file = parts.get("uploadFile");
            if (file == null) throw new Fail(400, "err_invalid_file", "Part uploadFile is missing");
            String key = "uploads/" + UUID.randomUUID() + "_" + (file.filename == null ? "file" : file.filename);
            server.files.put(key, new StoredFile(file.contentType, file.bytes));
            JsonObject fd = obj("Location", c.base() + "/s3/" + key, "Bucket", "demo-uploads", "Key", key,
                    "ETag", "\"" + Integer.toHexString(Arrays.hashCode(file.bytes)) + "\"", "size", file.bytes.length);
            JsonArray files = new JsonArray();
            files.add(fd);
            return ok(obj("files", files));
        }
        if (c.is("GET", "v1/configuration/login")) {
            return ok(obj("success", true, "social", new JsonArray()));
        }
        if (c.is("GET", "v1/members/{id}") || c.is("PUT", "v1/members/{id}") || c.is("DELETE", "v1/members/{id}")) {
            Account me = c.user();
            Account a = server.accounts.get(c.p[0]);
            if (a == null) throw new Fail(404, "err_member_not_found", "No such member");
            if (!c.method.equals("GET") && a != me) throw new Fail(403, "err_auth_token", "Not your account");
            if (c.method.equals("DELETE")) {
                server.accounts.remove(a.id);
                server.sessions.values().removeIf(s -> s.account == a);
                return ok(obj("success", true));
            }
            if (c.method.equals("PUT")) {
                Map<String, String> f = c.form();
                if (f.containsKey("username")) a.member.addProperty("display_name", f.get("username"));
                if (f.containsKey("gender")) a.member.addProperty("gender", f.get("gender"));
                if (f.containsKey("profile_img")) {
                    a.member.addProperty("profile_img", f.get("profile_img"));
                    a.member.addProperty("compress_img", f.get("profile_img"));
                }
            }
            return ok(obj("id", a.id, "username", a.displayName(), "display_name", a.displayName(),
                    "profile_img", StandInServer.str(a.member, "profile_img"), "is_kol", false, "created", a.createdAt,
                    "area_code", a.areaCode, "mobile", a.mobile, "total_likes", 0, "total_likes_other", 0,
                    "gender", StandInServer.str(a.member, "gender"), "is_follow", false));
        }
        throw new Fail(404, "err_not_found", "No such endpoint: " + c.method + " " + c.path);
    }

    //--- push registry
    Answer push(Call c) {
        Map<String, String> f = c.form();
        if (c.is("POST", "register")) {
            if (f.get("deviceToken") == null || f.get("userId") == null) throw new Fail(400, "err_invalid_info", "userId and deviceToken are required");
            server.pushTokens.put(f.get("deviceToken"), f.get("userId"));
            return ok(obj("success", true));
        }
        if (c.is("DELETE", "deregister/{token}")) {
            server.pushTokens.remove(c.p[0]);
            return ok(obj("success", true));
        }
        throw new Fail(404, "err_not_found", "No such endpoint: " + c.method + " " + c.path);
    }

    //--- S3 bucket: browser POST upload with a signed policy, files served back by key
    /** Signing material for one upload under key (A#59): a Base64 POST policy, its credential and signature. */
    JsonObject uploadSecurity(String bucket, String key) {
        String date = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"));
        String credential = "STANDIN/" + date.substring(0, 8) + "/cn-north-1/s3/aws4_request";
        JsonArray conditions = new JsonArray();
        conditions.add(obj("bucket", bucket));
        JsonArray keyCondition = new JsonArray();
        for (String part : new String[]{"eq", "$key", key}) keyCondition.add(new com.google.gson.JsonPrimitive(part));
        conditions.add(keyCondition);
        conditions.add(obj("acl", "public-read"));
        conditions.add(obj("x-amz-algorithm", "AWS4-HMAC-SHA256"));
        conditions.add(obj("x-amz-credential", credential));
        conditions.add(obj("x-amz-date", date));
        conditions.add(obj("x-amz-server-side-encryption", "AES256"));
        conditions.add(new JsonParser().parse("[\"starts-with\",\"$Content-Type\",\"image/\"]"));
        JsonObject policy = obj("expiration", java.time.Instant.now().plusSeconds(3600).toString(), "conditions", conditions);
        String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return obj("policy", encoded, "credential", credential, "signature", sign(encoded), "bucket_name", bucket, "bucket_key", key);
    }

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s3Key, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(policy.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Answer s3(Call c) {
        if (c.method.equals("POST") && c.path.isEmpty()) {
            Map<String, Part> parts = multipart(c);
            String policy = text(parts.get("Policy")), key = text(parts.get("key"));
            Part file = parts.get("file");
            // The policy's signature is a plain HMAC-SHA256 with s3Key; S3 itself checks a
            // Signature Version 4 signature made with a key derived from the secret, date, region
            // and service.
            if (policy == null || !sign(policy).equals(text(parts.get("X-Amz-Signature")))) {
                throw new Fail(403, "SignatureDoesNotMatch", "The request signature does not match");
            }
            String policyText = new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8);
            // Only the key condition is checked, as a substring of the decoded policy; S3 also
            // rejects an upload after the policy's expiration or one that breaks its other
            // conditions, such as the Content-Type prefix.
            if (key == null || file == null || !policyText.contains(new com.google.gson.JsonPrimitive(key).toString())) {
                throw new Fail(403, "AccessDenied", "Key or file does not match the policy");
            }
            String type = text(parts.get("Content-Type"));
            server.files.put(key, new StoredFile(type != null ? type : file.contentType, file.bytes));
            return new Answer(204, "application/xml", new byte[0]);
        }
        if (c.method.equals("GET")) {
            StoredFile f = server.files.get(StandInServer.decode(c.path));
            if (f == null) throw new Fail(404, "NoSuchKey", "The specified key does not exist");
            return new Answer(200, f.contentType == null ? "application/octet-stream" : f.contentType, f.bytes);
        }
        throw new Fail(405, "MethodNotAllowed", c.method + " is not allowed here");
    }

    //--- multipart/form-data
    static class Part {
        String filename, contentType;
        byte[] bytes;
    }

    private static String text(Part p) {
        return p == null ? null : new String(p.bytes, StandardCharsets.UTF_8);
    }

    static Map<String, Part> multipart(Call c) {
        String ct = c.header("Content-Type");
        int b = ct.indexOf("boundary=");
        if (b < 0) throw new Fail(400, "err_invalid_file", "Not multipart/form-data");
        byte[] delimiter = ("--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        List<Integer> cuts = new ArrayList<>();
        for (int i = 0; (i = indexOf(c.body, delimiter, i)) >= 0; i += delimiter.length) cuts.add(i);
        for (int k = 0; k + 1 < cuts.size(); k++) {
            int start = cuts.get(k) + delimiter.length + 2, end = cuts.get(k + 1) - 2;
            int headEnd = indexOf(c.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) continue;
            String head = new String(c.body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.bytes = Arrays.copyOfRange(c.body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) p.contentType = line.substring(13).trim();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    p.filename = attribute(line, "filename");
                }
            }
            if (name != null) parts.put(name, p);
        }
        return parts;
    }

    private static String attribute(String line, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
