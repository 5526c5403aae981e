#!/usr/bin/env bash
# Stops the stand-ins that stubs/start.sh started.
cd "$(dirname "$0")/.."
[ -f target/api-stub.pid ] && kill "$(cat target/api-stub.pid)" 2>/dev/null && rm -f target/api-stub.pid
bash stubs/prosody/stop.sh
