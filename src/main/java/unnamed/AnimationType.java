/*
 * Enumerates animation style names; the constants carry no data or behavior.
 */
package unnamed;

/**
 * 动画类型 enum
 */
public enum  AnimationType {
    Default, Alpha, Rotate, Cube, Flip, Accordion, ZoomFade, Fade,
    ZoomCenter, ZoomStack, Stack, Depth, Zoom
}
