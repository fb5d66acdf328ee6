package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;

/**
 * Ctrl+Left arrow: moves the selected widget one step left.
 */
@Copyright("panda")
public class LeftMoveAction extends AbstractMoveAction {

  public LeftMoveAction() {
    super(-1, 0);
  }

}
