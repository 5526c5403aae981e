-- Stand-in XMPP server for the app's chat (the real one was Openfire): Debian's prosody,
-- started by start.sh. Everything it writes goes to $PINPOINT_PROSODY_DIR (default /tmp/pinpoint-prosody).
local dir = ENV_PINPOINT_PROSODY_DIR or "/tmp/pinpoint-prosody"
run_as_root = true
data_path = dir
pidfile = dir .. "/prosody.pid"
certificates = dir
log = { info = dir .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "posix" }
modules_disabled = { "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true

VirtualHost "localhost"

Component "conference.localhost" "muc"
	muc_room_locking = false -- a room is usable by all as soon as its first member joins
