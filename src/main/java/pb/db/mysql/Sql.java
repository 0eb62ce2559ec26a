/*
 * Builds MySQL SELECT statements on top of the helpers it inherits. The selectSql variants inline
 * literal values into the statement text. The selectJdbc variants return a map holding the SQL
 * with ? placeholders under "sql", the bind values as an array under "param", and the value list
 * under "valueList".
 */
package pb.db.mysql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.db.SqlJoin;

/**
 * 查询数据库
 *
 */
public class Sql extends SqlManage implements SqlJoin{

	/**
	 * 获取查询数据库语句
	 * @param table_name 表
	 * @param conStr 字段
	 * @param where 条件
	 * @return
	 */
	@Override
	public String selectSql(String table_name,String conStr,Map<String,Object>where) {
		// For example, table "t", columns "*" and conditions {"1":"id=1"} give "select * from t
		// where id=1".
		StringBuffer selStr=new StringBuffer(select);
		selStr.append(kongge).append(conStr).append(kongge);
		selStr.append(form).append(kongge).append(table_name).append(kongge);
		
		String w_str=this.getWhere(where);
		// The where keyword is added only when at least one condition produced text.
		if(!"".equals(w_str.trim())){
			selStr.append(this.where).append(kongge).append(w_str);
		}
		return selStr.toString();
	}

	
	@Override
	public String selectSql(String table_name,String conStr,String where) {
		Map<String,Object> where_o=new HashMap<String,Object>();
		// The raw string is stored under the numeric key "1", so getWhere copies it into the
		// statement unchanged.
		putMap(where_o,where);
		return selectSql(table_name,conStr,where_o);
	}
	
	
	/**
	 * 获取mysql数据库执行语法
	 * @param table_name 表名
	 * @param cols
	 * @param map
	 * @return
	 */
	@Override
	public Map<String,Object> selectJdbc(String table_name,String cols,Map<String,Object> map) {
		return selectJdbc(
				"select "+ cols + " from "+ table_name,
				map);
	}

	public Map<String,Object> selectJdbc(String sql,Map<String,Object> map) {
		List<String> whereList = new ArrayList<String>();
		List<Object> valueList = new ArrayList<Object>();
		String add = "";
		add = getWhere(map, whereList, valueList);
		Object[] obj = null;
		// With no conditions, "param" stays null. The "add" text, such as order or limit, is still
		// appended after any where clause.
		if(whereList.size()>0){
			sql += " where "
					+ mapC.implode(" and ", whereList);
			obj = mapC.getObjectParam(valueList);
		}
		if(!"".equals(add)){
			sql += add;
		}
		
		Map<String, Object> retMap = new HashMap<String, Object>();
		retMap.put("sql", sql);
		retMap.put("param", obj);
		retMap.put("valueList", valueList);
		return retMap;
	}

	@Override
	public Map<String, Object> selectJdbc(String table_name,String cols, Map<String, Object> map,
			List<Object> valueList) {
		// The caller's list is changed in place: the new values are added after its existing ones,
		// and "param" is rebuilt from the combined list so the outer values come first.
		Map<String,Object> retMap = selectJdbc(table_name,cols,map);
		List<Object> newVulueList = (List<Object>)retMap.get("valueList");
		valueList.addAll(newVulueList);
		retMap.put("valueList", valueList);
		retMap.put("param", mapC.getObjectParam(valueList));
		return retMap;
	}
	
	
}
