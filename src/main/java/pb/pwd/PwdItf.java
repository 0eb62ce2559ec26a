package pb.pwd;

/**
 * EcshopPwd calls only encryption, through the MD5 implementation.
 */
public interface PwdItf {
	
	/**
	 * <b>function:</b> 用户信息加密接口
	 * @param param 注册用户名或密码
	 * @return 加密后的信息
	 */
	public String encryption(String param);
	/**
	 * <b>function:</b> 用户密码验证
	 * @param plainPassword 密码明文
	 * @param password 需要验证密码
	 * @return 符合返回true，否则false
	 */
	public boolean authenticatePassword(final String plainPassword,
			final String password);
}
