/*
 * Pins the MySQL builder's output. selectSql inlines values as escaped literals. selectJdbc,
 * insertJdbc, update and deleteJdbc return a map with the placeholder SQL under sql and the bound
 * values under param. Select and delete params are one Object[]; insert and update params are a
 * List of Object[], one per row.
 */
package pb.db.mysql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pb.db.SqlJoin;

public class SqlTest {

	Sql sql = new Sql();

	@Test
	public void selectSqlWithLiteralValues() {
		SqlJoin join = sql;
		Map<String,Object> where = new LinkedHashMap<String,Object>();
		where.put("name", "o'b\\");
		where.put("id", Arrays.asList(1, "007", "a'"));
		where.put("age", 3);
		where.put("1", "x>3");
		// Each single quote and each backslash is doubled. Numbers stay bare and strings in a list
		// are quoted, so 007 keeps its leading zero. The key 1 puts its value in as raw SQL.
		assertEquals("select * from t where name='o''b\\\\' and id in (1,'007','a''') and age=3 and x>3", join.selectSql("t", "*", where));
		assertEquals("select id from t where a=1", join.selectSql("t", "id", "a=1"));
	}

	@Test
	public void selectJdbcWithEveryKindOfCondition() {
		Map<String,Object> or = new LinkedHashMap<String,Object>();
		or.put("a", 1);
		or.put("b", 2);
		Map<String,Object> or1 = new LinkedHashMap<String,Object>();
		or1.put("c", 3);
		or1.put("d", 4);
		Map<String,Object> or2 = new HashMap<String,Object>();
		or2.put("e", 5);
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		map.put("name", "bob");
		map.put("id", Arrays.asList("1", "2"));
		// A key that already holds its operator and placeholder is written as given and binds only
		// its value.
		map.put("age>?", 3);
		map.put("1", "x is null");
		// An or key takes a map whose entries are joined by or in brackets. or_1 takes a list of
		// maps; each map is an and-group, and the groups are joined by or.
		map.put("or", or);
		map.put("or_1", Arrays.asList(or1, or2));
		map.put("add", "group by name");
		// page 2 with page_size 10 gives limit 10,10: offset (2-1)*10 = 10, then 10 rows. The add
		// text comes before the limit.
		map.put("page", "2");
		map.put("page_size", "10");
		Map<String,Object> ret = sql.selectJdbc("t", "*", map);
		assertEquals("select * from t where name=? and id in (?,?) and age>? and x is null and (a=? or b=?) and ((c=? and d=?) or (e=?))"
				+ " group by name  limit 10,10", ret.get("sql"));
		assertArrayEquals(new Object[]{"bob", "1", "2", 3, 1, 2, 3, 4, 5}, (Object[]) ret.get("param"));
	}

	@Test
	public void selectJdbcAppendsToCallersValueList() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("id", 5);
		// selectJdbc appends its values after what the caller's list already holds and returns
		// that same list under valueList, so param starts with x.
		List<Object> valueList = new ArrayList<Object>(Arrays.<Object>asList("x"));
		Map<String,Object> ret = sql.selectJdbc("t", "*", map, valueList);
		assertEquals("select * from t where id=?", ret.get("sql"));
		assertArrayEquals(new Object[]{"x", 5}, (Object[]) ret.get("param"));
		assertSame(valueList, ret.get("valueList"));
	}

	@Test
	public void insertOneRowABatchOrNothing() {
		Map<String,Map<String,Object>> filedMap = new HashMap<String,Map<String,Object>>();
		filedMap.put("name", new HashMap<String,Object>());
		filedMap.put("age", new HashMap<String,Object>());
		Map<String,Object> row = new LinkedHashMap<String,Object>();
		row.put("name", "bob");
		// junk is not a key of filedMap, so it is left out of both the columns and the values.
		row.put("junk", 1);
		row.put("age", 3);
		Map<String,Object> ret = sql.insertJdbc("t", row, filedMap);
		assertEquals("insert t (name,age) values (?,?)", ret.get("sql"));
		List<Object[]> param = (List<Object[]>) ret.get("param");
		assertArrayEquals(new Object[]{"bob", 3}, param.get(0));

		Map<String,Object> row2 = new LinkedHashMap<String,Object>();
		row2.put("age", 4);
		row2.put("name", "ann");
		Map<String,Object> row3 = new HashMap<String,Object>();
		row3.put("name", "cy");
		// Each row's values follow the statement's column order. row2, put age-first, still gives
		// ann,4, and row3, which lacks age, gets null in that slot.
		ret = sql.insertJdbc("t", Arrays.asList(row, row2, row3), filedMap);
		assertEquals("insert t (name,age) values (?,?)", ret.get("sql"));
		param = (List<Object[]>) ret.get("param");
		assertArrayEquals(new Object[]{"ann", 4}, param.get(1));
		assertArrayEquals(new Object[]{"cy", null}, param.get(2));

		Map<String,Object> unknown = new HashMap<String,Object>();
		unknown.put("junk", 1);
		// A row with no column known to filedMap yields null instead of a result map.
		assertNull(sql.insertJdbc("t", unknown, filedMap));
	}

	@Test
	public void updateAndDelete() {
		Map<String,Object> set = new LinkedHashMap<String,Object>();
		set.put("name", "bob");
		// In the set map the key 1 also adds raw SQL, hits=hits+1, which binds nothing.
		set.put("1", "hits=hits+1");
		Map<String,Object> where = new HashMap<String,Object>();
		where.put("id", 7);
		Map<String,Object> ret = sql.update("t", set, where);
		assertEquals("update t set name =?,hits=hits+1 where id=?", ret.get("sql"));
		assertArrayEquals(new Object[]{"bob", 7}, ((List<Object[]>) ret.get("param")).get(0));

		Map<String,Object> where2 = new HashMap<String,Object>();
		where2.put("code", "c");
		// A batch update whose where maps use different keys, id and code, must throw
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> sql.update("t", Arrays.asList(set, set), Arrays.asList(where, where2)));

		ret = sql.deleteJdbc("t", where);
		assertEquals("delete from t where id=?", ret.get("sql"));
		assertArrayEquals(new Object[]{7}, (Object[]) ret.get("param"));
	}
}
