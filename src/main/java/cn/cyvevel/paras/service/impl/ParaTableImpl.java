/*
 * Answers every lookup with a fixed value and reads nothing: false, 0, 0.0 or null, whatever the
 * key.
 */
package cn.cyvevel.paras.service.impl;

import cn.cyvevel.paras.service.IPara;

/**
 * table配置表读取方式处理类
 * 
 */
public class ParaTableImpl implements IPara{

	public boolean getBoolValue(String key) throws Exception {
		return false;
	}


	public double getDoubleValue(String key) throws Exception {
		return 0;
	}

	
	public int getIntValue(String key) throws Exception {
		return 0;
	}

	
	public String getValue(String key) {
		return null;
	}

}
