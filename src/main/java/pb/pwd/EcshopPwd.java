package pb.pwd;

import java.util.Map;

public class EcshopPwd {
	/** 明文密码 */
	public String password_key = "password";
	/**	MD5加密的密码 */
	public String md5password_key = "md5password";
	/**	加密方式 */
	public String type_key = "type";
	/** ecshop salt(没有不传就是null) */
	public String ec_salt_key = "ec_salt";
	/** salt */
	public String salt_key = "salt";
	
	/**
	 * <b>function:</b> 针对不同加密方式 获得用户密码
	 * @param param
	 * param.put("password","444444"); //必须有
	 * param.put("type,"1"); //必须有 加密方式 默认为1
	 * param.put("ec_salt,""); // type=1 才有
	 * param.put("salt","");  // type=2 或 type=3 才有
	 * @return 如果type != 1 2 3 则返回空字符串
	 * @return type == 1 前端没传ec_salt，返回md5password
	 */
	public String compile_password(Map<String, String> param)
	{
		PwdItf md5 = new MD5();
		
		if(param.get(password_key) != null)
		{
			// Mutates the caller's map; with no password, an md5password already there is used.
			param.put(md5password_key, md5.encryption(param.get(password_key)));
		}
		
		if(param.get(type_key) == null || "".equals(param.get(type_key).trim()) )
		{
			param.put(type_key, "1");
		}
		
		// A non-numeric type makes parseInt throw.
		switch(Integer.parseInt(param.get(type_key)))
		{
		case 1:
			
			if(param.get(ec_salt_key) != null && !"".equals(param.get(ec_salt_key)) )
			{
				// Empty or absent ec_salt returns md5password unchanged.
				return md5.encryption(param.get(md5password_key) + param.get(ec_salt_key));
			}else{
				return param.get(md5password_key);
			}
		case 2:
			
			// A missing salt is stored as "" in the caller's map.
			if(param.get(salt_key) == null)
			{
				param.put(salt_key, "");
			}
			// Salt precedes md5password here; type 3 appends it.
			return md5.encryption(param.get(salt_key)+param.get(md5password_key));
		case 3:
			
			if(param.get(salt_key) == null)
			{
				param.put(salt_key, "");
			}
			return md5.encryption(param.get(md5password_key)+param.get(salt_key));
		default:
			return "";
		}
	}
}
