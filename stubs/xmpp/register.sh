#!/usr/bin/env bash
# Creates (or resets the password of) an account on the stand-in chat server started by start.sh.
# Usage: register.sh <user> <password> [host, default 127.0.0.1]
set -eu
dir=${HEHAHEALTH_XMPP_DIR:-/tmp/hehahealth-prosody}
prosodyctl --config "$dir/prosody.cfg.lua" register "$1" "${3:-127.0.0.1}" "$2"
