/*
 * Hashes UTF-8 text with MD5 into lowercase hex, and checks a plain password by hashing it and
 * comparing the result with the stored string.
 */
package pb.pwd;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 implements PwdItf {
	
	/**
	 * <b>function:</b> MD5加密，与PHP的md5()相同
	 * @param param 需要加密的信息（UTF-8）
	 * @return 32位小写十六进制字符串
	 */
	@Override
	public String encryption(String param)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(param.getBytes(StandardCharsets.UTF_8));
			StringBuilder buf = new StringBuilder();
			for(byte b : digest)
			{
				// Masking with 0xff maps the signed byte to 0 to 255, and %02x pads it, so every
				// byte gives exactly two hex digits.
				buf.append(String.format("%02x", b & 0xff));
			}
			return buf.toString();
		}catch(NoSuchAlgorithmException e){
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public boolean authenticatePassword(final String plainPassword,
			final String password)
	{
		return encryption(plainPassword).equals(password);
	}
}
