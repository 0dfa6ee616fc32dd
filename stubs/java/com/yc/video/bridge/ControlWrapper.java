// Stand-in for the yc video player's ControlWrapper: what a control view is attached to.
package com.yc.video.bridge;

public class ControlWrapper {
}
