/*
 * Builds MySQL statement text and bind-value lists from condition maps. Everything here is string
 * building; nothing is executed. One getWhere variant inlines quoted literals. The three-argument
 * getWhere fills a list of "?" conditions and a list of values, and insertJdbc, deleteJdbc and
 * update all pass through it or share its pattern. Each builder returns a map with the SQL under
 * "sql" and its parameters under "param".
 */
package pb.db.mysql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.pub.MapCom;

/**
 * 查询数据库
 *
 */
public class SqlManage {

	/**
	 * This single MapCom instance is static, so every instance and subclass shares it.
	 */
	protected static MapCom mapC = new MapCom();
	
	public String select="select";
	
	public String where="where";
	
	public String add="add";

	public String left_join="left join";
	
	public String kongge=" ";
	
	public String form="from";
	
	public String and="and";
	
	public String in="in";
	
	
	
	/**
	 * 拼接where部分
	 * @param where
	 * @param joinStr and/or;
	 * @return
	 */
	public String getWhere(Map<String,Object> where,String joinStr) {
		List<String> list=new ArrayList<String>();
		Object obj=null;
		for(String key : where.keySet()){
			obj=where.get(key);
			if(is_num(key)){
				list.add(obj.toString());
			}else if(obj instanceof String){
				// Backslashes and single quotes are doubled before quoting, so O'Brien becomes
				// name='O''Brien'.
				list.add(key+"='"+obj.toString().replace("\\", "\\\\").replace("'", "''")+"'");
			}else if(obj instanceof List){
				// List elements are quoted unless they are Numbers. An empty list adds no
				// condition. Values of any other type are skipped.
				String str=this.join(",", (List<String>)obj,true).trim();
				if(!"".equals(str)){
					list.add(key+" in ("+str+")");
				}
			}else if(obj instanceof Number){
				list.add(key+"="+obj);
			}
		}
		return this.join(joinStr, list);
	}

	/**
	 * 使用and的where语句
	 * @param where
	 * @return
	 */
	public String getWhere(Map<String,Object> where) {
		return getWhere(where,kongge+and+kongge);
	}
	
	public Map<String,Object> putMap(Map<String,Object> map,String put_v){
		// The new key is the next count as a string, so it parses as a number and its value is
		// later used as a raw condition. An empty map gets key "1".
		map.put(String.valueOf(map.size()+1), put_v);
		return map;
	}
	
	/**
	 * 是否是数字
	 * @param num
	 * @return
	 */
	public boolean is_num(String num){
		boolean boo=false;
		try{
			// Accepts decimals such as "1.5". The private isNum accepts only integers.
			Double.valueOf(num).doubleValue();
			boo=true;
		}catch(Exception e){
			
		}
		return boo;
	}
	
	public String join(String joinStr,List<?> list,boolean quotes){
		StringBuffer str=new StringBuffer();
		String s_v=null;
		for(int i=0,len=list.size();i<len;i++){
			if(i>0){
				str.append(joinStr);
			}
			s_v=String.valueOf(list.get(i));
			// Setting quotes to false leaves every element unquoted.
			if(list.get(i) instanceof Number || !quotes){
				str.append(s_v);
			}else{
				str.append("'"+s_v.replace("\\", "\\\\").replace("'", "''")+"'");
			}
		}
		return str.toString();
	}
	
	public String join(String joinStr,List<String> list){
		return join(joinStr,list,false);
	}
	
	
	/**
	 * 新增jdbc来执行新增
	 * @param table_name
	 * @param map
	 * @param filedMap
	 * @return
	 */
	public Map<String,Object> insertJdbc(String table_name,Map<String,Object> map,Map<String,Map<String,Object>> filedMap){
		List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>();
		mapList.add(map);
		return insertJdbc(table_name,mapList,filedMap);
	}
	
	/**
	 * 批量新增
	 * @param table_name
	 * @param mapList
	 * @param filedMap
	 * @return
	 */
	public Map<String,Object> insertJdbc(String table_name,List<Map<String,Object>> mapList,Map<String,Map<String,Object>> filedMap){
		List<String> filedList = new ArrayList<String>();//新增字段
		List<Object> valueList = null;//需要新增的值
		Map<String,Object> map = null;
		List<Object[]> objectList = new ArrayList<Object[]>();
		for(int i=0,len=mapList.size();i<len;i++){
			map = mapList.get(i);
			for(String key : map.keySet()){
				// Columns are the union of all row keys that have a non-null entry in filedMap, in
				// the order they are first seen.
				if(filedMap.get(key) != null && !filedList.contains(key)){
					filedList.add(key);
				}
			}
		}
		//每行的值按新增字段的顺序取，行中没有的字段为null
		for(int i=0,len=mapList.size();i<len;i++){
			map = mapList.get(i);
			valueList=new ArrayList<Object>();
			for(String key : filedList){
				// A row that lacks a column gets null in that position, so every row's array
				// matches the column order.
				valueList.add(map.get(key));
			}
			objectList.add(mapC.getObjectParam(valueList));
		}
		// This check comes after the arrays are built, but returning null discards them anyway.
		if(filedList.size()<1){
			return null;//没有可新增的字段
		}
		String sql="insert "+table_name+" ("+
					  mapC.implode(",", filedList)+
					") values ("+
					  mapC.implode(",", filedList,"?")+
					")";
		
		Map<String,Object> retMap = new HashMap<String,Object>();
		retMap.put("sql", sql);
		// "param" holds one Object[] per row, for batch execution.
		retMap.put("param", objectList);
		return retMap;
	}
	
	public Map<String,Object> deleteJdbc(String table_name,Map<String,Object> whereMap){
		Map<String, Object> retMap = new HashMap<String, Object>();
		List<String> whereList = new ArrayList<String>();
		List<Object> valueList = new ArrayList<Object>();
		String add = getWhere(whereMap, whereList, valueList);
		String sql = "delete from "+table_name;
		Object[] obj = null;
		// With no conditions, "param" stays null and the statement has no where clause.
		if(whereList.size()>0){
			sql += " where "+mapC.implode(" and ", whereList);
			obj = mapC.getObjectParam(valueList);
		}
		if(!"".equals(add)){
			sql += add;
		}
		retMap.put("sql", sql);
		retMap.put("param", obj);
		return retMap;
	}
	
	/**
	 * 修改数据
	 * @param table_name
	 * @param mapSet
	 * @param mapWhere
	 * @return
	 */
	public Map<String,Object> update(String table_name,Map<String,Object> mapSet,Map<String,Object> mapWhere){
		if(mapSet == null)
			return null;
		List<Map<String,Object>> listSet = new ArrayList<Map<String,Object>>();
		listSet.add(mapSet);
		List<Map<String,Object>> listWhere = new ArrayList<Map<String,Object>>();
		// mapWhere may be null; getWhere then adds no conditions.
		listWhere.add(mapWhere);
		return update(table_name,listSet,listWhere);
	}
	
	public Map<String,Object> update(String table_name,List<Map<String,Object>> listSet,List<Map<String,Object>> listWhere){
		if(listSet == null)
			return null;
		List<String> setList = null;
		List<Object> valueList = null;
		List<Object[]> objectList = new ArrayList<Object[]>();
		List<String> whereList = null;
		String addStr=null;
		String rowStr=null;//一条语句只能有一种set和where
		for(int i=0,len=listSet.size();i<len;i++){
			Map<String,Object> mapSet = listSet.get(i);
			setList = new ArrayList<String>();
			valueList = new ArrayList<Object>();
			for(String key : mapSet.keySet()){
				// An integer key marks a raw set expression with no bound value.
				if(isNum(key)){
					setList.add(mapSet.get(key).toString());
				}else{
					setList.add(key+" =?");
					valueList.add(mapSet.get(key));
				}
			}
			whereList = new ArrayList<String>();
			// Where values are added after the set values in the same list, which matches the
			// order of the placeholders.
			addStr = getWhere(listWhere.get(i), whereList, valueList);
			// Every row must produce the same set, where and add text. Otherwise an
			// IllegalArgumentException is thrown. listWhere needs at least as many entries as
			// listSet.
			if(i==0){
				rowStr = setList+" "+whereList+addStr;
			}else if(!rowStr.equals(setList+" "+whereList+addStr)){
				throw new IllegalArgumentException("批量修改的每一行须有相同的set和where字段");
			}
			objectList.add(mapC.getObjectParam(valueList));
		}
		// The statement is built from the last row's lists, which equal every earlier row's.
		String sql="update "+table_name+" set "+mapC.implode(",", setList);
		if(whereList.size()>0){
			sql += " where " +mapC.implode(" and ", whereList);
		}
		if(!"".equals(addStr)){
			sql += addStr;
		}
		Map<String,Object> retMap = new HashMap<String,Object>();
		retMap.put("sql", sql);
		retMap.put("param", objectList);
		return retMap;
	}
	
	/**
	 * This method removes "add", "page" and "page_size" from the caller's map. The returned string
	 * holds the add text and any limit clause; conditions and values are appended to the two
	 * lists.
	 */
	public String getWhere(Map<String,Object> map,List<String> whereList,List<Object> valueList){
		int page=0,pagesize=0;
		String add = "";
		if(map != null){
			if(map.get("add") != null){
				add += " "+map.get("add")+" ";
				map.remove("add");
			}
			if(map.get("page") != null || map.get("page_size") != null){
				
				if(map.get("page") == null ){
					page=1;
				}else{
					page=Integer.valueOf(map.get("page").toString());
				}
				
				if(map.get("page_size") == null){
					pagesize=20;
				}else{
					pagesize=Integer.valueOf(map.get("page_size").toString());
				}
				
				
				if(page == 0)page=1;
				if(pagesize == 0)pagesize=20;
				// A missing or zero page becomes 1, and a missing or zero page_size becomes 20.
				// For example, page 3 with size 10 gives " limit 20,10".
				add += " limit "+((page-1)*pagesize)+","+pagesize;
				
				map.remove("page");
				map.remove("page_size");
			}
			Object objva = null;
			Object orInfo = null;
			for(String key : map.keySet()){
				objva = map.get(key);
				if(isNum(key)){
					whereList.add(map.get(key).toString());
				}else if("or".equals(key) || key.indexOf("or_") ==0){
					orInfo = map.get(key);
					//处理or条件
					/****处理Map类型****/
					if(orInfo instanceof Map){
						List<String> whereList1 = new ArrayList<String>();
						List<Object> valueList1 = new ArrayList<Object>();
						getWhere((Map<String, Object>)orInfo, whereList1, valueList1);
						String sqlOr = "("+mapC.implode(" or ", whereList1)+")";
						whereList.add(sqlOr);
						valueList.addAll(valueList1);
					}else if (orInfo instanceof List){
						/****处理list类型****/
						List<Map<String,Object>> list = (List<Map<String,Object>>)orInfo;
						List<String> whereList1 = new ArrayList<String>();
						List<Object> valueList1 = new ArrayList<Object>();
						List<String> waiWhere = new ArrayList<String>();
						String sqlOr = null;
						for(Map orMap : list){
							whereList1 = new ArrayList<String>();
							valueList1 = new ArrayList<Object>();
							getWhere(orMap, whereList1, valueList1);
							sqlOr = "("+mapC.implode(" and ", whereList1) + ")";
							waiWhere.add(sqlOr);
							valueList.addAll(valueList1);
						}
						whereList.add("("+mapC.implode(" or ", waiWhere)+")");
					}
				}else if(objva instanceof List){
					List<String> vList = (List<String>)objva;
					whereList.add(key+" in ("+mapC.implode(",", vList,"?")+")");
					for(int i=0,len=vList.size();i<len;i++){
						// Each list element is added to the value list in order, after the in
						// condition is recorded.
						valueList.add(vList.get(i));
					}
				}else{
					// A key with "?" after its first character, such as "age>?", is used as
					// written. Otherwise "=?" is appended.
					if(key.indexOf("?")>0){
						whereList.add(key);
					}else{
						whereList.add(key +"=?");
					}
					valueList.add(map.get(key));
				}
			}
			return add;
		}else{
			return add;
		}
	}
	
	/**
	 * 判断是否数字
	 * @param no
	 * @return
	 */
	private boolean isNum(String no){
		boolean boo = false;
		try{
			Integer.parseInt(no);
			boo = true;
		}catch(NumberFormatException e){
			boo = false;
		}
		return boo;
	}
	
}
