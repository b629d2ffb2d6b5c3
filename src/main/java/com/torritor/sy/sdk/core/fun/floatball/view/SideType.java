/*
 * Screen edges; ordinals follow the declared order, so reordering the constants changes ordinal()
 * values.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

/**
 * 悬浮球可吸附的边
 */
public enum SideType {
    LEFT, RIGHT, TOP, BOTTOM
}
