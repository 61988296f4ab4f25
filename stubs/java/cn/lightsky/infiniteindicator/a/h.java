// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any registry): how a slide's picture is scaled (ScaleType).
package cn.lightsky.infiniteindicator.a;

public enum h {
	Fit
}
