// Stand-in for the gateway's own server (not to be had here): a small working replacement on
// 127.0.0.1 that answers the HTTP form API of api/ApiQuanotor.java and the socket.io events
// getTask, setConfirm and setSmsStatus from its own state. Its caller (a test, or the start
// command) gives it the messages to send, the phone book and the transport mode (is_socket).
package standin;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

public class GatewayServer {
    /** One registered device (a SIM or messenger entry of a phone), by its token. */
    public static class Device {
        public int id_device;
        public String auth_code;
        public Map<String, String> registration;
        public String limit = "";
        public String power = "";
        public final List<JSONObject> queue = new ArrayList<>();
        public final List<Integer> confirmed = new ArrayList<>();
    }

    public int is_socket;
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Messages given before their device registered, by token. */
    final Map<String, List<JSONObject>> waiting = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> statuses = new LinkedHashMap<>();
    public final List<Map<String, String>> received = new ArrayList<>();
    public final List<JSONObject> phoneBook = new ArrayList<>();
    private final Server jetty;

    public GatewayServer(int port, int is_socket) throws Exception {
        this.is_socket = is_socket;
        EngineIoServer engineIo = new EngineIoServer();
        SocketIoNamespace namespace = new SocketIoServer(engineIo).namespace("/");
        namespace.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("getTask", a -> socket.send("getTask", getSms(((JSONObject) a[0]).optString("token"))));
            socket.on("setConfirm", a -> confirm(((JSONObject) a[0]).optString("token"), ((JSONObject) a[0]).optJSONArray("param_json")));
            socket.on("setSmsStatus", a -> setStatuses(((JSONObject) a[0]).optJSONArray("param_json")));
        });

        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                engineIo.handleRequest(req, resp);
            }
        }), "/socket.io/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                JSONObject answer = answer(req.getPathInfo().substring(1), req);
                resp.setContentType("application/json");
                resp.getWriter().write(answer.toString());
            }
        }), "/api/android/3/post/*");
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        jetty.setHandler(context);
        jetty.start();
    }

    /** The domain the app's "domen" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/";
    }

    public void stop() throws Exception {
        jetty.stop();
    }

    public synchronized void addMessage(String token, int id, String phone, String msg, int tip_send, long priority) {
        JSONObject sms = new JSONObject();
        try {
            sms.put("id", id).put("phone", phone).put("msg", msg).put("is_deliv", 1).put("tip_send", tip_send).put("priority", priority);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        Device device = devices.get(token);
        if (device != null) device.queue.add(sms);
        else waiting.computeIfAbsent(token, k -> new ArrayList<>()).add(sms);
    }

    public synchronized void addPhone(int id, String phone, String name, String surname, String patronymic) throws Exception {
        phoneBook.add(new JSONObject().put("id", id).put("phone", phone).put("name", name).put("surname", surname).put("patronymic", patronymic));
    }

    synchronized JSONObject answer(String call, HttpServletRequest req) {
        try {
            String token = req.getParameter("device");
            if (call.equals("reg_device.php")) return register(token, req);
            Device device = devices.get(token);
            if (device == null) return new JSONObject().put("code", 1).put("error", "device not registered: " + token);
            switch (call) {
                case "getsms.php":
                    return getSms(token);
                case "set_sms_confirm.php":
                    confirm(token, new JSONArray(req.getParameter("param_json")));
                    break;
                case "set_sms_status.php":
                    setStatuses(new JSONArray(req.getParameter("param_json")));
                    break;
                case "setsms.php":
                    Map<String, String> sms = new LinkedHashMap<>();
                    for (String name : new String[]{"device", "date", "phone", "msg", "id", "tip_send", "dir"}) sms.put(name, req.getParameter(name));
                    received.add(sms);
                    break;
                case "get_phone_name.php":
                    JSONArray found = new JSONArray();
                    for (JSONObject entry : phoneBook) {
                        if (entry.getString("phone").equals(req.getParameter("phone"))) found.put(entry);
                    }
                    return new JSONObject().put("code", 0).put("data", found);
                case "limit.php":
                    device.limit = req.getParameter("limit");
                    break;
                case "power.php":
                    device.power = req.getParameter("power");
                    break;
                default:
                    return new JSONObject().put("code", 2).put("error", "unknown call " + call);
            }
            return new JSONObject().put("code", 0);
        } catch (Exception e) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 3);
            error.put("error", String.valueOf(e.getMessage()));
            return new JSONObject(error);
        }
    }

    JSONObject register(String token, HttpServletRequest req) throws Exception {
        Device device = devices.get(token);
        if (device == null) {
            device = new Device();
            device.id_device = devices.size() + 1;
            device.auth_code = String.format("%06d", Math.abs(token.hashCode()) % 1000000);
            List<JSONObject> given = waiting.remove(token);
            if (given != null) device.queue.addAll(given);
            devices.put(token, device);
        }
        device.registration = new LinkedHashMap<>();
        for (Map.Entry<String, String[]> p : req.getParameterMap().entrySet()) device.registration.put(p.getKey(), p.getValue()[0]);
        return new JSONObject().put("code", 0).put("id_device", device.id_device).put("auth_code", device.auth_code)
                .put("version", "156").put("is_socket", is_socket);
    }

    /** The device's queued, unconfirmed messages with its limits. */
    synchronized JSONObject getSms(String token) {
        try {
            Device device = devices.get(token);
            if (device == null) return new JSONObject().put("code", 1).put("error", "device not registered: " + token).put("token", token);
            return new JSONObject().put("code", 0).put("token", token).put("data", new JSONArray(device.queue))
                    .put("limit", device.limit).put("limit_date", "").put("limit_use", device.confirmed.size())
                    .put("ost", device.queue.size()).put("is_limit", false).put("dop_name", device.registration.get("device_name"))
                    .put("type", 0).put("is_socket", is_socket);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void confirm(String token, JSONArray ids) {
        Device device = devices.get(token);
        for (int i = 0; device != null && i < ids.length(); i++) {
            int id = ids.optJSONObject(i).optInt("id");
            device.queue.removeIf(sms -> sms.optInt("id") == id);
            device.confirmed.add(id);
        }
    }

    synchronized void setStatuses(JSONArray rows) {
        for (int i = 0; i < rows.length(); i++) {
            statuses.put(rows.optJSONObject(i).optInt("id"), rows.optJSONObject(i));
        }
    }
}
