-- Stand-in chat server: Debian's prosody as the app's XMPP server (Smack 4.1 client, see
-- HehaXMPPConfig). A template: start.sh replaces @DIR@ with its run directory and writes the
-- result there. Plain TCP c2s on 127.0.0.1:5222 without TLS, password logins (SCRAM-SHA-1 or
-- PLAIN), no s2s, accounts created with prosodyctl (see start.sh), group rooms on
-- conference.<host>. The chat host is the host of the system property hehahealth.server, so both
-- "127.0.0.1" and "localhost" are served.

data_path = "@DIR@/data"
pidfile = "@DIR@/prosody.pid"
log = { info = "@DIR@/prosody.log"; error = "@DIR@/prosody.err" }
certificates = "@DIR@"

-- Started as root, prosodyctl runs prosody as Debian's "prosody" user (start.sh drops these two
-- lines for any other user).
prosody_user = "prosody"
prosody_group = "prosody"

admins = { }
authentication = "internal_hashed"
storage = "internal"

modules_enabled = {
    "roster";
    "saslauth";
    "disco";
    "time";     -- the app asks the server for its clock after login (XEP-0202)
    "ping";
    "version";
    "posix";
}
-- No TLS is offered, so Smack's default "ifpossible" logs in over plain TCP.
modules_disabled = { "tls"; "s2s"; "dialback" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
s2s_interfaces = { }

-- Offline messages are kept until the account logs in again (mod_offline, loaded by default).

VirtualHost "127.0.0.1"
VirtualHost "localhost"

-- Group rooms: "<group xmpp_id>@conference.<host>". A room is created by the first join and is
-- open at once to everyone (no locking), and stays after its last occupant leaves.
Component "conference.127.0.0.1" "muc"
    muc_room_locking = false
    muc_room_default_persistent = true
    muc_room_default_public = true
    max_history_messages = 50

Component "conference.localhost" "muc"
    muc_room_locking = false
    muc_room_default_persistent = true
    muc_room_default_public = true
    max_history_messages = 50
