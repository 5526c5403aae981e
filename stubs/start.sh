#!/usr/bin/env bash
# Starts the app with its stand-ins: prosody (XMPP, stubs/prosody) and the API stand-in (stubs/api)
# on 127.0.0.1:8080, then opens the app's launcher screen under Robolectric (StartApp) and prints it.
# Arguments, if any, are steps for StartApp, e.g. "type login_username_ed a@b.example; click login_sign_in_button".
# The stand-ins keep running for further starts; bash stubs/stop.sh stops them.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile
bash stubs/prosody/start.sh >/dev/null
if ! (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null; then
	java $STUB_OPTS -cp target/test-classes stub.ApiStub 8080 >target/api-stub.log 2>&1 &
	echo $! >target/api-stub.pid
	sleep 1
fi
mvn -q -B surefire:test -Dtest=StartApp -Dpinpoint.url=http://127.0.0.1:8080/pinpoint/ -Dpinpoint.steps="$*" || true
grep -v '^\[Robolectric\]' target/surefire-reports/me.ppoint.android.StartApp-output.txt | grep -E '^(==|  |\(picture)'
echo "Stand-ins running (API http://127.0.0.1:8080/pinpoint/, XMPP 127.0.0.1:5222); stop them with: bash stubs/stop.sh"
