/*
 * Fixes the digests compile_password gives for the password 123456 under each type and salt, and
 * checks that MD5 verifies a password against its hash.
 */
package pb.pwd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class EcshopPwdTest {

	EcshopPwd pwd = new EcshopPwd();

	/**
	 * Builds the param map the compiler reads; a null saltKey leaves the salt entry out entirely.
	 */
	private String compile(String type, String saltKey, String salt) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("password", "123456");
		param.put("type", type);
		if (saltKey != null)
			param.put(saltKey, salt);
		return pwd.compile_password(param);
	}

	@Test
	public void typesOneTwoThree() {
		assertEquals("322d3fef02fc39251436cb4522d29a71", compile("1", "ec_salt", "abc"));
		// An empty ec_salt, and a blank type with no salt, both give the digest that MD5 accepts
		// for 123456 in the next test.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", compile("1", "ec_salt", ""));
		assertEquals("e14fcd72fc01736928c70c08a0328de5", compile(" ", null, null));
		assertEquals("339fc7de8df3cac684609ef18705ed64", compile("2", "salt", "xyz"));
		assertEquals("45b44c0057ac7789a18e2b90d9ed3852", compile("3", "salt", "xyz"));
		// Type 4 yields an empty string.
		assertEquals("", compile("4", null, null));
	}

	@Test
	public void md5AuthenticatePassword() {
		PwdItf md5 = new MD5();
		assertTrue(md5.authenticatePassword("123456", "e14fcd72fc01736928c70c08a0328de5"));
		assertFalse(md5.authenticatePassword("123457", "e14fcd72fc01736928c70c08a0328de5"));
	}
}
