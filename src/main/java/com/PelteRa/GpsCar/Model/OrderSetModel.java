package com.PelteRa.GpsCar.Model;

/**
 * 指令
 */
public class OrderSetModel
{
	/** The code SendCommandToDevices takes: DYD cut oil and power, HFYD restore, SF arm, CF disarm */
	public String commandType;
	/**
	 * Label shown in the command list; empty when the key is missing.
	 */
	public String name;
}
