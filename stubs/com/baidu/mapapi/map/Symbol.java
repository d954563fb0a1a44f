// Stand-in for the Baidu map SDK's Symbol: the colour and width a line is drawn with (this stand-in draws nothing).
package com.baidu.mapapi.map;

public class Symbol {
	public class Color {
		public int red, green, blue, alpha;
	}

	public void setLineSymbol(Color color, int width) {}
}
