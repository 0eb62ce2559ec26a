/*
 * Checks the MapCom helpers. put copies map values into a string map as strings, either all
 * entries or one named key, and skips an absent key. implode joins the items, or repeats a
 * placeholder once per item. getObjectParam turns a list into an array.
 */
package pb.pub;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class MapComTest {

	MapCom mapC = new MapCom();

	@Test
	public void putCopiesValuesAsStrings() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("a", 1);
		map.put("b", "x");
		Map<String,String> all = mapC.put(new HashMap<String,String>(), map);
		assertEquals("1", all.get("a"));
		assertEquals("x", all.get("b"));

		Map<String,String> one = mapC.put(new HashMap<String,String>(), map, "a");
		// The key missing is absent from the source map, so one keeps only a=1.
		mapC.put(one, map, "missing");
		assertEquals("{a=1}", one.toString());
	}

	@Test
	public void implodeAndObjectParam() {
		assertEquals("a,b", mapC.implode(",", Arrays.asList("a", "b")));
		assertEquals("?,?", mapC.implode(",", Arrays.asList("a", "b"), "?"));
		assertArrayEquals(new Object[]{1, "x"}, mapC.getObjectParam(Arrays.<Object>asList(1, "x")));
	}
}
