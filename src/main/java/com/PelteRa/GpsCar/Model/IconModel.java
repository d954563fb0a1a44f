/*
 * Holds one icon list entry: its id, which CaseData maps to a marker, its name and url.
 */
package com.PelteRa.GpsCar.Model;

/**
 * 设备图标
 */
public class IconModel
{
	public int id;
	public String name;
	public String url;
}
