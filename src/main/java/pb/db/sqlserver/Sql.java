/*
 * Builds SQL Server SELECT statements as strings on top of the condition builders inherited from
 * SqlManage. selectSql writes values straight into the text, with quotes escaped. selectJdbc
 * writes "?" placeholders and returns a map holding "sql", "param" (an Object[] or null) and
 * "valueList". Paging is added only when "pageJoinKey" is present. selectJdbc changes the caller's
 * map: it removes "pageJoinKey", "page" and "page_size", and getWhere removes "add".
 */
package pb.db.sqlserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.db.SqlJoin;

public class Sql extends SqlManage implements SqlJoin{
	
	/**
	 * The WHERE part comes from the literal-inlining getWhere and is added only when that text is
	 * non-blank; for example, table "t", colStr "a" and {id:5} give "select a from t where id=5".
	 */
	public String selectSql(String table,String colStr, Map<String, Object> where) {
		StringBuffer selStr = new StringBuffer(this.select);
		selStr.append(kongge).append(colStr).append(kongge);
		selStr.append(form).append(kongge).append(table).append(kongge);

		String w_str = this.getWhere(where);
		if(!"".equals(w_str.trim())){
			selStr.append(this.where).append(kongge).append(w_str);
		}

		return selStr.toString();
	}

	/**
	 * putMap stores the raw condition under the numeric key "1", so getWhere copies it into the
	 * statement unchanged.
	 */
	public String selectSql(String table, String colStr, String where) {
		Map<String, Object> whereObj = new HashMap<String, Object>();
		this.putMap(whereObj, where);
		return selectSql(table, colStr, whereObj);
	}

	public Map<String, Object> selectJdbc(String table_name,String cols,Map<String,Object> map){
		String[] pageJoinKey =null;
        // The value is a ";"-separated list of ORDER BY columns. It is removed so the condition
        // builder does not treat it as a column.
        if(map.containsKey("pageJoinKey")){
				pageJoinKey = map.get("pageJoinKey").toString().split(";");
				map.remove("pageJoinKey");
            }
		List<String> whereList = new ArrayList<String>();
		List<Object> valueList = new ArrayList<Object>();

		String add = "";
		int page=1;
		int pagesize=20;
		// A missing value or 0 falls back to page 1 and size 20. These defaults still apply when
		// neither key is given, so paging with only pageJoinKey fetches the first 20 rows.
		if(map.get("page")!=null || map.get("page_size")!=null){

                    if(map.get("page")==null){
                        page = 1;
                    }else{
                        page = Integer.valueOf(map.get("page").toString());
                    }
                    if(map.get("page_size")==null){
                        pagesize = 20;
                    }else{
                        pagesize = Integer.valueOf(map.get("page_size").toString());
                    }
                    if(page==0){
                        page=1;
                    }
                    if(pagesize==0){
                            pagesize = 20;
                    }
                    map.remove("page");
                    map.remove("page_size");
                    
		}
                
		// This fills whereList and valueList in matching placeholder order and returns the "add"
		// text, which is appended after the WHERE clause.
		add = this.getWhere(map,whereList,valueList);
		Object[] obj = null;		
		String sql = "select "+cols+" from "+table_name;
		if(whereList.size()>0){
			sql += " where "+mapC.implode(" and ", whereList);
			obj = mapC.getObjectParam(valueList);
		}
		
		if(! "".equals(add))
			sql += add;

		

		// Page 3, size 20 and keys "id;name" give " order by id,name offset 40 rows fetch next 20
		// rows only".
		if(pageJoinKey!=null)
			sql += " order by "+String.join(",", pageJoinKey)+" offset "+((page-1)*pagesize)+
					" rows fetch next "+pagesize+" rows only";

		Map<String,Object> retMap = new HashMap<String,Object>();
		
		retMap.put("sql", sql);
		// "param" stays null when there are no conditions, while "valueList" is always returned so
		// the overload below can merge values.
		retMap.put("param",obj);
		retMap.put("valueList", valueList);


		return retMap;
	}

	/**
	 * The caller's values come before this query's own values, and the caller's list is changed
	 * and returned. Placeholders written earlier in a larger statement therefore line up with the
	 * rebuilt "param".
	 */
	public Map<String, Object> selectJdbc(String table_name,String cols, Map<String,Object> map,List<Object> valueList){
		Map<String,Object> retMap = this.selectJdbc(table_name, cols,map);
		List<Object> newVulueList = (List<Object>)retMap.get("valueList");

		valueList.addAll(newVulueList);
		
		retMap.put("valueList", valueList);
		retMap.put("param", mapC.getObjectParam(valueList));
		return retMap;
	}
}
