/*
 * Plain holder of three string fields, with no parsing method of its own.
 */
package com.normeto.app.client.model;

public class RelevantData {
	public String addtime;
	public String type_name;
	public String status;
}
