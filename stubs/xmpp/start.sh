#!/usr/bin/env bash
# Starts the stand-in chat server: Debian's prosody (apt-get install prosody) with
# stubs/xmpp/prosody.cfg.lua, in the background, plain TCP on 127.0.0.1:5222, hosts "127.0.0.1"
# and "localhost", group rooms on conference.<host>. Idempotent: does nothing while 5222 answers.
# Run directory (config, data, pid, logs): $HEHAHEALTH_XMPP_DIR, default /tmp/hehahealth-prosody.
#
# Accounts (JID <userId>@<host>, <host> = host of -Dhehahealth.server, password
# md5(userId + HehaXMPPConfig.getUserPasswordSalt()) as 32 lower-case hex digits):
#   stubs/xmpp/register.sh <userId> <password> [host]      (prosodyctl register; host default 127.0.0.1)
# Bot account made here on both hosts, for the stand-in server's system messages into group rooms
# (<custom xmlns="http://xmpp-server.example/xmpp"><content>BASE64(JSON)</content>); the direct ones
# (friend, battle, unfriend) come from the account of the member they are about (ChatBot.java):
#   system@<host>, password "system".
set -eu
here=$(cd "$(dirname "$0")" && pwd)
dir=${HEHAHEALTH_XMPP_DIR:-/tmp/hehahealth-prosody}

port_open() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }

if port_open; then
    echo "prosody: already listening on 127.0.0.1:5222"
    exit 0
fi

mkdir -p "$dir/data"
sed "s|@DIR@|$dir|g" "$here/prosody.cfg.lua" > "$dir/prosody.cfg.lua"
# prosody refuses to run as root: prosodyctl then starts it as Debian's "prosody" user, which must
# own the run directory.
if [ "$(id -u)" = 0 ] && id prosody >/dev/null 2>&1; then
    chown -R prosody:prosody "$dir"
else
    sed -i '/^prosody_user\|^prosody_group/d' "$dir/prosody.cfg.lua"
fi

# A pid file left by a prosody that does not listen here (a finished session's, in another
# network namespace) would stop this one: it is dropped.
rm -f "$dir/prosody.pid"
# Another start at the same moment may win the race; the port check below decides.
timeout 60 prosodyctl --config "$dir/prosody.cfg.lua" start || true
for _ in $(seq 1 100); do
    port_open && break
    sleep 0.1
done
if ! port_open; then
    echo "prosody: did not start, see $dir/prosody.err" >&2
    exit 1
fi

for host in 127.0.0.1 localhost; do
    "$here/register.sh" system system "$host"
done
echo "prosody: listening on 127.0.0.1:5222 (run directory $dir)"
