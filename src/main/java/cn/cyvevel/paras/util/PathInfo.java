package cn.cyvevel.paras.util;

/**
 * 标记类，用于通过其所在位置定位 classes 路径。
 */
public class PathInfo {
}
