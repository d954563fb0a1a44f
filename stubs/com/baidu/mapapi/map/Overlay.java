// Stand-in for the Baidu map SDK's Overlay: the base of the layers a MapView keeps.
package com.baidu.mapapi.map;

public class Overlay {
}
