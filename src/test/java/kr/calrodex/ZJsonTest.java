/*
 * Checks ZJson's conversions between JSON text, JSONObject and JSONArray, and HashMap and
 * ArrayList, including nested values, a missing key and text that does not parse.
 */
package kr.calrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import kr.calrodex.parser.ZJson;

public class ZJsonTest {
	ZJson mJson = new ZJson();

	@Test
	public void turnsTextIntoObjectsAndBack() throws Exception {
		JSONObject obj = mJson.jsonObjectFromJString("{\"ad\":\"1\",\"data\":[{\"itype\":\"2\"},\"x\"]}");
		assertEquals("2", obj.getJSONArray("data").getJSONObject(0).getString("itype"));
		// A missing key gives null here.
		assertNull(obj.getString("missing"));
		// Malformed text gives null.
		assertNull(mJson.jsonObjectFromJString("{not json"));

		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("itype", "2");
		HashMap<String, Object> expected = new HashMap<String, Object>();
		expected.put("ad", "1");
		// Nested objects come back as HashMaps and nested arrays as ArrayLists, which is why the
		// expected map is built that way.
		expected.put("data", new ArrayList<Object>(Arrays.asList(item, "x")));
		HashMap<String, Object> map = mJson.hashMapFromJsonObject(obj);
		assertEquals(expected, map);

		// Writing the map and reading it back gives an equal map.
		String text = mJson.jsonStringFromObject(map);
		assertEquals(expected, mJson.hashMapFromJsonObject(mJson.jsonObjectFromJString(text)));
		ArrayList<Object> list = mJson.arrayFromJsonArray(mJson.jsonArrayFromJString("[\"a\",[\"b\"]]"));
		assertEquals(Arrays.asList("a", Arrays.asList("b")), list);
		// The array is written compactly, with no spaces after the commas.
		assertEquals("[\"a\",[\"b\"]]", mJson.jsonStringFromObject(list));
	}
}
