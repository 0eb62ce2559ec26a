/*
 * Checks that FieldImp writes one public static String line per name, named name_key, set to the
 * name and ended by CRLF. The names come from a semicolon list or a class's declared fields; null
 * or an unknown class gives an empty string.
 */
package pb.bulid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class FieldImpTest {

	static class Bean {
		String name;
		int age;
	}

	FieldIfc field = new FieldImp();

	@Test
	public void toValueWritesOneKeyLinePerField() {
		assertEquals("public static String a_key = \"a\";\r\npublic static String b_key = \"b\";\r\n", field.toValue("a;b"));
		assertEquals("", field.toValue(null));
	}

	@Test
	public void classToValueWritesDeclaredFields() {
		assertEquals("public static String name_key = \"name\";\r\npublic static String age_key = \"age\";\r\n",
				field.classToValue(Bean.class.getName()));
		assertEquals("", field.classToValue(null));
		assertEquals("", field.classToValue("pb.bulid.NoSuchClass"));
	}
}
