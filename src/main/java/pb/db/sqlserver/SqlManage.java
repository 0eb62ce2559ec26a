/*
 * Turns maps of column/value pairs into SQL text, either with values inlined as quoted literals or
 * with "?" placeholders plus ordered parameter arrays. insertJdbc, update and deleteJdbc all
 * return a map with "sql" and "param". For insert and update, "param" is a list with one Object[]
 * per row for batch execution; for delete it is a single Object[] or null. The placeholder
 * getWhere is shared by delete, update and Sql.selectJdbc, and it removes "add" from the map it is
 * given.
 */
package pb.db.sqlserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pb.pub.MapCom;

public class SqlManage{

	protected static MapCom mapC = new MapCom();
	
	/**
	 * These keyword strings are read by Sql.selectSql; kongge holds the single space placed
	 * between tokens.
	 */
	public String select = "select";
	public String where = "where";
	public String add = "add";
	public String left_join = "left join";
	public String kongge = " ";
	public String form = "from";
	public String and = "and"; 
	public String in = "in";
	
	/**
	 * Each entry follows the map's iteration order. A numeric key gives its value verbatim. A
	 * String gives key='value' with quotes doubled, for example "O'Brien" becomes name='O''Brien'.
	 * A List gives key in (...), and an empty list is skipped. A Number gives key=value. Any other
	 * value, including null, is dropped.
	 */
	public String getWhere(Map<String, Object> where,String joinStr){
		List<String> list = new ArrayList<String>();
		Set<String> key_set = where.keySet();
		Object obj = null;
		for(String key:key_set){
			obj = where.get(key);
			if(is_num(key)){
				list.add(obj.toString());
			}else if(obj instanceof String){
				list.add(key+"='"+obj.toString().replace("'", "''")+"'");
				
			}else if(obj instanceof List){
				String str = this.join(",", (List<String>) obj,true).trim();
				if(!"".equals(str))list.add(key+" in ("+str+")");
			}else if(obj instanceof Number){
				list.add(key+"="+obj);
			}
		}
		
		return this.join(joinStr, list);
	}
	
	public String getWhere(Map<String, Object> where){
		return this.getWhere(where,kongge+and+kongge);
	}
	
	/**
	 * The new key is size+1 as text, so an empty map gets "1" and the value is read as a raw
	 * condition; an existing key with that number is overwritten.
	 */
	public Map<String,Object> putMap(Map<String,Object> map,String put_v){
		map.put(String.valueOf(map.size()+1), put_v);
		return map;
	}
	
	/*
	 * 判断是否为数值
	 */
	public boolean is_num(String num){
		// This is true whenever Double.valueOf accepts the string, so "1" and "2.5" both count.
		// Any exception, including one for null, gives false.
		boolean boo=false;
		try{
			Double.valueOf(num);
			boo = true;
		}catch(Exception e){
		}
		return boo;
	}
	/*
	 * List 拼接 与PHP 中的数组拼接类似 
	 */
	public String join(String joinStr,List<?> list,boolean quotes){
		// With quotes set, each non-Number item is wrapped in single quotes with its quotes
		// doubled; ["a",1] joined by "," gives 'a',1. An empty list gives "".
		StringBuffer str = new StringBuffer();
		String s_v = null;
		int len = list.size();
		for(int i=0;i<len;i++){
			if(i>0)	str.append(joinStr);
			s_v = String.valueOf(list.get(i));
			if(!(list.get(i) instanceof Number) && quotes){
				str.append("'").append(s_v.replace("'", "''")).append("'");
			}else{
				str.append(s_v);
			}
		}
		
		return str.toString();
	}
	public String join(String joinStr,List<String> list){
		return this.join(joinStr,list,false);
	}

	public Map<String,Object> insertJdbc(String table_name,Map<String,Object> map,Map<String,Map<String,Object>> filedMap){
		List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>();
		mapList.add(map);
		
		return insertJdbc(table_name,mapList, filedMap);
	}

	/**
	 * The columns are the union of all rows' keys that have an entry in filedMap, in the order
	 * first seen; any key not in filedMap is ignored.
	 */
	public Map<String,Object> insertJdbc(String table_name,List<Map<String,Object>> mapList,Map<String,Map<String,Object>> filedMap){
		List<String> filedList = new ArrayList<String>();

		List<Object> valueList = null;
		Map<String,Object> map = null;
		List<Object[]> objectList = new ArrayList<Object[]>();
		int len = mapList.size();
		for(int i =0;i<len;i++){
			map = mapList.get(i);
			for(String key:map.keySet()){
				if(filedMap.get(key)==null || filedList.contains(key))continue;
				filedList.add(key);
			}
		}
		/* 每行的值按新增字段的顺序取，行中没有的字段为null */
		for(int i =0;i<len;i++){
			map = mapList.get(i);
			valueList = new ArrayList<Object>();
			for(String key:filedList)valueList.add(map.get(key));
			objectList.add(mapC.getObjectParam(valueList));
		}
		
		// The row arrays are already built at this point; when no column survives, null is
		// returned instead of SQL.
		if(filedList.size()<1)return null;

		
		// Columns [a,b] and table t give "insert t (a,b) values (?,?)"; SQL Server accepts INSERT
		// without INTO.
		String sql = "insert "+table_name+" ("+mapC.implode(",", filedList)+") values ("+
				mapC.implode(",", filedList,"?")+")";
		Map<String,Object> retMap = new HashMap<String,Object>();
		retMap.put("sql", sql);
		retMap.put("param", objectList);
		
		return retMap;
	}

	public Map<String,Object> deleteJdbc(String table_name,Map<String,Object> whereMap){
		Map<String,Object> retMap = new HashMap<String,Object>();
		List<String> whereList = new ArrayList<String>();
		List<Object> valueList = new ArrayList<Object>();
		// With a null or empty whereMap there is no WHERE clause, so the statement is "delete from
		// t" and "param" is null.
		String add = this.getWhere(whereMap,whereList,valueList);
		
		String sql = "delete from "+table_name;
		
		Object[] obj = null;
		if(whereList.size()>0){
			sql += " where "+mapC.implode(" and ", whereList);
			obj = mapC.getObjectParam(valueList);
		}
		if(!"".equals(add))
			sql += add;
		
		retMap.put("sql", sql);
		retMap.put("param", obj);
		return retMap;
	}

	public Map<String,Object> update(String table_name,Map<String,Object> mapSet,Map<String,Object> mapWhere){
		if(mapSet==null)return null;
		List<Map<String,Object>> listSet = new ArrayList<Map<String,Object>>();
		listSet.add(mapSet);
		List<Map<String,Object>> listWhere = new ArrayList<Map<String,Object>>();
		listWhere.add(mapWhere);
		return update(table_name,listSet,listWhere);
	}
	
	/**
	 * Row i pairs listSet.get(i) with listWhere.get(i), so listWhere needs at least as many
	 * entries. In each parameter array the SET values come first, then the WHERE values, matching
	 * the placeholder order.
	 */
	public Map<String,Object> update(String table_name,List<Map<String,Object>> listSet,List<Map<String,Object>> listWhere){
		if(listSet == null)return null;
		List<String> setList = null;
		List<Object> valueList = null;
		List<Object[]> objectList = new ArrayList<Object[]>();
		Map<String,Object> mapSet = null;
		List<String> whereList = null;
		String addStr = null;
		String rowStr = null;//一条语句只能有一种set和where
		int len = listSet.size();
		for(int i=0;i<len;i++){
			mapSet = listSet.get(i);
			setList = new ArrayList<String>();
			valueList = new ArrayList<Object>();

			for(String key:mapSet.keySet()){
				// The order follows the map's key iteration, and the row signature compares that
				// order as text, so each row must give its keys in the same order.
				setList.add(key+" =?");
				valueList.add(mapSet.get(key));
			}
			
			whereList = new ArrayList<String>();

			addStr = this.getWhere(listWhere.get(i),whereList,valueList);
			// The signature is the text of both lists plus the add text; set {a:1} with where
			// {id:2} gives "[a =?] [id=?]". Because every row must match, the SQL below can be
			// built from the last row's lists.
			if(i==0){
				rowStr = setList+" "+whereList+addStr;
			}else if(!rowStr.equals(setList+" "+whereList+addStr)){
				throw new IllegalArgumentException("批量修改的每一行须有相同的set和where字段");
			}
			objectList.add(mapC.getObjectParam(valueList));
		}
		String sql = "update "+table_name+" set "+mapC.implode(",", setList);
		
		if(whereList.size()>0){
			sql += " where "+mapC.implode(" and ", whereList);
		}
		
		if(! "".equals(addStr)) sql += addStr;
		
		Map<String,Object> retMap = new HashMap<String,Object>();
		retMap.put("sql", sql);
		retMap.put("param", objectList);
		return retMap;
	}


	/*
	 * 数字键的值作为原样条件，"or" 键为嵌套的 or 条件，"add" 键的值作为附加语句返回
	 */
	public String getWhere(Map<String, Object> map,List<String> whereList,List<Object> valueList){
		String add= "";
		if(map==null){
			return add;
		}
		if (map.get("add") != null) {
			// The add text is padded with spaces and removed from the caller's map.
			add += " "+map.get("add")+" ";
			map.remove("add");
		}

		Object objva = null;
		for (String key : map.keySet()) {
			objva = map.get(key);
			// Integer.parseInt is stricter than is_num, so "2.5" is handled as a column name here.
			if(isNum(key)){
				whereList.add(map.get(key).toString());
			}else if("or".equals(key)){
                            List<String> whereList1 = new ArrayList<String>(); 
                            List<Object> valueList1 = new ArrayList<Object>(); 
                            // The nested "or" map is built recursively and its "add" text is
                            // discarded; {a:1,b:2} gives "(a=? or b=?)" with values 1 and 2
                            // appended.
                            this.getWhere((Map<String, Object>) map.get("or"), whereList1, valueList1);
                            String sqlOr = "("+mapC.implode(" or ", whereList1)+")"; 
                            whereList.add(sqlOr);
                            valueList.addAll(valueList1);
			}else if (objva instanceof List) {
				List<String> vList = (List<String>) objva;
				// Each element gets its own "?" and value, so [x,y] gives "key in (?,?)".
				whereList.add(key+" in ("+mapC.implode(",", vList,"?")+")");
				int len = vList.size();
				for (int i = 0; i < len; i++) {
					valueList.add(vList.get(i));
				}
			} else {
				// A key such as "age>?" is used as written with one value; a "?" at position 0
				// does not count.
				if(key.indexOf("?")>0){
					whereList.add(key);
				}else{
					whereList.add(key+"=?");
				}
				valueList.add(map.get(key));
			}
		}
		return add;
	}
	
	private boolean isNum(String no) {
		boolean boo = false;
		try {
			Integer.parseInt(no);
			boo = true;
		} catch (NumberFormatException e) {
			boo = false;
		}
		return boo;
	}
}
