// Stand-in for the Baidu navigation SDK's navigator listener (the stand-in navigator sends no events).
package com.baidu.navisdk.ui.routeguide;

public interface IBNavigatorListener {
}
