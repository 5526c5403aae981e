/*
 * Stand-in for the PinPoint API server, which is not available here. A small in-memory server on
 * the JDK's HttpServer: it answers every path of shared/SPEC.md part 1 under /pinpoint/app/api/
 * (form POSTs; the reply is the JSON envelope, form-URL-encoded because the app URL-decodes the
 * body) and serves the guide and agreement pages, the APK and nothing else under /pinpoint/.
 * user/registUser also creates the user's XMPP account on the stand-in XMPP server (prosody, see
 * stubs/prosody) by in-band registration (XEP-0077).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Keeps every account, login token, project, pinpoint, chat, invite and company in maps that only
 * synchronized methods touch, so the pool's handler threads share one state. One counter, seq,
 * numbers ids, tokens and invite codes alike. handle turns the form body into a list of values per
 * key and passes it to call. call first answers the paths that need no token. It then returns
 * status -100 for a SIGNED path with an unknown token, and 404 for any other path it does not
 * know. Replies are nested maps and lists that json writes out. A RuntimeException gives 500.
 */
public class ApiStub {

	/** The stand-in XMPP server; an account's password is its userName + xmppPwdKey (AppConfig.OldOpenfirePwdKEY). */
	public static String xmppHost = "127.0.0.1", xmppDomain = "localhost", xmppPwdKey = "YOUR_OLD_OPENFIRE_PWD_KEY";
	public static int xmppPort = 5222;
	public static boolean xmppEnabled = true;
	/** The latest app version, as version/getLatestVersion reports it (-Dstub.versionCode=2 etc. announce a newer one). */
	public static int versionCode = Integer.getInteger("stub.versionCode", 1);
	public static String versionName = System.getProperty("stub.versionName", "1.0"), description = System.getProperty("stub.description", "");
	/** The folder that holds marks.txt and www/. */
	public static File dataDir = findDir();

	static final int PAGE = 10;
	/** The paths that need a known userToken. */
	static final String SIGNED = " user/getUserInfo user/updateUserInfo project/list project/addNewProject pinpoint/getPinPointMarks"
			+ " pinpoint/getPinPointList project/updateProject project/updateProjectSupervisor project/del project/quitProject"
			+ " pinpoint/addPinPoints pinpoint/updatePinpoint pinpoint/delPinPoint chat/exitPpointRoom chat/index"
			+ " chat/getChatInfoDataAjax chat/send chat/acceptCondition chat/delMsg msg/test pinpoint/getProjectMemberUserInfo"
			+ " project/getMemberPinPointList project/confirmChangePinPointMember pinpoint/inviteTeammate"
			+ " pinpoint/inviteTeammateByWeChat project/acceptInviter project/refuseProjectInvite msg/list user/saveCompany"
			+ " user/findCompany user/delCompany ";
	static final String SPECIAL = "(?s).*[<>%#$^*|{}\\[\\]~=\\\\].*", EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";

	static class User { String id, userName, name, email = "", mobile = "", img = "", pwd; }
	static class Member {
		User u; String belong, team; boolean all, invited;
		Member(User u, String belong, String team, boolean all, boolean invited) {
			this.u = u; this.belong = belong; this.team = team; this.all = all; this.invited = invited;
		}
	}
	static class Project {
		String id, name, type, company = "", supName = "", supEmail = "", owner;
		List<Member> members = new ArrayList<>(); List<Pin> pins = new ArrayList<>();
	}
	static class Pin { String id, name, status = "0", side, from; Project p; Set<String> mem = new LinkedHashSet<>(); List<Chat> chats = new ArrayList<>(); }
	static class Chat { String id, text, time, userId, userName, img, confirm, belong; boolean accepted; }
	static class Invite { String code, email, from, pid, belong, team, type, time; boolean all, done; List<String> pins; int seq; }
	static class Company { String id, userId, name, contact, contactEmail; }

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
	private final Map<String, Project> projects = new LinkedHashMap<>();
	private final Map<String, Invite> invites = new LinkedHashMap<>();
	private final Map<String, Company> companies = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private int seq;

	private ApiStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/pinpoint/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts a stand-in on port (0 = any free port) of 127.0.0.1. */
	public static ApiStub start(int port) {
		try {
			return new ApiStub(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/pinpoint/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The latest code sent to an account (mobile number or email). */
	public synchronized String lastCode(String account) {
		return codes.get(account);
	}

	/** The latest open invite code sent to an email (the code an invite mail's link carries). */
	public synchronized String inviteCode(String email) {
		String code = null;
		for (Invite i : invites.values()) {
			if (!i.done && i.email.equalsIgnoreCase(email)) code = i.code;
		}
		return code;
	}

	/** Arguments: [port (default 8080) [folder of marks.txt and www/]]. Runs until killed. */
	public static void main(String[] args) {
		if (args.length > 1) dataDir = new File(args[1]);
		System.out.println("PinPoint API stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath().substring("/pinpoint/".length()), type = "text/plain; charset=utf-8";
			byte[] out = null;
			if (path.startsWith("app/api/")) {
				Map<String, List<String>> f = new HashMap<>();
				for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
					int e = kv.indexOf('=');
					if (e > 0) f.computeIfAbsent(dec(kv.substring(0, e)), k -> new ArrayList<>()).add(dec(kv.substring(e + 1)));
				}
				Object reply = call(path.substring(8), f);
				if (reply != null) out = URLEncoder.encode(json(reply), "UTF-8").getBytes(UTF_8);
			} else if (path.equals("download/PinPoint.apk")) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				try (ZipOutputStream z = new ZipOutputStream(b)) {
					z.putNextEntry(new ZipEntry("README"));
					z.write(("PinPoint stand-in package " + versionName).getBytes(UTF_8));
				}
				out = b.toByteArray();
				type = "application/vnd.android.package-archive";
			} else if (path.matches("html/[\\w-]+\\.html") && new File(dataDir, "www/" + path.substring(5)).isFile()) {
				out = Files.readAllBytes(new File(dataDir, "www/" + path.substring(5)).toPath());
				type = "text/html; charset=utf-8";
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
			if (out != null) x.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			x.sendResponseHeaders(500, -1);
		} finally {
			x.close();
		}
	}

	private synchronized Object call(String path, Map<String, List<String>> f) {
		User me = tokens.get(s(f, "userToken"));
		String email = s(f, "email").trim(), mobile = s(f, "mobilePhone").trim();
		switch (path) {
			case "login": {
				User u = account(s(f, "username").trim());
				if (u == null) return r("-3", null);
				if (!u.pwd.equals(s(f, "password"))) return r("-1", null);
				String t = String.format("%08x%08x%08x", random.nextInt(), random.nextInt(), ++seq);
				tokens.put(t, u);
				return r("1", m("userClientToken", m("userId", u.id, "userToken", t), "userInfo", info(u)));
			}
			case "user/registUser": {
				String acc = mobile.isEmpty() ? email : mobile;
				if (!mobile.isEmpty() && byMobile(mobile) != null) return r("4", null);
				if (!email.isEmpty() && byEmail(email) != null) return r("8", null);
				if (acc.isEmpty() || !mobile.isEmpty() && !email.isEmpty() || !email.isEmpty() && !email.matches(EMAIL) || s(f, "password").isEmpty()) return r("3", null);
				User u = new User();
				u.id = id();
				u.userName = u.name = acc;
				u.email = email;
				u.mobile = mobile;
				u.pwd = s(f, "password");
				users.put(u.id, u);
				xmppRegister(acc);
				return r("1", u.id);
			}
			case "user/registSendCaptchas": {
				boolean byMail = f.containsKey("email");
				String st = byMail ? (!email.matches(EMAIL) ? "5" : byEmail(email) != null ? "6" : "1") : (mobile.isEmpty() ? "3" : byMobile(mobile) != null ? "4" : "1");
				return r(st, st.equals("1") ? code(byMail ? email : mobile) : null);
			}
			case "user/registTiedAccountCheck":
				if (!mobile.isEmpty()) return r(byMobile(mobile) != null ? "1" : "4", null);
				return r(byEmail(email) != null ? "1" : "6", null);
			case "user/sendForgotPwdCaptchas": {
				String acc = email.isEmpty() ? mobile : email;
				return account(acc) == null ? r("-3", null) : r("1", code(acc));
			}
			case "user/updateForgotPassWord": {
				User u = account(s(f, "account").trim());
				if (u == null) return r("-3", null);
				if (s(f, "newPwd").isEmpty()) return r("-1", null);
				u.pwd = s(f, "newPwd");
				return r("1", null);
			}
			case "user/getUserTiedInfo": {
				User u = account(s(f, "userName").trim());
				return u == null ? r("-3", null) : r("1", m("email", u.email, "mobilePhone", u.mobile));
			}
			case "version/getLatestVersion":
				return r("1", m("versionCode", versionCode, "versionName", versionName, "downloadUrl", "download/PinPoint.apk", "description", description));
		}
		if (me == null) return !SIGNED.contains(" " + path + " ") ? null : r("-100", path.equals("project/acceptInviter") ? "" : null);
		Project p = projects.get(s(f, path.equals("project/del") ? "pid" : "projectId"));
		Member mm = member(p, me);
		switch (path) {
			case "user/getUserInfo":
				return r("1", m("userInfo", info(me)));
			case "user/updateUserInfo": {
				String name = s(f, "name").trim();
				if (f.containsKey("name") && (name.isEmpty() || name.matches(SPECIAL))) return r("-1", null);
				if (f.containsKey("email") && (!email.matches(EMAIL) || byEmail(email) != null && byEmail(email) != me)) return r("-1", null);
				if (f.containsKey("mobilePhone") && (mobile.isEmpty() || byMobile(mobile) != null && byMobile(mobile) != me)) return r("-1", null);
				if (f.containsKey("name")) me.name = name;
				if (f.containsKey("email")) me.email = email;
				if (f.containsKey("mobilePhone")) me.mobile = mobile;
				return r("1", null);
			}
			case "project/list": {
				List<Object> list = new ArrayList<>();
				int count = 0;
				for (Project q : projects.values()) {
					Member qm = member(q, me);
					if (qm == null) continue;
					List<Object> pins = new ArrayList<>();
					int agreed = 0;
					for (Pin x : q.pins) {
						pins.add(m("ppName", x.name));
						if (x.status.equals("1")) agreed++;
					}
					count += pins.size();
					int pct = pins.isEmpty() ? 0 : agreed * 100 / pins.size();
					List<User> us = new ArrayList<>();
					for (Member o : q.members) us.add(o.u);
					list.add(0, m("id", q.id, "projectName", q.name, "projectType", q.type, "progress", "" + pct, "percentage", pct / 100f,
							"isFinished", pct == 100 ? 1 : 0, "isDelete", 0, "userId", q.owner, "teamStatus", qm.team, "memberBelong", qm.belong,
							"pinpointList", pins, "PinPointNum", "" + pins.size(), "PinPointMemberStr", names(us)));
				}
				return r("1", m("appProjectList", list, "pinpointTotalCount", "" + count, "projectTotalCount", "" + list.size()));
			}
			case "project/addNewProject": {
				String name = s(f, "projectName").trim(), type = s(f, "projectType"), co = s(f, "companyName").trim(),
						sn = s(f, "supervisorName").trim(), se = s(f, "supervisorEmail").trim(), ie = s(f, "inviteEmail").trim();
				boolean c = type.equals("1"), ccBad = false;
				for (String cc : l(f, "ccEmail[]")) ccBad |= !cc.trim().matches(EMAIL);
				List<String> pp = trimmed(l(f, "pinpoints[]"));
				String st = check(name.isEmpty(), "2", name.matches(SPECIAL), "3", !type.matches("[01]"), "4", c && co.isEmpty(), "5",
						c && co.matches(SPECIAL), "6", c && sn.isEmpty(), "7", c && sn.matches(SPECIAL), "8", c && se.isEmpty(), "9",
						c && !se.matches(EMAIL), "10", ie.isEmpty(), "11", !ie.matches(EMAIL), "12", s(f, "privateMsg").matches(SPECIAL), "13",
						ccBad, "14", pp.isEmpty() || pp.contains("") || new HashSet<>(pp).size() < pp.size(), "15", pp.size() > 7, "16",
						special(pp), "17");
				if (st != null) return r(st, null);
				p = new Project();
				p.id = id();
				p.name = name;
				p.type = type;
				p.owner = me.id;
				if (c) {
					p.company = co;
					p.supName = sn;
					p.supEmail = se;
				}
				p.members.add(new Member(me, "1", "2", true, false));
				for (String n : pp) addPin(p, n, me, "1");
				projects.put(p.id, p);
				invite(me, p, ie, "2", "3", true, null, "0");
				if (c) invite(me, p, se, "1", "1", true, null, "0");
				return r("1", p.id);
			}
			case "pinpoint/getPinPointMarks": {
				List<Object> marks = new ArrayList<>();
				try {
					for (String line : Files.readAllLines(new File(dataDir, "marks.txt").toPath())) {
						String[] a = line.split("\\|");
						if (a.length == 2) marks.add(m("chName", a[0].trim(), "enName", a[1].trim()));
					}
				} catch (IOException e) {
					return r("0", null);
				}
				return r("1", marks);
			}
			case "pinpoint/getPinPointList": {
				if (mm == null) return r("-1", null);
				if (p.pins.isEmpty()) return r("5", null);
				return r("1", m("projectInfo", m("projectId", p.id, "projectName", p.name, "companyName", p.company, "supervisorName", p.supName,
						"supervisorEmail", p.supEmail), "pinpointCount", p.pins.size(), "pinpointList", pins(p, p.pins), "projectMember", members(p, p.members)));
			}
			case "project/updateProject": {
				String name = s(f, "projectName").trim();
				if (mm == null || mm.team.equals("1") || name.isEmpty() || name.matches(SPECIAL)) return r("4", null);
				p.name = name;
				return r("1", null);
			}
			case "project/updateProjectSupervisor": {
				String sn = s(f, "supervisorName").trim(), se = s(f, "supervisorEmail").trim();
				if (mm == null || !mm.team.equals("2")) return r("8", null);
				if (sn.isEmpty() || sn.matches(SPECIAL) || !se.matches(EMAIL)) return r("-1", null);
				if (!se.equalsIgnoreCase(p.supEmail)) invite(me, p, se, "1", "1", true, null, "0");
				p.supName = sn;
				p.supEmail = se;
				return r("1", null);
			}
			case "project/del": {
				if (mm == null) return r("-3", null);
				boolean partner = false;
				for (Member o : p.members) partner |= o.belong.equals("2");
				if (!mm.team.equals("2") || partner) return r("3", null);
				projects.remove(p.id);
				for (Invite i : invites.values()) i.done |= i.pid.equals(p.id);
				return r(p.type.equals("0") ? "2" : "1", null);
			}
			case "project/quitProject":
				if (mm == null || mm.team.equals("2")) return r("-1", null);
				p.members.remove(mm);
				for (Pin x : p.pins) x.mem.remove(me.id);
				return r("1", null);
			case "pinpoint/addPinPoints": {
				if (mm == null || mm.team.equals("1")) return r("5", null);
				List<String> pp = trimmed(l(f, "pinpoints[]"));
				Set<String> names = new HashSet<>(pp);
				int side = 0;
				for (Pin x : p.pins) {
					names.add(x.name);
					if (x.side.equals(mm.belong)) side++;
				}
				String st = check(pp.isEmpty(), "2", pp.contains(""), "3", special(pp), "4", pp.size() > 7, "6",
						names.size() < p.pins.size() + pp.size(), "7", side + pp.size() > 10, "8", p.pins.size() + pp.size() > 10, "9");
				if (st != null) return r(st, null);
				for (String n : pp) addPin(p, n, me, mm.belong);
				return r("1", null);
			}
			case "pinpoint/updatePinpoint": {
				Pin x = pin(s(f, "ppId"));
				Member xm = x == null ? null : member(x.p, me);
				String name = dec(s(f, "pinpointName")).trim();
				boolean taken = false;
				for (Pin o : x == null ? new ArrayList<Pin>() : x.p.pins) taken |= o != x && o.name.equals(name);
				if (xm == null || xm.team.equals("1") || name.isEmpty() || name.matches(SPECIAL) || taken) return r("-1", null);
				x.name = name;
				return r("1", null);
			}
			case "pinpoint/delPinPoint": {
				Pin x = pin(s(f, "pinpointId"));
				if (x == null) return r("-3", null);
				Member xm = member(x.p, me);
				if (xm == null || xm.team.equals("1") || !xm.belong.equals(x.side) || x.status.equals("1")) return r("4", null);
				x.p.pins.remove(x);
				return r("1", null);
			}
			case "chat/exitPpointRoom": {
				Pin x = pin(s(f, "ppointId"));
				return r(x != null && x.mem.remove(me.id) ? "1" : "-1", null);
			}
			case "chat/index":
			case "chat/getChatInfoDataAjax": {
				Pin x = pin(s(f, "ppId"));
				Member xm = x == null ? null : member(x.p, me);
				if (xm == null) return r("-1", null);
				int n = x.chats.size(), page = path.equals("chat/index") ? 1 : Math.max(1, num(s(f, "pageNo")));
				int to = Math.max(0, n - (page - 1) * PAGE);
				List<Object> list = new ArrayList<>(), all = new ArrayList<>(), in = new ArrayList<>(), invited = new ArrayList<>();
				for (Chat c : x.chats.subList(Math.max(0, to - PAGE), to)) {
					list.add(m("id", c.id, "chatContent", c.text, "createTime", c.time, "userHeadImg", c.img, "userName", c.userName,
							"userId", c.userId, "isConfirmMessage", c.confirm, "messageBelong", c.belong, "ppId", x.id));
				}
				for (Member o : x.p.members) {
					Object u = m("userId", o.u.id, "userName", shown(o.u), "imgPath", o.u.img);
					all.add(u);
					if (x.mem.contains(o.u.id)) in.add(u);
					if (o.invited) invited.add(u);
				}
				return r("1", m("memberBelong", xm.belong, "totalPage", Math.max(1, (n + PAGE - 1) / PAGE), "chatList", list,
						"acceptInviteMemberList", invited, "ppProjectMemberList", all, "ppPinpointMemberList", in));
			}
			case "chat/send": {
				Pin x = pin(s(f, "ppId"));
				Member xm = x == null ? null : member(x.p, me);
				String t = s(f, "isConfirm");
				if (xm == null || !t.matches("[012]")) return r("-1", null);
				Chat c = new Chat();
				c.id = id();
				c.text = s(f, "message");
				c.time = now();
				c.userId = me.id;
				c.userName = me.userName;
				c.img = me.img;
				c.confirm = t;
				c.belong = xm.belong;
				x.chats.add(c);
				if (t.equals("2")) x.status = "-1";
				return r(t.equals("0") ? "1" : t.equals("1") ? "3" : "2", m("msgTime", c.time, "userHeadImg", c.img, "isConfirm", t, "messageBelong", c.belong, "chatId", c.id));
			}
			case "chat/acceptCondition": {
				Pin x = pin(s(f, "ppId"));
				Member xm = x == null ? null : member(x.p, me);
				Chat c = null;
				for (Chat o : x == null ? new ArrayList<Chat>() : x.chats) {
					if (o.id.equals(s(f, "confirmChatId")) && o.confirm.equals("1")) c = o;
				}
				if (xm == null || c == null) return r("-1", null);
				if (c.accepted) return r("-3", null);
				if (c.belong.equals(xm.belong)) return r("-1", null);
				c.accepted = true;
				x.status = "1";
				return r("1", m("msgTime", now(), "userHeadImg", me.img, "isConfirm", "1", "messageBelong", xm.belong, "chatId", c.id));
			}
			case "chat/delMsg":
				for (Project q : projects.values()) {
					for (Pin x : q.pins) {
						if (x.chats.removeIf(c -> c.id.equals(s(f, "chatId")) && c.userId.equals(me.id))) return r("1", null);
					}
				}
				return r("-1", null);
			case "msg/test":
				return r("1", "");
			case "pinpoint/getProjectMemberUserInfo":
				return mm == null ? r("-1", null) : r("1", members(p, p.members));
			case "project/getMemberPinPointList": {
				List<Pin> mine = new ArrayList<>();
				for (Pin x : mm == null ? new ArrayList<Pin>() : p.pins) {
					if (x.mem.contains(s(f, "memberUserId"))) mine.add(x);
				}
				return r(mm == null ? "-1" : "1", m("allPinPointList", mm == null ? mine : pins(p, p.pins), "userPinPointList", pins(p, mine)));
			}
			case "project/confirmChangePinPointMember": {
				if (p == null) return r("-1", null);
				Member t = member(p, users.get(s(f, "memberUserId")));
				if (mm == null || t == null || mm.team.equals("1") || !mm.belong.equals(t.belong)) return r("-2", null);
				for (Pin x : p.pins) {
					if (List.of(s(f, "unSelectPpIds").split(",")).contains(x.id)) x.mem.remove(t.u.id);
					if (List.of(s(f, "ppIds").split(",")).contains(x.id)) x.mem.add(t.u.id);
				}
				return r("1", null);
			}
			case "pinpoint/inviteTeammate":
				if (mm == null || mm.team.equals("1")) return r("3", null);
				for (String one : l(f, "invites[]")) {
					try {
						Map<?, ?> im = (Map<?, ?>) parse(one);
						List<String> ids = new ArrayList<>();
						for (Object pt : (List<?>) im.get("pointList")) ids.add(String.valueOf(((Map<?, ?>) pt).get("id")));
						String to = String.valueOf(im.get("name")).trim();
						if (to.matches(EMAIL)) invite(me, p, to, mm.belong, "3", false, ids, "3");
					} catch (RuntimeException e) {
						System.err.println("ApiStub: bad invite " + one);
					}
				}
				return r("1", null);
			case "pinpoint/inviteTeammateByWeChat": {
				Pin x = pin(s(f, "pinpoints"));
				if (mm == null || mm.team.equals("1")) return r("3", null);
				if (x == null || x.p != p) return r("-1", null);
				return r("1", invite(me, p, "", mm.belong, "3", false, List.of(x.id), "3").code);
			}
			case "project/acceptInviter": {
				Invite i = invites.get(s(f, "projectInviteCode"));
				Project q = i == null ? null : projects.get(i.pid);
				if (q == null || i.done) return r("2", "");
				i.done = true;
				if (member(q, me) == null) q.members.add(new Member(me, i.belong, i.team, i.all, true));
				for (Pin x : q.pins) {
					if (i.all || i.pins.contains(x.id)) x.mem.add(me.id);
				}
				return r("1", "");
			}
			case "project/refuseProjectInvite": {
				Invite i = invites.get(s(f, "projectInviteCode"));
				if (i == null || i.done) return r("2", null);
				i.done = true;
				return r("1", null);
			}
			case "msg/list": {
				boolean zh = s(f, "languageSetting").startsWith("zh");
				List<Object> list = new ArrayList<>();
				for (Invite i : invites.values()) {
					if (i.done || i.email.isEmpty() || !i.email.equalsIgnoreCase(me.email) && !i.email.equalsIgnoreCase(me.userName)) continue;
					String who = shown(users.get(i.from)), name = projects.get(i.pid).name;
					list.add(0, m("id", i.code, "name", who, "msgContent", zh ? who + " 邀请您加入项目「" + name + "」" : who + " invites you to the project \"" + name + "\"",
							"inviteCode", i.code, "msgType", i.seq < num(me.id) ? "4" : i.type, "createTime", i.time));
				}
				return r("1", m("msgList", list));
			}
			case "user/saveCompany": {
				Company c = companies.get(s(f, "companyId"));
				String name = s(f, "companyName").trim();
				if (name.isEmpty() || name.matches(SPECIAL) || f.containsKey("companyId") && (c == null || !c.userId.equals(me.id))) return r("-1", null);
				if (c == null) {
					c = new Company();
					c.id = id();
					c.userId = me.id;
					companies.put(c.id, c);
				}
				c.name = name;
				c.contact = s(f, "emergencyContactor").trim();
				c.contactEmail = s(f, "emergencyContactorEmail").trim();
				return r("1", c.id);
			}
			case "user/findCompany": {
				List<Object> list = new ArrayList<>();
				for (Company c : companies.values()) {
					if (c.userId.equals(me.id)) list.add(m("companyId", c.id, "companyName", c.name, "emergencyContactor", c.contact, "emergencyContactorEmail", c.contactEmail));
				}
				return r("1", list);
			}
			case "user/delCompany": {
				Company c = companies.get(s(f, "companyId"));
				if (c == null || !c.userId.equals(me.id)) return r("-1", null);
				companies.remove(c.id);
				return r("1", null);
			}
		}
		return null;
	}

	// ---- state helpers

	private String id() {
		return "" + ++seq;
	}

	/** An account keeps its code once sent; the stand-in prints what it "sends" by SMS or mail. */
	private String code(String account) {
		String c = codes.computeIfAbsent(account, a -> String.format("%06d", random.nextInt(1000000)));
		System.out.println("code " + c + " sent to " + account);
		return c;
	}

	private User account(String acc) {
		for (User u : users.values()) {
			if (!acc.isEmpty() && (acc.equalsIgnoreCase(u.userName) || acc.equalsIgnoreCase(u.email) || acc.equals(u.mobile))) return u;
		}
		return null;
	}

	private User byEmail(String email) {
		for (User u : users.values()) {
			if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) return u;
		}
		return null;
	}

	private User byMobile(String mobile) {
		for (User u : users.values()) {
			if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
		}
		return null;
	}

	private static Member member(Project p, User u) {
		for (Member m : p == null ? new ArrayList<Member>() : p.members) {
			if (m.u == u) return m;
		}
		return null;
	}

	private Pin pin(String id) {
		for (Project p : projects.values()) {
			for (Pin x : p.pins) {
				if (x.id.equals(id)) return x;
			}
		}
		return null;
	}

	/** A new pinpoint has its creator and the members who join every pinpoint (owner, partner, supervisor). */
	private void addPin(Project p, String name, User by, String side) {
		Pin x = new Pin();
		x.id = id();
		x.name = name;
		x.side = side;
		x.from = by.id;
		x.p = p;
		x.mem.add(by.id);
		for (Member m : p.members) {
			if (m.all) x.mem.add(m.u.id);
		}
		p.pins.add(x);
	}

	private Invite invite(User from, Project p, String email, String belong, String team, boolean all, List<String> pins, String type) {
		Invite i = new Invite();
		i.code = String.format("%08x%08x", random.nextInt(), ++seq);
		i.seq = seq;
		i.email = email;
		i.from = from.id;
		i.pid = p.id;
		i.belong = belong;
		i.team = team;
		i.all = all;
		i.pins = pins;
		i.type = type;
		i.time = now();
		invites.put(i.code, i);
		return i;
	}

	// ---- JSON views

	static Map<String, Object> r(String status, Object result) {
		Map<String, Object> m = m("status", status, "suc", status.equals("1"), "msg", "");
		if (result != null) m.put("result", result);
		return m;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> info(User u) {
		return m("userName", u.userName, "name", u.name, "mobilePhone", u.mobile, "email", u.email, "imgPath", u.img);
	}

	static String shown(User u) {
		return u.name.isEmpty() ? u.userName : u.name;
	}

	static String names(List<User> us) {
		List<String> n = new ArrayList<>();
		for (User u : us) n.add(shown(u));
		return String.join("、", n);
	}

	static List<Object> members(Project p, List<Member> ms) {
		List<Object> list = new ArrayList<>();
		for (Member o : ms) {
			list.add(m("userId", o.u.id, "userName", shown(o.u), "imgPath", o.u.img, "midImgPath", o.u.img, "teamStatus", o.team,
					"projectId", p.id, "memberBelong", o.belong));
		}
		return list;
	}

	static List<Object> pins(Project p, List<Pin> xs) {
		List<Object> list = new ArrayList<>();
		for (Pin x : xs) {
			List<Member> ms = new ArrayList<>();
			List<User> us = new ArrayList<>();
			for (Member o : p.members) {
				if (x.mem.contains(o.u.id)) {
					ms.add(o);
					us.add(o.u);
				}
			}
			list.add(m("pinpointId", x.id, "pinpointName", x.name, "projectId", p.id, "status", x.status, "createSide", x.side,
					"count", "" + x.chats.size(), "memberStr", names(us), "isDelete", "0", "fromUserId", x.from, "inviteeIsDelete", "0",
					"pinpointMember", members(p, ms)));
		}
		return list;
	}

	// ---- small utilities

	static String s(Map<String, List<String>> f, String key) {
		List<String> v = f.get(key);
		return v == null ? "" : v.get(0);
	}

	static List<String> l(Map<String, List<String>> f, String key) {
		return f.getOrDefault(key, new ArrayList<>());
	}

	static List<String> trimmed(List<String> in) {
		List<String> out = new ArrayList<>();
		for (String v : in) out.add(v.trim());
		return out;
	}

	static boolean special(List<String> in) {
		for (String v : in) {
			if (v.matches(SPECIAL)) return true;
		}
		return false;
	}

	/** The status of the first true condition of (condition, status) pairs, or null. */
	static String check(Object... a) {
		for (int i = 0; i < a.length; i += 2) {
			if ((Boolean) a[i]) return (String) a[i + 1];
		}
		return null;
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String dec(String v) {
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			return "";
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static File findDir() {
		File f = new File("stubs/api");
		if (new File(f, "marks.txt").isFile()) return f;
		try {
			return new File(new File(ApiStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "../../stubs/api");
		} catch (Exception e) {
			return f;
		}
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(e));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		if (!(o instanceof String)) return String.valueOf(o);
		for (char c : ((String) o).toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return "\"" + b + "\"";
	}

	/** Reads one JSON value (an invites[] entry); literals come back as their text. */
	static Object parse(String s) {
		return value(s, new int[]{0});
	}

	private static Object value(String s, int[] i) {
		char c = ws(s, i);
		i[0]++;
		if (c == '{' || c == '[') {
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			boolean empty = ws(s, i) == (c == '{' ? '}' : ']');
			if (empty) i[0]++;
			for (char d = empty ? ' ' : ','; d == ','; d = ws(s, i), i[0]++) {
				if (c == '[') {
					l.add(value(s, i));
				} else {
					String k = (String) value(s, i);
					ws(s, i);
					i[0]++;
					m.put(k, value(s, i));
				}
			}
			return c == '{' ? m : l;
		}
		StringBuilder b = new StringBuilder();
		if (c == '"') {
			for (char d; (d = s.charAt(i[0]++)) != '"'; b.append(d)) {
				if (d != '\\') continue;
				d = s.charAt(i[0]++);
				if (d == 'u') {
					d = (char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16);
					i[0] += 4;
				} else if ("nrtbf".indexOf(d) >= 0) {
					d = "\n\r\t\b\f".charAt("nrtbf".indexOf(d));
				}
			}
			return b.toString();
		}
		for (b.append(c); i[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(i[0])) < 0; ) b.append(s.charAt(i[0]++));
		return b.toString();
	}

	private static char ws(String s, int[] i) {
		while (Character.isWhitespace(s.charAt(i[0]))) i[0]++;
		return s.charAt(i[0]);
	}

	// ---- XMPP account (XEP-0077 in-band registration)

	/** Escapes an XMPP node as Smack's StringUtils.escapeNode does (XEP-0106). */
	static String escapeNode(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			b.append(Character.isWhitespace(c) ? "\\20" : "\"&'/:<>@\\".indexOf(c) >= 0 ? "\\" + Integer.toHexString(c) : "" + c);
		}
		return b.toString();
	}

	static void xmppRegister(String account) {
		if (!xmppEnabled) return;
		String node = escapeNode(account).toLowerCase();
		try (Socket so = new Socket()) {
			so.connect(new InetSocketAddress(xmppHost, xmppPort), 2000);
			so.setSoTimeout(5000);
			OutputStream out = so.getOutputStream();
			out.write(("<?xml version='1.0'?><stream:stream to='" + xmppDomain + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>"
					+ "<iq type='set' id='reg1'><query xmlns='jabber:iq:register'><username>" + xml(node) + "</username><password>"
					+ xml(account + xmppPwdKey) + "</password></query></iq>").getBytes(UTF_8));
			out.flush();
			Reader in = new InputStreamReader(so.getInputStream(), UTF_8);
			StringBuilder b = new StringBuilder();
			char[] buf = new char[4096];
			for (int n; ; b.append(buf, 0, n)) {
				int a = b.indexOf("<iq"), e = a < 0 ? -1 : b.indexOf(">", a);
				if (e > 0 && (b.charAt(e - 1) == '/' || b.indexOf("</iq>", e) > 0) || (n = in.read(buf)) < 0) break;
			}
			String reply = b.substring(Math.max(0, b.indexOf("<iq")));
			if (!reply.matches("(?s)<iq[^>]*type=['\"]result['\"].*")) System.err.println("ApiStub: XMPP registration of " + node + ": " + reply);
			out.write("</stream:stream>".getBytes(UTF_8));
		} catch (IOException e) {
			System.err.println("ApiStub: XMPP registration of " + node + " failed: " + e);
		}
	}

	static String xml(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}
}
