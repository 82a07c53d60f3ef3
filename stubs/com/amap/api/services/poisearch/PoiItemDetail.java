// Stand-in for AMap Search SDK 2.x (com.amap.api.services), which is not served: the detail of one
// place (the stand-in never looks details up).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
