/*
 * Generic envelope pairing a version, status code and message with a typed data payload.
 */
package com.selsarix.vip.center.data;

/**
 * 统一结果
 */
public class ResultOjbect<T> {
	public int version,code;
	public T data;
	public String msg;
}
