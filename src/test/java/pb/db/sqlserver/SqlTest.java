/*
 * Pins the SQL Server builder against the same map conventions as the MySQL one, except for
 * paging. Paging happens only when pageJoinKey names the order columns, and then uses the offset
 * and fetch form.
 */
package pb.db.sqlserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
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
	public void selectSqlEscapesQuotes() {
		Map<String,Object> where = new LinkedHashMap<String,Object>();
		where.put("name", "o'brien");
		where.put("id", Arrays.asList(1, "007", "a'"));
		where.put("age", 3);
		// Single quotes are doubled inside literals; strings in a list are quoted and numbers are
		// not.
		assertEquals("select * from t where name='o''brien' and id in (1,'007','a''') and age=3", sql.selectSql("t", "*", where));
	}

	@Test
	public void selectJdbcWithoutPageJoinKeyIsNotPaged() {
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		map.put("name", "bob");
		// page alone, without pageJoinKey, adds neither ordering nor paging.
		map.put("page", "2");
		Map<String,Object> ret = sql.selectJdbc("t", "*", map);
		assertEquals("select * from t where name=?", ret.get("sql"));
		assertArrayEquals(new Object[]{"bob"}, (Object[]) ret.get("param"));
	}

	@Test
	public void selectJdbcPagesByPageJoinKey() {
		SqlJoin join = sql;
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		map.put("name", "bob");
		map.put("page", "2");
		map.put("page_size", "10");
		// pageJoinKey id;name becomes order by id,name. Page 2 of size 10 gives offset (2-1)*10 =
		// 10 rows and fetch next 10 rows, and the caller's x stays first in param.
		map.put("pageJoinKey", "id;name");
		List<Object> valueList = new ArrayList<Object>(Arrays.<Object>asList("x"));
		Map<String,Object> ret = join.selectJdbc("t", "*", map, valueList);
		assertEquals("select * from t where name=? order by id,name offset 10 rows fetch next 10 rows only", ret.get("sql"));
		assertArrayEquals(new Object[]{"x", "bob"}, (Object[]) ret.get("param"));

		map = new HashMap<String,Object>();
		map.put("pageJoinKey", "id");
		// With no page or page_size, the defaults give offset 0 and 20 rows; with no other
		// condition there is no where clause.
		assertEquals("select * from t order by id offset 0 rows fetch next 20 rows only", join.selectJdbc("t", "*", map).get("sql"));
	}

	@Test
	public void insertUpdateDelete() {
		Map<String,Map<String,Object>> filedMap = new HashMap<String,Map<String,Object>>();
		filedMap.put("name", new HashMap<String,Object>());
		filedMap.put("age", new HashMap<String,Object>());
		Map<String,Object> row = new HashMap<String,Object>();
		row.put("name", "bob");
		row.put("junk", 1);
		Map<String,Object> ret = sql.insertJdbc("t", row, filedMap);
		assertEquals("insert t (name) values (?)", ret.get("sql"));
		assertArrayEquals(new Object[]{"bob"}, ((List<Object[]>) ret.get("param")).get(0));
		Map<String,Object> row2 = new HashMap<String,Object>();
		row2.put("age", 4);
		// The batch columns cover every row: row has name and row2 has age, so both appear and
		// each missing value is null. junk is still dropped.
		ret = sql.insertJdbc("t", Arrays.asList(row, row2), filedMap);
		assertEquals("insert t (name,age) values (?,?)", ret.get("sql"));
		assertArrayEquals(new Object[]{null, 4}, ((List<Object[]>) ret.get("param")).get(1));

		Map<String,Object> where = new HashMap<String,Object>();
		where.put("id", 7);
		// update gets no filedMap, so the row is cut down to name before it serves as the set map.
		row.remove("junk");
		ret = sql.update("t", row, where);
		assertEquals("update t set name =? where id=?", ret.get("sql"));
		assertArrayEquals(new Object[]{"bob", 7}, ((List<Object[]>) ret.get("param")).get(0));

		Map<String,Object> where2 = new HashMap<String,Object>();
		where2.put("code", "c");
		// Where maps keyed differently across a batch must throw.
		assertThrows(IllegalArgumentException.class, () -> sql.update("t", Arrays.asList(row, row), Arrays.asList(where, where2)));

		ret = sql.deleteJdbc("t", where);
		assertEquals("delete from t where id=?", ret.get("sql"));
		assertArrayEquals(new Object[]{7}, (Object[]) ret.get("param"));
	}
}
