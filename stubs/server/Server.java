// Stand-in for the app's backend server: lessons from data.txt, SMS login, users, VIP plans, unpaid orders, files/.
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
    static final List<String[]> rows = new ArrayList<>(), orders = new ArrayList<>();
    static final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    static final Map<String, String[]> users = new HashMap<>();
    static final Random rnd = new Random();
    static Path files;

    public static void main(String[] a) throws Exception {
        Path data = Paths.get(a.length > 1 ? a[1] : "stubs/server/data.txt").toAbsolutePath().normalize();
        files = data.getParent().resolve("files");
        for (String l : Files.readAllLines(data, UTF_8)) if (!l.isBlank() && !l.startsWith("#")) rows.add(l.split("\\|", -1));
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), a.length > 0 ? Integer.parseInt(a[0]) : 8080), 0);
        s.createContext("/", Server::handle);
        s.start();
        out("listening on " + s.getAddress().getPort());
    }

    static void handle(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath().substring(1), host = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
        if (x.getRequestMethod().equals("GET")) {
            Path f = files.resolve(p).normalize();
            if (!f.startsWith(files) || !Files.isRegularFile(f)) send(x, 404, "text/plain", "not found".getBytes());
            else send(x, 200, URLConnection.guessContentTypeFromName(p) + "; charset=utf-8", Files.readAllBytes(f));
            return;
        }
        Map<String, String> q = new HashMap<>();
        for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        String ph = tokens.get(x.getRequestHeaders().getFirst("token"));
        String[] u = ph == null ? null : users.get(ph);
        String r = switch (p) {
            case "gongq-class" -> ok(",\"data\":" + page(rows("c").filter(c -> c[2].equals(q.get("pid"))).map(c -> "{\"id\":" + j(c[1])
                    + ",\"name\":" + j(c[3]) + ",\"thumb_url\":" + j(host + c[4]) + ",\"status\":" + c[5]
                    + ",\"count\":" + rows("v").filter(v -> v[1].equals(c[1])).count() + "}"), q.get("page")));
            case "gongq-list" -> rows("c").noneMatch(c -> c[1].equals(q.get("class_id"))) ? res(200, "没有这个分类", "")
                    : ok(",\"info\":{\"data\":" + page(rows("v").filter(v -> v[1].equals(q.get("class_id"))).map(v -> "{\"title\":" + j(v[2])
                    + ",\"url\":" + j(host + v[3]) + ",\"thumb_url\":" + j(host + v[4]) + ",\"status\":" + v[5] + "}"), q.get("page")) + "}");
            case "sms" -> {
                String phone = q.getOrDefault("phone", "");
                if (!phone.matches("\\d{11}")) yield res(400, "手机号错误", "");
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(phone, c);
                out("sms " + phone + " " + c);
                yield res(200, "发送成功", "");
            }
            case "mobileLogin" -> {
                String phone = q.get("phone"), c = q.get("code");
                if (c == null || !c.equals(codes.get(phone))) yield res(400, "验证码错误", "");
                codes.remove(phone);
                String[] nu = users.computeIfAbsent(phone, k -> new String[]{"用户" + k.substring(7), "user.png", "", "0"});
                String t = rand();
                tokens.put(t, phone);
                yield ok(",\"data\":{\"token\":" + j(t) + ",\"user\":" + user(nu, host) + "}");
            }
            case "userInfo" -> u == null ? res(401, "请先登录", "") : ok(",\"data\":" + user(u, host));
            case "vipList" -> ok(",\"wx\":" + on("wx") + ",\"zfb\":" + on("zfb") + ",\"data\":[" + rows("p").map(v -> "{\"id\":" + j(v[1])
                    + ",\"name\":" + j(v[2]) + ",\"zfb_money\":" + j(v[3]) + ",\"wx_money\":" + j(v[4]) + "}").collect(Collectors.joining(",")) + "]");
            case "order" -> {
                String[] plan = rows("p").filter(v -> v[1].equals(q.get("vip_id"))).findFirst().orElse(null);
                String type = q.getOrDefault("type", "");
                if (u == null) yield res(401, "请先登录", "");
                if (plan == null) yield res(400, "没有这个套餐", "");
                if (on(type) != 1) yield res(400, "该支付方式未开启", "");
                String id = String.valueOf(orders.size() + 1);
                orders.add(new String[]{id, ph, plan[1], type, "unpaid"});
                if (type.equals("zfb")) yield ok(",\"data\":" + j("out_trade_no=" + id + "&total_amount=" + plan[3] + "&subject=" + plan[2]));
                String nonce = rand(), ts = String.valueOf(System.currentTimeMillis() / 1000);
                yield ok(",\"data\":{\"appid\":\"wx-app\",\"partnerid\":\"1000\",\"prepayid\":" + j(id) + ",\"package\":\"Sign=WXPay\",\"noncestr\":"
                        + j(nonce) + ",\"timestamp\":" + j(ts) + ",\"sign\":" + j(Integer.toHexString(("wx-app1000" + id + "Sign=WXPay" + nonce + ts).hashCode())) + "}");
            }
            default -> res(404, "not found", "");
        };
        send(x, 200, "application/json; charset=utf-8", r.getBytes(UTF_8));
    }

    static Stream<String[]> rows(String type) { return rows.stream().filter(v -> v[0].equals(type)); }

    static int on(String channel) { return rows("pay").filter(v -> v[1].equals(channel)).mapToInt(v -> Integer.parseInt(v[2])).findFirst().orElse(0); }

    static String page(Stream<String> items, String page) {
        long n;
        try { n = Math.max(1, Long.parseLong(page)); } catch (Exception e) { n = 1; }
        return "[" + items.skip((n - 1) * 10).limit(10).collect(Collectors.joining(",")) + "]";
    }

    static String user(String[] u, String host) {
        return "{\"name\":" + j(u[0]) + ",\"photo\":" + j(host + u[1]) + ",\"vip_id\":" + j(u[2]) + ",\"time\":" + u[3] + "}";
    }

    static String ok(String rest) { return res(200, "ok", rest); }

    static String res(int code, String msg, String rest) { return "{\"code\":" + code + ",\"msg\":" + j(msg) + rest + "}"; }

    static String j(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    static String rand() { return UUID.randomUUID().toString().replace("-", ""); }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    static void out(String s) { System.out.println(s); System.out.flush(); }
}
