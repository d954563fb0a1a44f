// Stand-in for the Baidu map SDK's Symbol: the colour and width a line or surface is drawn with.
package com.baidu.mapapi.map;

public class Symbol {
	private Color color;
	private int width, fill;

	public class Color {
		public int red, green, blue, alpha;
	}

	public void setLineSymbol(Color color, int width) {
		this.color = color;
		this.width = width;
		fill = 0;
	}

	/** fill 1 fills the surface, 0 draws its outline. */
	public void setSurface(Color color, int fill, int width) {
		this.color = color;
		this.fill = fill;
		this.width = width;
	}

	public Color getColor() { return color; }
	public int getWidth() { return width; }
	public int getFill() { return fill; }
}
