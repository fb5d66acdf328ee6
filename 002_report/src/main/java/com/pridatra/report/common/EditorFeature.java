/*
 * Fixed set of IFeature constants naming the formatting properties an editor can change.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

/**
 * レポートフィーチャ
 */
@Copyright("panda")
public enum EditorFeature implements IFeature {
	FONT, FORECOLOR, BACKGROUNDCOLOR, VERTICAL_ALIGNMENT, HORIZONTAL_ALIGNMENT, LINEWIDTH, BORDER_STYLE, TEXT

}
