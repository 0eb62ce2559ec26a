package pb.bulid;

/**
 * Implementations return Java source lines, each declaring a string constant named after one
 * field.
 */
public interface FieldIfc {

	

	/**
	 * 设置js字段名内容
	 * @param fieldS
	 * @return
	 */
	public String toValue(String fieldS);
	
	/**
	 * 设置js字段名内容
	 * @param classPath 包和类路径
	 * @return
	 */
	public String classToValue(String classPath);
}
