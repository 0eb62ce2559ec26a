/*
 * Small map and list helpers used by the SQL builders: they copy values as strings, turn a value
 * list into an Object[] for PreparedStatement, and join strings with an optional placeholder.
 */
package pb.pub;

import java.util.List;
import java.util.Map;

public class MapCom {
	
	public Map<String,String> put(Map<String,String> tomap,Map<String,Object> map){
		for(String key:map.keySet()){
			// Each value's toString is stored, overwriting existing keys in tomap.
			tomap.put(key, map.get(key).toString());
		}
		
		return tomap;
	}

	public Map<String,String> put(Map<String,String> tomap,Map<String,Object> map,String key){
		// Only a non-null value is copied; otherwise tomap is left unchanged.
		if(map.get(key)!=null){
			tomap.put(key, map.get(key).toString());
		}
		return tomap;
	}
	/*
	 * 将List 集合转为对象的数组方面PreparedStatement.setObject
	 * @param List<Object>
	 * @return Object[]
	 */
	public Object[] getObjectParam(List<Object> valueList){
		return valueList.toArray(new Object[valueList.size()]);
	}
	
	/*
	 * 用 join 拼接 filedList，rep 非空时 filedList 中的元素替换成rep
	 */
	public String implode(String join,List<String> filedList,String rep){
		String filed = null;
		String repVal = null;
		int len = filedList.size();
		for(int i = 0;i<len;i++){
			// With rep set, every item is replaced, so three items joined by "," with "?" give
			// "?,?,?".
			if( (rep == null) || "".equals(rep)){
				repVal = filedList.get(i);
			}else{
				if( (repVal == null) || ( !(repVal.equals(rep)) ) ){
					repVal = rep;
				}
			}

			if(i==0){
				filed = repVal;
			}else{
				filed = filed+join+repVal;
			}
		}
		// An empty list returns null, not an empty string.
		return filed;
	}
	
	public String implode(String join,List<String> filedList){
		return implode(join,filedList,null);
	}
}
