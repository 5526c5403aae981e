#!/bin/bash
# Starts the stand-in XMPP server (prosody) in the background with fresh data, waits until it
# listens on 5222 and prints its pid. Data, log and pid live in $PINPOINT_PROSODY_DIR.
export PINPOINT_PROSODY_DIR=${PINPOINT_PROSODY_DIR:-/tmp/pinpoint-prosody}
D=$PINPOINT_PROSODY_DIR
if [ -f "$D/run.pid" ] && kill -0 "$(cat "$D/run.pid")" 2>/dev/null; then cat "$D/run.pid"; exit 0; fi
mkdir -p "$D" && rm -rf "$D"/localhost "$D"/conference* "$D"/*.log || exit 1
prosody --config "$(dirname "$0")/prosody.cfg.lua" >"$D/console.log" 2>&1 &
echo $! >"$D/run.pid"
for i in $(seq 100); do
	(exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && { cat "$D/run.pid"; exit 0; }
	kill -0 "$(cat "$D/run.pid")" 2>/dev/null || break
	sleep 0.1
done
echo "prosody did not start, see $D" >&2
exit 1
