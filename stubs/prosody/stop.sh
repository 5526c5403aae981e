#!/bin/bash
# Stops the prosody that start.sh started.
D=${PINPOINT_PROSODY_DIR:-/tmp/pinpoint-prosody}
[ -f "$D/run.pid" ] && kill "$(cat "$D/run.pid")" 2>/dev/null; rm -f "$D/run.pid"
