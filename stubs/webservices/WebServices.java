/*
 * Stand-in for the company's web services, which can't be had here: ValiDateUser, GetStage and
 * ImageDetail (port 80) and the image upload (port 8085), on 127.0.0.1. Every answer is computed
 * from the data file (read at each request) and the request; it keeps what it is sent.
 */
package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {

	public static final String SAVED = "Data Saved Successfully.";

	public volatile Path data;
	public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	public WebServices(Path data) {
		this.data = data;
	}

	public WebServices start(int servicePort, int uploadPort) throws IOException {
		HttpServer services = HttpServer.create(new InetSocketAddress("127.0.0.1", servicePort), 0);
		services.createContext("/Service1.svc/ValiDateUser", ex -> answer(ex, () -> validateUser(ex)));
		services.createContext("/Service1.svc/GetStage", ex -> answer(ex, () -> stages()));
		services.createContext("/Service1.svc/ImageDetail", ex -> answer(ex, () -> imageDetail(ex)));
		HttpServer upload = HttpServer.create(new InetSocketAddress("127.0.0.1", uploadPort), 0);
		upload.createContext("/RESTfulExample/rest/file/upload", ex -> answer(ex, () -> upload(ex)));
		for (HttpServer server : Arrays.asList(services, upload)) {
			server.start();
			servers.add(server);
		}
		return this;
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
	}

	// the data file's records of one kind, each without its kind
	private List<String[]> rows(String kind) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields[0].equals(kind)) {
				rows.add(Arrays.copyOfRange(fields, 1, fields.length));
			}
		}
		return rows;
	}

	private String value(String kind) throws IOException {
		return rows(kind).get(0)[0];
	}

	private boolean known(String kind, int field, String value) throws IOException {
		for (String[] row : rows(kind)) {
			if (row[field].equals(value)) {
				return true;
			}
		}
		return false;
	}

	private String validateUser(HttpExchange ex) throws IOException, JSONException {
		String name = "", password = "";
		for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			String v = URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8");
			if (kv[0].equals("UserName")) {
				name = v.split(",")[0];
			} else if (kv[0].equals("Password")) {
				password = v;
			}
		}
		JSONArray answer = new JSONArray();
		for (String[] user : rows("user")) {
			if (user[0].equals(name) && user[1].equals(password)) {
				for (String[] project : rows("project")) {
					if (project[0].equals(name)) {
						answer.put(new JSONObject().put("RspMsg", "1").put("ProjectID", project[1])
								.put("ProjectName", project[2])
								.put("District", project[3] + "," + value("version") + ";" + value("helpline"))
								.put("UserName", name + "," + user[2]));
					}
				}
			}
		}
		return answer.length() > 0 ? answer.toString() : "[{\"RspMsg\":\"0\"}]";
	}

	private String stages() throws IOException, JSONException {
		JSONArray answer = new JSONArray();
		for (String[] stage : rows("stage")) {
			answer.put(new JSONObject().put("StageID", stage[0]).put("StageName", stage[1]));
		}
		return answer.toString();
	}

	private String imageDetail(HttpExchange ex) throws IOException, JSONException {
		JSONObject record = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String message = SAVED;
		if (!known("project", 1, record.optString("ProjectID"))) {
			message = "Project " + record.optString("ProjectID") + " not found.";
		} else if (!known("stage", 0, record.optString("Stage"))) {
			message = "Stage " + record.optString("Stage") + " not found.";
		} else {
			records.add(record);
		}
		return new JSONArray().put(new JSONObject().put("RspMsg", message)).toString();
	}

	// keeps the multipart part "file" under its file name
	private String upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "\r\n--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		int part = body.indexOf("name=\"file\"; filename=\"");
		String name = body.substring(part + 23, body.indexOf('"', part + 23));
		int start = body.indexOf("\r\n\r\n", part) + 4;
		images.put(name, body.substring(start, body.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
		return "Uploaded " + name;
	}

	private interface Answer {
		String get() throws Exception;
	}

	private static void answer(HttpExchange ex, Answer answer) throws IOException {
		byte[] body;
		int status = 200;
		try {
			body = answer.get().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
