/*
 * Runs one call each against the MySQL and SQL Server builders, the ECShop password compiler and
 * the field-key generator, and prints each result. The MySQL select map mixes an equality, a list
 * condition and paging keys. The insert passes a filedMap whose keys name the columns a row may
 * fill. The password call uses type 1 with a salt.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pb.bulid.FieldImp;
import pb.pwd.EcshopPwd;

/**
 * 示例：调用本库的类并打印结果
 */
public class Example {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		map.put("status", 1);
		map.put("id", Arrays.asList("3", "4"));
		map.put("page", "2");
		map.put("page_size", "10");
		Map<String,Object> sel = new pb.db.mysql.Sql().selectJdbc("goods", "id,name", map);
		System.out.println("MySQL selectJdbc: " + sel.get("sql") + " " + Arrays.toString((Object[]) sel.get("param")));

		Map<String,Object> where = new HashMap<String,Object>();
		where.put("name", "o'brien");
		System.out.println("SQL Server selectSql: " + new pb.db.sqlserver.Sql().selectSql("users", "*", where));

		Map<String,Map<String,Object>> filedMap = new HashMap<String,Map<String,Object>>();
		filedMap.put("name", new HashMap<String,Object>());
		filedMap.put("price", new HashMap<String,Object>());
		Map<String,Object> row = new LinkedHashMap<String,Object>();
		row.put("name", "pen");
		row.put("price", 2.5);
		Map<String,Object> ins = new pb.db.mysql.Sql().insertJdbc("goods", row, filedMap);
		// The insert param is a List with one Object[] per row, unlike the select's single
		// Object[]; this unchecked cast is what the annotation on main covers.
		System.out.println("MySQL insertJdbc: " + ins.get("sql") + " "
				+ Arrays.toString(((List<Object[]>) ins.get("param")).get(0)));

		Map<String,String> param = new HashMap<String,String>();
		param.put("password", "123456");
		param.put("type", "1");
		param.put("ec_salt", "abc");
		System.out.println("ECShop password (type 1): " + new EcshopPwd().compile_password(param));

		System.out.print("FieldImp.toValue:\n" + new FieldImp().toValue("user_id;user_name"));
	}
}
