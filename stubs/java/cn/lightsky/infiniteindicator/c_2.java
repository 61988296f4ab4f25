// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served by any registry): where the page indicator sits (IndicatorPosition).
package cn.lightsky.infiniteindicator;

public enum c_2 {
	Right_Bottom
}
