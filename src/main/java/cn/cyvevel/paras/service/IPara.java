/*
 * Typed key lookup over a parameter source; the int, boolean and double getters may throw, while
 * getValue declares no checked exception.
 */
package cn.cyvevel.paras.service;

public interface IPara {

	public String getValue(String key);
	public int getIntValue(String key) throws Exception;
	public boolean getBoolValue(String key)  throws Exception;
	public double getDoubleValue(String key)  throws Exception;
	
}
