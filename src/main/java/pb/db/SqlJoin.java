package pb.db;

import java.util.List;
import java.util.Map;

/**
 * 查询数据库
 *
 */
public interface SqlJoin {
	/**
	 * 获取查询数据库语句
	 * @param table_name 表
	 * @param conStr 字段
	 * @param where 条件
	 * @return
	 */
	public String selectSql(String table_name,String conStr,Map<String,Object>where);
	
	
	/**
	 * The where text is used as a raw condition fragment.
	 */
	public String selectSql(String table_name,String conStr,String where) ;
	
	public Map<String,Object> putMap(Map<String,Object> map,String put_v);
	
	/**
	 * 获取mysql数据库执行语法
	 * @param table_name 表名
	 * @param cols
	 * @param map
	 * @return
	 */
	public Map<String,Object> selectJdbc(String table_name,String cols,Map<String,Object> map);
	
	
	
	/**
	 * Appends this query's bound values after those already in valueList.
	 */
	public Map<String,Object> selectJdbc(String table_name,String cols,Map<String,Object> map,List<Object>valueList);
	
	
}
