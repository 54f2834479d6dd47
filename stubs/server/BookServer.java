// Stand-in for the book server, which can't be had here. It serves stubs/catalogue.json at the HOST
// of config.properties, computing each answer from the catalogue and the request.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import proto.TopListMessage;

public class BookServer {

	private final JSONObject catalogue;
	private final HttpServer server;

	private BookServer() throws Exception {
		catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")),
				StandardCharsets.UTF_8));
		Properties config = new Properties();
		config.load(BookServer.class.getResourceAsStream("/config.properties"));
		URI host = URI.create(config.getProperty("HOST"));
		server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public static BookServer start() throws Exception {
		return new BookServer();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws Exception {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
			query.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		String path = exchange.getRequestURI().getPath(), q = query.get("q");
		JSONObject categories = catalogue.getJSONObject("categories");
		List<JSONObject> rows = new ArrayList<>();
		if (path.equals("/booklist") && categories.has(q)) {
			send(exchange, category(categories.getJSONArray(q)).toByteArray());
		} else if (path.equals("/booklist") && catalogue.getJSONObject("lists").has(q)) {
			List<JSONObject> list = list(q);
			int offset = Math.min(Integer.parseInt(query.get("offset")), list.size());
			int count = Integer.parseInt(query.get("count"));
			for (JSONObject row : list.subList(offset, count == 0 ? list.size() : Math.min(offset + count, list.size())))
				rows.add(row.put("srcInfo", q));
			page(exchange, rows, list.size());
		} else if (path.equals("/suggest")) {
			// books sharing classify or author with each read id in turn; none read: the first books
			String ids = query.get("ids");
			List<String> read = Arrays.asList(ids.split(","));
			Set<String> seen = new HashSet<>(read);
			if (ids.isEmpty())
				rows.addAll(books());
			for (String id : read) {
				JSONObject seed = row(id);
				for (JSONObject book : books())
					if (seed != null && (book.getString("classify").equals(seed.getString("classify"))
							|| book.getString("author").equals(seed.getString("author"))) && seen.add(book.getString("id")))
						rows.add(book);
			}
			rows = rows.subList(0, Math.min(Integer.parseInt(query.get("count")), rows.size()));
			page(exchange, rows, rows.size());
		} else if (path.equals("/authorbooks")) {
			for (JSONObject book : books())
				if (book.getString("author").equals(query.get("name")))
					rows.add(book);
			page(exchange, rows, rows.size());
		} else if (path.equals("/book") && row(query.get("id")) != null) {
			rows.add(row(query.get("id")));
			page(exchange, rows, 1);
		} else if (path.startsWith("/download/")) {
			byte[] data = new byte[catalogue.getJSONObject("downloads").getInt(path.substring(10))];
			for (int i = 0; i < data.length; i++)
				data[i] = (byte) i;
			send(exchange, data);
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}

	private TopListMessage.TopListCategory category(JSONArray toplists) throws Exception {
		TopListMessage.TopListCategory.Builder category = TopListMessage.TopListCategory.newBuilder();
		for (int i = 0; i < toplists.length(); i++) {
			JSONObject info = toplists.getJSONObject(i);
			TopListMessage.TopList.Builder topList = TopListMessage.TopList.newBuilder()
					.setListid(info.getString("listid")).setListname(info.getString("listname"))
					.setListtype(info.getString("listtype"));
			for (JSONObject row : list(info.getString("listid")))
				topList.addBooks(TopListMessage.BookInfo.newBuilder().setId(row.getString("id"))
						.setName(row.getString("name")).setAuthor(row.getString("author"))
						.setCover(row.optString("cover")).setClassify(row.getString("classify"))
						.setDescription(row.getString("description")));
			category.addToplists(topList);
		}
		return category.build();
	}

	private List<JSONObject> list(String name) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		JSONArray ids = catalogue.getJSONObject("lists").getJSONArray(name);
		for (int i = 0; i < ids.length(); i++)
			rows.add(row(ids.getString(i)));
		return rows;
	}

	private List<JSONObject> books() throws Exception {
		List<JSONObject> books = new ArrayList<>();
		JSONArray array = catalogue.getJSONArray("books");
		for (int i = 0; i < array.length(); i++)
			books.add(new JSONObject(array.getJSONObject(i).toString()));
		return books;
	}

	/** A book, or an author as a book row. */
	private JSONObject row(String id) throws Exception {
		for (JSONObject book : books())
			if (book.getString("id").equals(id))
				return book;
		JSONArray authors = catalogue.getJSONArray("authors");
		for (int i = 0; i < authors.length(); i++) {
			JSONObject a = authors.getJSONObject(i);
			if (a.getString("id").equals(id))
				return new JSONObject().put("id", id).put("cover", a.getString("head")).put("name", a.getString("name"))
						.put("author", a.getString("realName")).put("classify", a.getString("masterpiece"))
						.put("description", a.getString("intro"));
		}
		return null;
	}

	private static void page(HttpExchange exchange, List<JSONObject> rows, int total) throws Exception {
		send(exchange, new JSONObject().put("total", total).put("books", new JSONArray(rows)).toString()
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, byte[] data) throws Exception {
		exchange.sendResponseHeaders(200, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
