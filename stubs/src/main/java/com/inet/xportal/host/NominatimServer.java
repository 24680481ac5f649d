/* Stand-in for the OpenStreetMap Nominatim web service (not the real one): answers /search, /reverse and /lookup
   from the sample map of the routing settings. */
package com.inet.xportal.host;

import com.inet.xportal.util.SystemUtil;
import com.inet.xportal.web.deployer.ConfigureLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.config.Ini;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A small HTTP server with the Nominatim calls the plug-in and the platform make: /search (an address: a named
 * street or boundary of the map), /reverse?osm_type=R&osm_id= (a boundary relation with its GeoJSON polygon) and
 * /lookup?osm_ids=R.. (boundaries with their addresses). Boundaries are the map's relations tagged type=boundary
 * whose outer ways are closed; the address of a place is the boundaries containing it, by admin_level.
 */
final class NominatimServer {
	private static final Logger logger = LoggerFactory.getLogger(NominatimServer.class);
	private static final GeometryFactory FACTORY = new GeometryFactory();

	/** A boundary relation of the map. */
	private static final class Place {
		long id;
		String name;
		int level;
		String iso;
		Geometry area;
	}

	private final Map<Long, double[]> nodes = new HashMap<>();
	private final Map<Long, List<Long>> ways = new HashMap<>();
	private final Map<Long, String> streets = new HashMap<>();
	private final List<Place> places = new ArrayList<>();
	private HttpServer server;

	/**
	 * Reads the map of the [vrp] settings (system path/vrp/road.data) and serves it on 127.0.0.1.
	 *
	 * @return the port served
	 */
	int start(int port) throws IOException {
		Ini.Section vrp = ConfigureLoader.INSTANCE.vrpSection();
		Path map = vrp == null || vrp.get("road.data") == null ? null
				: Paths.get(SystemUtil.getSystemPath(), vrp.getName(), vrp.get("road.data").trim());
		if (map != null && Files.isRegularFile(map) && map.toString().endsWith(".osm")) {
			try (InputStream in = Files.newInputStream(map)) {
				read(in);
			} catch (XMLStreamException ex) {
				throw new IOException("Cannot read " + map, ex);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
		logger.info("Nominatim stand-in on http://127.0.0.1:{}/ ({} boundaries, {} streets)", server.getAddress().getPort(),
				places.size(), streets.size());
		return server.getAddress().getPort();
	}

	void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private void read(InputStream in) throws XMLStreamException {
		XMLStreamReader xml = XMLInputFactory.newInstance().createXMLStreamReader(in, "UTF-8");
		long id = 0;
		Map<String, String> tags = new HashMap<>();
		List<Long> members = new ArrayList<>();
		while (xml.hasNext()) {
			int event = xml.next();
			String element = event == XMLStreamConstants.START_ELEMENT || event == XMLStreamConstants.END_ELEMENT ? xml.getLocalName() : "";
			if (event == XMLStreamConstants.START_ELEMENT) {
				switch (element) {
				case "node":
					nodes.put(Long.parseLong(xml.getAttributeValue(null, "id")), new double[] {
							Double.parseDouble(xml.getAttributeValue(null, "lat")), Double.parseDouble(xml.getAttributeValue(null, "lon")) });
					break;
				case "way":
				case "relation":
					id = Long.parseLong(xml.getAttributeValue(null, "id"));
					tags.clear();
					members.clear();
					break;
				case "nd":
					members.add(Long.parseLong(xml.getAttributeValue(null, "ref")));
					break;
				case "member":
					if ("way".equals(xml.getAttributeValue(null, "type")) && !"inner".equals(xml.getAttributeValue(null, "role"))) {
						members.add(Long.parseLong(xml.getAttributeValue(null, "ref")));
					}
					break;
				case "tag":
					tags.put(xml.getAttributeValue(null, "k"), xml.getAttributeValue(null, "v"));
					break;
				default:
				}
			} else if (event == XMLStreamConstants.END_ELEMENT && "way".equals(element)) {
				ways.put(id, new ArrayList<>(members));
				if (tags.containsKey("highway") && tags.containsKey("name")) {
					streets.put(id, tags.get("name"));
				}
			} else if (event == XMLStreamConstants.END_ELEMENT && "relation".equals(element) && "boundary".equals(tags.get("type"))) {
				List<Polygon> polygons = new ArrayList<>();
				for (Long member : members) {
					List<Long> ring = ways.getOrDefault(member, new ArrayList<>());
					if (ring.size() > 3 && ring.get(0).equals(ring.get(ring.size() - 1))) {
						polygons.add(FACTORY.createPolygon(coordinates(ring)));
					}
				}
				if (!polygons.isEmpty()) {
					Place place = new Place();
					place.id = id;
					place.name = tags.getOrDefault("name", "");
					place.level = Integer.parseInt(tags.getOrDefault("admin_level", "99"));
					place.iso = tags.get("ISO3166-1:alpha2");
					place.area = polygons.size() == 1 ? polygons.get(0) : FACTORY.createMultiPolygon(polygons.toArray(new Polygon[0]));
					places.add(place);
				}
			}
		}
	}

	private Coordinate[] coordinates(List<Long> refs) {
		Coordinate[] result = new Coordinate[refs.size()];
		for (int index = 0; index < result.length; index++) {
			double[] node = nodes.get(refs.get(index));
			result[index] = new Coordinate(node[1], node[0]);
		}
		return result;
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		Object body;
		switch (exchange.getRequestURI().getPath()) {
		case "/search":
			// The query matches a street or boundary only when it contains that whole name,
			// ignoring case, whereas Nominatim matches the words of a free-text query; the format
			// and addressdetails parameters are ignored here, so the address is always included in
			// the reply, while Nominatim's /search leaves it out by default.
			body = search(params.getOrDefault("q", ""), Integer.parseInt(params.getOrDefault("limit", "10")));
			break;
		case "/reverse":
			Place place = "R".equalsIgnoreCase(params.get("osm_type")) ? place(params.getOrDefault("osm_id", "")) : null;
			body = place == null ? new JSONObject().element("error", "Unable to geocode")
					: describe(place, "1".equals(params.get("polygon_geojson")));
			break;
		case "/lookup":
			JSONArray found = new JSONArray();
			for (String id : params.getOrDefault("osm_ids", "").split(",")) {
				// Only relation ids such as R123 are answered, and node and way ids are dropped
				// from the result; Nominatim's /lookup also answers N and W ids.
				Place item = id.toUpperCase(Locale.ROOT).startsWith("R") ? place(id.substring(1)) : null;
				if (item != null) {
					found.add(describe(item, false));
				}
			}
			body = found;
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Place place(String id) {
		for (Place place : places) {
			if (String.valueOf(place.id).equals(id.trim())) {
				return place;
			}
		}
		return null;
	}

	/**
	 * @return the named streets, else the boundaries, whose names the text holds; a street at its middle node
	 */
	private JSONArray search(String text, int limit) {
		String lower = text.toLowerCase(Locale.ROOT);
		JSONArray found = new JSONArray();
		streets.forEach((way, name) -> {
			if (lower.contains(name.toLowerCase(Locale.ROOT))) {
				List<Long> refs = ways.get(way);
				double[] node = nodes.get(refs.get(refs.size() / 2));
				Point point = FACTORY.createPoint(new Coordinate(node[1], node[0]));
				// A street result carries only display_name, address, osm_type, osm_id, lat and
				// lon, without the place_id, boundingbox, class and type fields that Nominatim
				// returns.
				JSONObject item = address(point, name, Integer.MAX_VALUE).element("osm_type", "way").element("osm_id", way);
				found.add(item.element("lat", String.valueOf(node[0])).element("lon", String.valueOf(node[1])));
			}
		});
		List<Place> matched = new ArrayList<>();
		for (Place place : places) {
			if (found.isEmpty() && lower.contains(place.name.toLowerCase(Locale.ROOT))) {
				matched.add(place);
			}
		}
		matched.sort((a, b) -> b.level - a.level);
		for (Place place : matched) {
			found.add(describe(place, false));
		}
		JSONArray result = new JSONArray();
		for (int index = 0; index < found.size() && index < Math.max(1, limit); index++) {
			result.add(found.get(index));
		}
		return result;
	}

	/**
	 * @return the boundary with its center, display name and address (and GeoJSON polygon)
	 */
	private JSONObject describe(Place place, boolean polygon) {
		Point center = place.area.getInteriorPoint();
		// A boundary result has the same reduced field set, plus geojson when asked; its lat and
		// lon come from an interior point of the area.
		JSONObject item = address(center, null, place.level).element("osm_type", "relation").element("osm_id", place.id)
				.element("lat", String.valueOf(center.getY())).element("lon", String.valueOf(center.getX()));
		if (polygon) {
			item.element("geojson", geojson(place.area));
		}
		return item;
	}

	/**
	 * @return display_name and address of the point: the street (if any), then the boundaries containing it up to
	 *         the level (admin_level) given
	 */
	private JSONObject address(Point point, String street, int level) {
		List<Place> around = new ArrayList<>();
		for (Place place : places) {
			if (place.level <= level && place.area.covers(point)) {
				around.add(place);
			}
		}
		around.sort((a, b) -> b.level - a.level);
		JSONObject address = new JSONObject();
		StringBuilder display = new StringBuilder(street == null ? "" : street);
		if (street != null) {
			address.element("road", street);
		}
		for (Place place : around) {
			display.append(display.length() > 0 ? ", " : "").append(place.name);
			address.element(place.level <= 2 ? "country" : place.level <= 4 ? "state" : place.level <= 6 ? "county" : "suburb", place.name);
			if (place.iso != null) {
				address.element("country_code", place.iso.toLowerCase(Locale.ROOT));
			}
		}
		return new JSONObject().element("display_name", display.toString()).element("address", address);
	}

	private static JSONObject geojson(Geometry area) {
		JSONArray polygons = new JSONArray();
		for (int part = 0; part < area.getNumGeometries(); part++) {
			JSONArray ring = new JSONArray();
			for (Coordinate coordinate : ((Polygon) area.getGeometryN(part)).getExteriorRing().getCoordinates()) {
				ring.add(new JSONArray().element(coordinate.x).element(coordinate.y));
			}
			polygons.add(new JSONArray().element(ring));
		}
		return area.getNumGeometries() == 1 ? new JSONObject().element("type", "Polygon").element("coordinates", polygons.get(0))
				: new JSONObject().element("type", "MultiPolygon").element("coordinates", polygons);
	}
}
