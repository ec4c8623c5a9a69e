#!/usr/bin/env bash
# Starts the app on this machine: the XMPP server (prosody) and the stand-in backend, then runs the app under
# Robolectric from its launcher activity, following its own routing, and writes a PNG of each screen shown to
# target/screens/. Needs what `mvn test` needs (see README).
#   ./start.sh              the stand-in backend runs inside the test JVM on a free port
#   HEHAHEALTH_SERVER=http://127.0.0.1:8088 ./start.sh   use a stand-in backend that is already running
set -euo pipefail
cd "$(dirname "$0")"

# XMPP: prosody with the config in stubs/xmpp/ (chat stays offline without it).
if [ -x stubs/xmpp/start.sh ]; then
  stubs/xmpp/start.sh || echo "start: prosody did not start; chat stays offline"
fi

args=(-B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false)
if [ -n "${HEHAHEALTH_SERVER:-}" ]; then
  args+=("-Dhehahealth.server=$HEHAHEALTH_SERVER")
fi
rm -rf target/screens
mvn "${args[@]}"
echo "Screens:"; ls -1 target/screens
