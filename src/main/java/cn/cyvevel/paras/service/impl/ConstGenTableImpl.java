/*
 * Declares an empty class with no members and no interface.
 */
package cn.cyvevel.paras.service.impl;

public class ConstGenTableImpl {}
