/*
 * Turns field names into Java source lines declaring public static String constants named name_key
 * whose value is the name. The names come either from a semicolon-separated string or from the
 * declared fields of a class loaded by name.
 */
package pb.bulid;

import java.lang.reflect.Field;

public class FieldImp implements FieldIfc {

	@Override
	public String toValue(String fieldS) {
		if (fieldS == null)
			return "";
		// Each segment becomes one line ending in CRLF. For example, "id;name" yields two
		// declarations, id_key = "id" and name_key = "name".
		String[] field = fieldS.split(";");
		StringBuffer buf = new StringBuffer();
		if (field.length > 0) {
			for (int i = 0, len = field.length; i < len; i++) {
				buf.append("public static String " + field[i] + "_key = \"" + field[i] + "\";\r\n");
			}
		}
		return buf.toString();
	}

	@Override
	public String classToValue(String classPath) {
		if (classPath == null)
			return "";
		StringBuffer buf = new StringBuffer();
		try {
			// If the class cannot be found, the stack trace is printed and an empty string is
			// returned.
			Class cls = Class.forName(classPath);
			Field[] fieldlist = cls.getDeclaredFields();
			for (int i = 0; i < fieldlist.length; i++) {
				Field fld = fieldlist[i];
				buf.append("public static String " + fld.getName() + "_key = \"" + fld.getName() + "\";\r\n");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return buf.toString();
	}
	
	
	
	
	
}
