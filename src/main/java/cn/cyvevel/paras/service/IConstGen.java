/*
 * Contract shared by the constant generators: checking, generateClass and sort, where only sort
 * may throw.
 */
package cn.cyvevel.paras.service;

public interface IConstGen {

	public void checking(Class clazz);
	public void generateClass();
	public void sort() throws Exception;
	
}
